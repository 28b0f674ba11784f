/*
 * Lists what is inside one course category passed in the intent: when the category has subfolders
 * they are listed, otherwise the category's courses are shown with paged loading. The TYPE extra
 * chooses between two endpoints for each list and between two detail screens when a course is
 * tapped; a tapped subfolder is passed on with the same type. initView reads the extras, initData
 * picks an adapter and sends the first request, initEvent attaches listeners to that adapter, and
 * pull-to-refresh and the loading layout's tip both go through refreshData. Each network reply
 * updates mCategoryList or mCourseList, the adapter, the LoadingLayout status and the refresh
 * spinner.
 */
package com.evberio.clm.activity.course;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.course.InsideCourseCategoryAdapter;
import com.evberio.clm.adapter.course.InsideCourseListAdapter;
import com.evberio.clm.bean.course.CourseCategoryBean;
import com.evberio.clm.bean.course.CourseCategoryDataBean;
import com.evberio.clm.bean.home.CourseDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InsideDetailsActivity extends BaseCommActivity {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * Backing lists for the two adapters; a screen uses only one of them, chosen by the category's
     * folder count.
     */
    private ArrayList<CourseCategoryBean> mCategoryList;
    private ArrayList<CourseBean> mCourseList;

    private InsideCourseListAdapter mCourseAdapter;
    private InsideCourseCategoryAdapter mInsideCourseCategoryAdapter;

    private CourseCategoryBean categoryBean;
    /**
     * 0 uses the course endpoints and opens course details; 1 uses the plan endpoints and opens
     * plan screens. Read from LoginUtils.TYPE, defaulting to 0.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inside_course;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        swRefresh.setColorSchemeResources(R.color.color_theme);
        mCategoryList = new ArrayList<>();
        mCourseList = new ArrayList<>();
        type = getIntent().getIntExtra(LoginUtils.TYPE, 0);
        categoryBean = (CourseCategoryBean) getIntent().getSerializableExtra(LoginUtils.DATA);
    }

    @Override
    public void initData() {
        super.initData();
        // Without a category nothing is requested and neither adapter is created.
        if (categoryBean != null) {
            lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
            setTitleBar(false, categoryBean.getName(), null, null, 0, 0, null);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            rvData.setLayoutManager(manager);
            // A positive folder count lists subfolders instead of courses; initEvent and
            // refreshData repeat this test to reach the same adapter.
            if (categoryBean.getFolderCount() > 0) {
                mInsideCourseCategoryAdapter = new InsideCourseCategoryAdapter();
                rvData.setAdapter(mInsideCourseCategoryAdapter);
                getCategoryList();
            } else {
                mCourseAdapter = new InsideCourseListAdapter();
                rvData.setAdapter(mCourseAdapter);
                getCourseList();
            }

        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Needs initData to have created the adapter for this same branch, and categoryBean to be
        // non-null.
        if (categoryBean.getFolderCount() > 0) {
            mInsideCourseCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseCategoryBean>() {
                @Override
                public void onItemClick(BaseQuickAdapter<CourseCategoryBean, ? extends BaseViewHolder> adapter, View view, int position) {
                    NavigationUtils.openInsideCourseDetails(mContext, mCategoryList.get(position), type);
                }
            });
        } else {
            mCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseBean>() {
                @Override
                public void onItemClick(BaseQuickAdapter<CourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                    CourseBean bean = mCourseList.get(position);
                    if (type == 0) {
                        // Type 0 opens the course detail screen, passing the course's origin type
                        // and the literal "C".
                        NavigationUtils.openCourseDetailIfPublic(mContext, bean.getZbxCourseId(), Long.valueOf(bean.getId()), bean.getOriginType(), "C");
                    } else {
                        NavigationUtils.openPlanActivity(mContext, bean.getId(),bean.getOriginType());
                    }
                }
            });

            // Called at the list's end: when the last reply reported more pages the next one is
            // appended, otherwise the adapter is told loading has ended.
            mCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (isNextPage) {
                        isLoadMore = true;
                        getCourseList();
                    } else {
                        mCourseAdapter.loadMoreEnd();
                    }
                }
            }, rvData);
        }

        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                refreshData();
            }
        });
    }

    /**
     * 刷新
     */
    private void refreshData() {
        // Subfolder lists are not paged, so a refresh just asks again; course lists clear
        // isLoadMore so page 1 is fetched and replaces the list.
        if (categoryBean.getFolderCount() > 0) {
            getCategoryList();
        } else {
            isLoadMore = false;
            getCourseList();
        }
    }

    /**
     * 获取子分类
     */
    private void getCategoryList() {
        String url = RequestUrlManager.getInsideCourseCategoryListUrl();
        // Type 1 swaps in the study plan endpoint; the pid parameter is the same for both.
        if (type == 1) {
            url = RequestUrlManager.getStudyPlanFirstLevel();
        }
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pid", categoryBean.getId());
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中..", false, url, CourseCategoryDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                CourseCategoryDataBean responseBean = (CourseCategoryDataBean) result;
                if (responseBean.getExecuteStatus() == 0) {
                    // Each reply replaces the whole list; a null or empty reply shows the
                    // no-content tip and still clears the adapter.
                    mCategoryList.clear();
                    if (responseBean.getValues() != null && responseBean.getValues().size() > 0) {
                        mCategoryList.addAll(responseBean.getValues());
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                    } else {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "目前还没有任何课程");
                    }
                    mInsideCourseCategoryAdapter.setNewData(mCategoryList);
                } else {
                    // A non-zero executeStatus shows the server's error message in the loading
                    // layout.
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, responseBean.getErrorMsg());
                }
                swRefresh.setRefreshing(false);
            }

            @Override
            public void onError(String msg) {
                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, msg);
                swRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * 获取分类下的课程列表
     */
    private void getCourseList() {
        String url = RequestUrlManager.getInsideCourseListUrl();
        Map<String, Object> paramMap = new HashMap<>();
        // Type 1 sends planCategoryId; type 0 sends categoryId together with an empty searchType.
        if (type == 1) {
            url = RequestUrlManager.getInsidePlanListUrl();
            paramMap.put("planCategoryId", categoryBean.getId());
        } else {
            paramMap.put("searchType", "");
            paramMap.put("categoryId", categoryBean.getId());
        }
        // A fresh load asks for page 1; a load-more asks for pageNumber, which the previous reply
        // set from nextPage. Example: page 1 answers hasNext true and nextPage 2, so reaching the
        // end requests page 2 and appends it.
        paramMap.put("pageNo", isLoadMore ? pageNumber : 1);
        paramMap.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, url, CourseDataBean.class, paramMap, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    CourseDataBean bean = (CourseDataBean) result;
                    if (bean.getExecuteStatus() == 0) {
                        // Paging state is taken from the reply before the list changes, so the
                        // next load-more request uses it.
                        isNextPage = bean.getValues().isHasNext();
                        pageNumber = bean.getValues().getNextPage();
                        // Only a fresh load clears; a load-more appends to what is already shown.
                        if (!isLoadMore) {
                            mCourseList.clear();
                        }
                        if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                            mCourseList.addAll(bean.getValues().getResult());
                            // An empty page skips these calls; the check below still ends paging
                            // when hasNext is false and items are shown.
                            if (isNextPage) {
                                mCourseAdapter.loadMoreComplete();
                            } else {
                                mCourseAdapter.loadMoreEnd();
                            }
                        }
                        // Success is set first and then replaced by the no-content tip when the
                        // list is still empty after merging.
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                        if (!StringUtil.isListEmpty(mCourseList)) {
                            if (!isNextPage) {
                                mCourseAdapter.loadMoreEnd();
                            }
                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无任何课程~");
                        }
                        // Passes mCourseList itself to the adapter, so the adapter and this
                        // activity work on one list.
                        mCourseAdapter.setNewData(mCourseList);
                    } else {
                        // When items are already shown, a failed page only marks load-more as
                        // failed and the list stays; with nothing shown, the loading layout shows
                        // the error.
                        if (!StringUtil.isListEmpty(mCourseList)) {
                            mCourseAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                        }
                    }
                }
                // A null result skips all handling but still stops the spinner.
                swRefresh.setRefreshing(false);
            }

            @Override
            public void onError(String msg) {
                // Same split as a failed status: a non-empty list stays and load-more is marked
                // failed, otherwise msg is shown.
                if (!StringUtil.isListEmpty(mCourseList)) {
                    mCourseAdapter.loadMoreFail();
                } else {
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, msg);
                }
                swRefresh.setRefreshing(false);
            }
        });
    }
}
