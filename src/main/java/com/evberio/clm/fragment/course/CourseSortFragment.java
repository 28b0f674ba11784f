/*
 * Shows a two-pane course category browser: a left list of top-level sorts and a right list of
 * categories for the selected sort, both loaded over HTTP. The "code" argument that newInstance
 * stores decides the mode once, in initView. The inside-course and ZBX codes put
 * InsideCourseCategoryAdapter on the right, and every other code uses CourseCategoryAdapter.
 * initData fills the left list, either with two fixed entries for ZBX or through
 * getListCourseSort, and that load chains into one right-side loader for the first entry. Clicking
 * a left entry runs the same dispatch for that entry, with pid, library and parentCode carrying
 * the selection into the right-side requests.
 */
package com.evberio.clm.fragment.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.course.CourseCategoryAdapter;
import com.evberio.clm.adapter.course.CourseSortLeftAdapter;
import com.evberio.clm.adapter.course.InsideCourseCategoryAdapter;
import com.evberio.clm.bean.course.CourseCategoryBean;
import com.evberio.clm.bean.course.CourseCategoryDataBean;
import com.evberio.clm.bean.course.CourseChildCategoryBean;
import com.evberio.clm.bean.course.CourseSortBean;
import com.evberio.clm.bean.course.CourseSortDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseSortFragment extends BaseCommFragment {
    public static final String COMPANY_ID="100276";
    /**
     * VERSION_CODE makes getCourseSecondCategory send pid "0". INSIDE_COURSE_CODE and ZBX_CODE are
     * matched against the fragment's code. TEACHER_CODE and PLAN_CODE are matched against the code
     * of the selected left entry.
     */
    public static final String VERSION_CODE="300000";
    public static final String INSIDE_COURSE_CODE="400000";
    public static final String ZBX_CODE="500000";
    public static final String TEACHER_CODE = "250000";
    public static final String PLAN_CODE="410000";
    /**
     * These are the codes of the two fixed left entries that loadData builds in ZBX mode, and they
     * are sent as pid to getZbxCategoryList.
     */
    public static final String INSURANCE_CODE = "1003914";
    public static final String MARKETING_CODE = "1003976";
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    /**
     * This list backs the left adapter, and click handlers index it by adapter position, so it
     * must hold exactly what the adapter shows.
     */
    private ArrayList<CourseSortBean> mLeftCourseSortList;
    /**
     * Every right-side loader shares this list: a successful response clears it, refills it and
     * hands it to whichever right adapter is active.
     */
    private ArrayList<CourseCategoryBean> mRightCourseSortList;
    private CourseCategoryAdapter mCourseCategoryAdapter;
    private CourseSortLeftAdapter mCourseSortLeftAdapter;
    /**
     * This adapter is created only in inside-course or ZBX mode and is null otherwise, which is
     * why initEvent checks it before attaching a listener.
     */
    private InsideCourseCategoryAdapter mInsideCourseCategoryAdapter;
    /**
     * pid is sent as the "pid" parameter: it holds the left entry's permission in the default mode
     * and the entry's code in ZBX mode. library holds the entry's target. parentCode holds the
     * selected entry's code in inside mode and chooses between plan and course loading.
     */
    private String pid, code, library, parentCode;
    /**
     * Holds the most recent successful-or-not study-plan response; only getInsidePlan writes it.
     */
    private CourseCategoryDataBean planDataBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_sort;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must come before any use of rvLeft, rvRight or lyLoad below.
        ButterKnife.bind(this, layoutView);
        mLeftCourseSortList = new ArrayList<>();
        mRightCourseSortList = new ArrayList<>();
        // The fragment must be built through newInstance, because with no arguments getArguments
        // returns null and this line fails.
        code = getArguments().getString("code");
        //设置左侧recycleView
        mCourseSortLeftAdapter = new CourseSortLeftAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvLeft.setLayoutManager(linearLayoutManager);
        rvLeft.setAdapter(mCourseSortLeftAdapter);
        //设置右侧recycleView
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(mContext);
        rvRight.setLayoutManager(categoryLayoutManager);

        // This choice is fixed for the fragment's lifetime and must match the loaders.
        // getInsideCourse, getInsidePlan and getZbxCategoryList feed mInsideCourseCategoryAdapter,
        // while getCourseSecondCategory and getTutorSecondList feed mCourseCategoryAdapter.
        if (INSIDE_COURSE_CODE.equals(code) || ZBX_CODE.equals(code)) {
            mInsideCourseCategoryAdapter = new InsideCourseCategoryAdapter();
            rvRight.setAdapter(mInsideCourseCategoryAdapter);
        } else {
            mCourseCategoryAdapter = new CourseCategoryAdapter();
            rvRight.setAdapter(mCourseCategoryAdapter);
        }

    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // On a left click, the entry is highlighted and then dispatched the same way
        // getListCourseSort dispatches the first entry, except that a progress dialog is shown.
        mCourseSortLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseSortBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseSortBean, ? extends BaseViewHolder> adapter, View view, int position) {
                mCourseSortLeftAdapter.setSelectedPosition(position);
                // Example in inside mode: clicking an entry whose code equals PLAN_CODE calls
                // getInsidePlan, and any other entry calls getInsideCourse.
                if (INSIDE_COURSE_CODE.equals(code)) {
                    parentCode = mLeftCourseSortList.get(position).getCode();
                    if (PLAN_CODE.equals(parentCode)) {
                        getInsidePlan(true);
                    } else {
                        getInsideCourse(true);
                    }

                } else if (ZBX_CODE.equals(code)) {
                    pid = mLeftCourseSortList.get(position).getCode();
                    getZbxCategoryList(true);
                } else {
                    // In the default mode the entry's permission becomes pid and its target
                    // becomes library. The teacher branch ignores both, because getTutorSecondList
                    // sends no parameters.
                    pid = mLeftCourseSortList.get(position).getPermission();
                    library = mLeftCourseSortList.get(position).getTarget();
                    //当前是教练页面
                    if (TEACHER_CODE.equals(mLeftCourseSortList.get(position).getCode())){
                        getTutorSecondList();
                    }else{
                        getCourseSecondCategory(true);
                    }

                }
            }
        });
        if (mInsideCourseCategoryAdapter != null) {
            // The detail screen receives flag 1 when the current left selection is the plan entry
            // and 0 otherwise, and the right item is looked up by the same position in
            // mRightCourseSortList.
            mInsideCourseCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseCategoryBean>() {
                @Override
                public void onItemClick(BaseQuickAdapter<CourseCategoryBean, ? extends BaseViewHolder> adapter, View view, int position) {
                    if (PLAN_CODE.equals(parentCode)) {
                        NavigationUtils.openInsideCourseDetails(mContext, mRightCourseSortList.get(position), 1);
                    } else {
                        NavigationUtils.openInsideCourseDetails(mContext, mRightCourseSortList.get(position), 0);
                    }
                }
            });
        }


        // On retry, ZBX mode reloads only the right list for the current pid. Other modes refetch
        // the whole left list, which moves the selection back to the first entry.
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
                if (code.equals(ZBX_CODE)) {
                    getZbxCategoryList(false);
                }else{
                    getListCourseSort();
                }

            }
        });

    }

    private void loadData() {
        // The loading state is set first so the layout shows progress until a loader reports
        // success, no content or failure.
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        // In ZBX mode the left list is built locally, with no request. The first entry is selected
        // by copying its code into pid, and its categories are then loaded without a dialog.
        if (code.equals(ZBX_CODE)) {
            CourseSortBean insuranceSortBean = new CourseSortBean();
            insuranceSortBean.setName("保险大讲堂");
            insuranceSortBean.setCode(INSURANCE_CODE);
            CourseSortBean marketingSortBean = new CourseSortBean();
            marketingSortBean.setName("营销学院");
            marketingSortBean.setCode(MARKETING_CODE);
            mLeftCourseSortList.add(insuranceSortBean);
            mLeftCourseSortList.add(marketingSortBean);
            mCourseSortLeftAdapter.setNewData(mLeftCourseSortList);
            pid = mLeftCourseSortList.get(0).getCode();
            getZbxCategoryList(false);
        } else {
            getListCourseSort();
        }

    }

    private void getInsideCourse(boolean isShowDialog) {
        // No parameters are posted, so the result depends only on choosing this path, not on which
        // non-plan entry was clicked.
        String url = RequestUrlManager.getInsideCourseCategoryListUrl();
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中..", isShowDialog, url, CourseCategoryDataBean.class, null,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        CourseCategoryDataBean bean = (CourseCategoryDataBean) result;
                        // An executeStatus of 0 means success. Any other value shows the
                        // response's error message and leaves the current right rows in place.
                        if (bean.getExecuteStatus() == 0) {
                            mRightCourseSortList.clear();
                            if (bean.getValues() != null && bean.getValues().size() > 0) {
                                mRightCourseSortList.addAll(bean.getValues());
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                                rvRight.scrollToPosition(0);
                            } else {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "目前还没有任何课程");
                            }
                            // setNewData runs after both branches, so an empty response also
                            // clears the rows that a previous selection left on screen.
                            mInsideCourseCategoryAdapter.setNewData(mRightCourseSortList);

                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                    }
                });
    }

    private void getInsidePlan(boolean isShowDialog) {
        // This is handled exactly like getInsideCourse apart from the URL, and the response is
        // also kept in planDataBean.
        String url = RequestUrlManager.getStudyPlanFirstLevel();
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中..", isShowDialog, url, CourseCategoryDataBean.class, null,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        planDataBean = (CourseCategoryDataBean) result;

                        if (planDataBean.getExecuteStatus() == 0) {
                            mRightCourseSortList.clear();
                            if (planDataBean.getValues() != null && planDataBean.getValues().size() > 0) {
                                mRightCourseSortList.addAll(planDataBean.getValues());
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                                rvRight.scrollToPosition(0);
                            } else {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "目前还没有任何课程");
                            }
                            mInsideCourseCategoryAdapter.setNewData(mRightCourseSortList);

                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, planDataBean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                    }
                });
    }

    private void getListCourseSort() {
        // The fragment's code is posted, and the returned sorts are filtered into the left list
        // before the first visible entry's categories are loaded.
        String url = RequestUrlManager.getListCourseSort();
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("code", code);
        // No dialog is shown here, because lyLoad already shows the loading state during the first
        // load and on retry.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", false, url, CourseSortDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        CourseSortDataBean bean = (CourseSortDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            if (bean.getValues() != null && bean.getValues().size() > 0) {
                                mLeftCourseSortList.clear();
                                for (int i = 0; i < bean.getValues().size(); i++) {
                                    CourseSortBean sortBean = bean.getValues().get(i);
                                    // Sorts whose parent code matches the inside-course code need
                                    // both IsShow "Y" and target "100". All other sorts need only
                                    // IsShow "Y". For example, a sort under that parent with
                                    // IsShow "Y" and target "7" is dropped, while the same sort
                                    // under another parent is kept.
                                    if (sortBean.getParentCode().equals("400000")) {
                                        //父分类为内训课程时,需显示且Target=100
                                       if ("Y".equals(bean.getValues().get(i).getIsShow())&&"100".equals(bean.getValues().get(i).getTarget())){
                                           mLeftCourseSortList.add(bean.getValues().get(i));
                                       }
                                    } else {
                                        //其余分类只看IsShow字段
                                        if ("Y".equals(bean.getValues().get(i).getIsShow())){
                                            mLeftCourseSortList.add(bean.getValues().get(i));
                                        }
                                    }
                                }
                                // The selection is reset to 0 before the new data arrives, so the
                                // highlight matches the first entry whose categories load below.
                                mCourseSortLeftAdapter.setSelectedPosition(0);
                                mCourseSortLeftAdapter.setNewData(mLeftCourseSortList);
                                // If every sort was filtered out, the left list is shown empty, a
                                // no-content state is displayed and no right-side request is made.
                                if (mLeftCourseSortList.isEmpty()) {
                                    lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
                                    return;
                                }
                                // pid and library are set in every mode, but only
                                // getCourseSecondCategory reads them on this path.
                                pid = mLeftCourseSortList.get(0).getPermission();
                                library = mLeftCourseSortList.get(0).getTarget();
                                // Inside mode is checked first, so TEACHER_CODE is only considered
                                // for the other codes, and ZBX never reaches here because loadData
                                // bypasses this method.
                                if (INSIDE_COURSE_CODE.equals(code)) {
                                    parentCode = mLeftCourseSortList.get(0).getCode();
                                    if (PLAN_CODE.equals(parentCode)) {
                                        getInsidePlan(false);
                                    } else {
                                        getInsideCourse(false);
                                    }
                                } else if (TEACHER_CODE.equals(mLeftCourseSortList.get(0).getCode())) {
                                    getTutorSecondList();
                                } else {
                                    getCourseSecondCategory(false);
                                }

                            } else {
                                // When values are null or empty, the earlier left list and adapter
                                // data are left untouched and only the no-content state is shown.
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
                            }
                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                    }
                });
    }

    private void getCourseSecondCategory(boolean isShowDialog) {
        String url = RequestUrlManager.getCategorySecondLevelUrl();
        // With VERSION_CODE the pid is always "0", whatever entry is selected, while library still
        // comes from the selection. For any other code the selected entry's permission is sent.
        Map<String, Object> mapParameter = new HashMap<>();

        if (!VERSION_CODE.equals(code)) {
            mapParameter.put("pid", pid);
        } else {
            mapParameter.put("pid", "0");
        }
        mapParameter.put("library", library);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", isShowDialog, url, CourseCategoryDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        CourseCategoryDataBean bean = (CourseCategoryDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            mRightCourseSortList.clear();
                            if (bean.getValues() != null && bean.getValues().size() > 0) {
                                mRightCourseSortList.addAll(bean.getValues());
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                                rvRight.scrollToPosition(0);
                            } else {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "目前还没有任何课程");
                            }
                            mCourseCategoryAdapter.setNewData(mRightCourseSortList);

                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                    }
                });
    }


    /**
     * 获取教练课程类别列表
     */
    private void getTutorSecondList(){
        // Tutor categories need no parameters and always show a progress dialog, including on the
        // first automatic load from getListCourseSort.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", true, RequestUrlManager.getTutorSecondList(), CourseCategoryDataBean.class,
                null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        CourseCategoryDataBean bean = (CourseCategoryDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            mRightCourseSortList.clear();
                            if (bean.getValues() != null && bean.getValues().size() > 0) {
                                // Each category's doctrine children are renamed from their title
                                // and given the teacher code, and the doctrine list is stored as
                                // the category's plans. The result is then shown through the same
                                // CourseCategoryAdapter as ordinary categories.
                                for (CourseCategoryBean courseCategoryBean:bean.getValues()){
                                    for (CourseChildCategoryBean courseChildCategoryBean : courseCategoryBean.getDoctrine()){
                                        courseChildCategoryBean.setName(courseChildCategoryBean.getTitle());
                                        courseChildCategoryBean.setCode("250000");
                                    }
                                    courseCategoryBean.setPlans(courseCategoryBean.getDoctrine());
                                }
                                mRightCourseSortList.addAll(bean.getValues());
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                                rvRight.scrollToPosition(0);
                            } else {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "目前还没有任何课程");
                            }
                            mCourseCategoryAdapter.setNewData(mRightCourseSortList);

                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                    }
                });
    }


    private void getZbxCategoryList(boolean isShowDialog) {
        // This uses the same URL as getInsideCourse but posts pid, which is one of the two fixed
        // ZBX codes set by loadData or by a left click.
        String url = RequestUrlManager.getInsideCourseCategoryListUrl();
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pid", pid);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中..", isShowDialog, url, CourseCategoryDataBean.class, mapParameter,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        CourseCategoryDataBean bean = (CourseCategoryDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            mRightCourseSortList.clear();
                            if (bean.getValues() != null && bean.getValues().size() > 0) {
                                mRightCourseSortList.addAll(bean.getValues());
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                                rvRight.scrollToPosition(0);
                            } else {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "目前还没有任何课程");
                            }
                            mInsideCourseCategoryAdapter.setNewData(mRightCourseSortList);

                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                    }
                });
    }

    /**
     * The code is stored under the "code" key, which initView reads back to choose the mode.
     */
    public static CourseSortFragment newInstance(String code) {
        CourseSortFragment courseSortFragment = new CourseSortFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        courseSortFragment.setArguments(bundle);
        return courseSortFragment;
    }
}
