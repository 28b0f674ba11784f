/*
 * Searches courses by keyword, showing saved search history as clickable tags until a search runs
 * and then showing results as a paged list. A search can start from the search button, which also
 * records a new keyword, or from a history tag. Both reset paging and call getCourseListByKeyUrl,
 * which loads one page and either replaces or extends mCourseList depending on isLoadMore. The
 * paging fields pageNumber, pageSize, isLoadMore and isNextPage come from the base class and are
 * shared by the first-search, load-more and retry paths. Selecting a course either returns it to
 * the caller or opens its detail page, depending on the launching type extra.
 */
package com.evberio.clm.activity.comm;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.NewCourseAdapter;
import com.evberio.clm.bean.home.CourseDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.db.SearchHistoryEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.ClearEditText;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseCommActivity implements View.OnClickListener {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @BindView(R.id.tf_hot)
    TagFlowLayout tfHot;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.tf_history)
    TagFlowLayout tfHistory;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * In-memory copy of the persisted history, which also backs the history tag adapter; additions
     * and clears are mirrored to CacheUtils.
     */
    private ArrayList<SearchHistoryEntity> mHistoryList;
    private TagAdapter mHistoryAdapter;
    /**
     * Follows the edit field's raw text on every change and is set to the trimmed text when a
     * search starts; it is the keyword sent in every request, including load-more and retry.
     */
    private String searchKey;  //关键字
    /**
     * Accumulates all loaded pages for the current keyword; whether it is empty decides between
     * list-level and page-level error display.
     */
    private ArrayList<CourseBean> mCourseList;
    private NewCourseAdapter mSearchAdapter;
    /**
     * Launch mode from the LoginUtils.TYPE extra: 1 returns a picked course to the caller, and any
     * other value opens the course detail.
     */
    private int type;


    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(true, "", "", "",
                0, 0, null);
        ButterKnife.bind(this);

        mCourseList = new ArrayList<>();
        mSearchAdapter = new NewCourseAdapter();
        type = getIntent().getIntExtra(LoginUtils.TYPE, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mSearchAdapter);
        mSearchAdapter.setMoreText("已加载全部课程");
    }

    @Override
    public void initData() {
        super.initData();
        // A null cache result is replaced by an empty list, so later size checks and adds can run.
        mHistoryList = CacheUtils.getSearchHistory(mContext);
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }

        // The history area is revealed only when there is something to show; otherwise it keeps
        // its layout visibility.
        if (!StringUtil.isListEmpty(mHistoryList)) {
            scrollView.setVisibility(View.VISIBLE);
        }

        // The adapter is kept in mHistoryAdapter because saveSearchHistory refreshes the tags
        // through it, so that method needs this assignment to have run.
        tfHistory.setAdapter(mHistoryAdapter = new TagAdapter<SearchHistoryEntity>(mHistoryList) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryEntity bean) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_check_type,
                        tfHistory, false);
                tv.setText(bean.getTitle());
                return tv;
            }
        });

        tfHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tag positions index straight into mHistoryList, since that list backs the
                // adapter.
                searchKey = mHistoryList.get(position).getTitle();
                pageNumber = 1;
                isLoadMore = false;
                scrollView.setVisibility(View.GONE);
                rlLoading.setVisibility(View.VISIBLE);
                // Setting the text also fires onTextChanged, which assigns the same key again; the
                // history entry is not saved a second time.
                etSearch.setText(searchKey);
                etSearch.setSelection(searchKey.length());
                DisplayUtils.closeKeybord(etSearch, mContext);
                // Loads the first page with a progress dialog, replacing any earlier results.
                getCourseListByKeyUrl(true);
                return true;
            }
        });

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retry repeats the last request with the current key, page and load-more state,
                // and shows no progress dialog.
                getCourseListByKeyUrl(false);
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                CourseBean courseBean = mCourseList.get(position);
                // Hidden courses only show a toast and never leave the screen.
                if (courseBean.isHidden()) {
                    ToastUtil.showCustomToast(mContext, "此课程已屏蔽不能观看");
                } else {
                    if (type == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("course_id", String.valueOf(courseBean.getId()));
                        intent.putExtra("course_img_src", courseBean.getImgPath());
                        intent.putExtra("course_title", courseBean.getName());
                        intent.putExtra("originType", courseBean.getOriginType());
                        // A caller launched with type 1 receives result code 10 with the course
                        // id, image path, title and origin type.
                        setResult(10, intent);
                        finish();
                    } else {
                        // The course id is parsed to a Long, while the zbx id and origin type are
                        // passed as they are, along with the fixed argument C.
                        NavigationUtils.openCourseDetailIfPublic(mContext, courseBean.getZbxCourseId(),
                                Long.valueOf(courseBean.getId()), courseBean.getOriginType(), "C");
                    }

                }
            }
        });

        mSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage and pageNumber were set from the previous response, so this asks for
                // the page the server named as next.
                if (isNextPage) {
                    isLoadMore = true;
                    getCourseListByKeyUrl(false);
                } else {
                    mSearchAdapter.loadMoreEnd();
                }
            }
        }, rvData);


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKey = s.toString();
                // Clearing the field resets the screen to the history view: results are emptied,
                // and the history is shown again if any exists.
                if (TextUtils.isEmpty(s.toString())) {
                    if (mHistoryList != null && mHistoryList.size() > 0) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    rlLoading.setVisibility(View.GONE);
                    mCourseList.clear();
                    mSearchAdapter.setNewData(mCourseList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvSearch.setOnClickListener(this);
        flBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                DisplayUtils.closeKeybord(flBack, mContext);
                finish();
                break;
            case R.id.tv_search:
                // The check runs on the trimmed text, so input made only of spaces is refused too.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    ToastUtil.showCustomToast(mContext, "请输入搜索关键字");
                    break;
                }
                searchKey = etSearch.getText().toString().trim();
                // Duplicates are found by an exact, case-sensitive title match, and a new keyword
                // is appended to the end of the history.
                if (!StringUtil.isListEmpty(mHistoryList)) {
                    // 仅在历史记录中不存在该关键字时保存
                    boolean exists = false;
                    for (int i = 0; i < mHistoryList.size(); i++) {
                        if (mHistoryList.get(i).getTitle().equals(searchKey)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        saveSearchHistory();
                    }
                } else {
                    saveSearchHistory();
                }
                scrollView.setVisibility(View.GONE);
                rlLoading.setVisibility(View.VISIBLE);
                // Resetting to page 1 with load-more off makes the response replace the list
                // rather than append to it.
                isLoadMore = false;
                pageNumber = 1;
                getCourseListByKeyUrl(true);
                break;

            case R.id.iv_delete:
                // Deletes the persisted entries first, then empties the in-memory list and hides
                // the history area.
                if (mHistoryList != null && mHistoryList.size() > 0) {
                    scrollView.setVisibility(View.GONE);
                    CacheUtils.deleteSearchHistory(mContext, mHistoryList);
                    mHistoryList.clear();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Handled here without calling super, so the keyboard is closed before the screen
        // finishes.
        DisplayUtils.closeKeybord(flBack, mContext);
        finish();
    }

    /***
     * 保存搜索记录
     */
    private void saveSearchHistory() {
        SearchHistoryEntity entity = new SearchHistoryEntity();
        entity.setTitle(searchKey);
        CacheUtils.insertSearchHistory(mContext, entity);
        // The entry is stored in the cache and appended in memory, then the list is handed to the
        // tag adapter so the new tag appears.
        mHistoryList.add(entity);
        mHistoryAdapter.setmTagDatas(mHistoryList);
    }

    private void getCourseListByKeyUrl(boolean isShowDialog) {
        Map<String, Object> mapParameter = new HashMap<>();
        // pageNo is the next page named by the last response, or 1 after a fresh search.
        mapParameter.put("keyword", searchKey);
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", isShowDialog,
                RequestUrlManager.getCourseListByKeyUrl(), CourseDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            CourseDataBean bean = (CourseDataBean) result;
                            if (bean.getExecuteStatus() == 0) {
                                // Example: a search returning 20 items with hasNext true and
                                // nextPage 2 leaves 20 items and calls loadMoreComplete; the
                                // following load-more returning 5 items with hasNext false appends
                                // to 25 and calls loadMoreEnd.
                                isNextPage = bean.getValues().isHasNext();
                                pageNumber = bean.getValues().getNextPage();
                                // Only a fresh search or a tag click clears earlier pages; a
                                // load-more appends to them.
                                if (!isLoadMore) {
                                    mCourseList.clear();
                                }

                                if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                    mCourseList.addAll(bean.getValues().getResult());
                                    if (isNextPage) {
                                        mSearchAdapter.loadMoreComplete();
                                    } else {
                                        mSearchAdapter.loadMoreEnd();
                                    }
                                }
                                // The layout is marked successful first, then switched to the
                                // no-content state when no courses have accumulated at all.
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);

                                if (!StringUtil.isListEmpty(mCourseList)) {
                                    if (!isNextPage) {
                                        mSearchAdapter.loadMoreEnd();
                                    }
                                } else {
                                    lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "没有搜索到任何课程~");
                                }

                                mSearchAdapter.setNewData(mCourseList);
                            } else {
                                // With items already listed, a failed page only flags the
                                // adapter's load-more footer and keeps the list; with none listed,
                                // the whole loading layout shows the error message.
                                if (!StringUtil.isListEmpty(mCourseList)) {
                                    mSearchAdapter.loadMoreFail();
                                } else {
                                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Request errors follow the same rule as a non-zero executeStatus.
                        if (!StringUtil.isListEmpty(mCourseList)) {
                            mSearchAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                        }
                    }
                });

    }
}
