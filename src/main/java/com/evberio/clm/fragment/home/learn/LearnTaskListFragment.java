/*
 * Shows a paged list of learning tasks filtered by status, with pull-to-refresh and load-more on
 * scroll. The "type" argument from newInstance picks which statuses are sent. getLearnTaskList
 * posts the statuses with a page number and size, then either replaces or extends mList depending
 * on isLoadMore. It also updates the adapter's load-more footer from the reply's hasNext flag and
 * sets the LoadingLayout. refreshData resets to page 1 and serves pull-to-refresh, the tips tap
 * and onFragmentVisible, while the load-more listener sets isLoadMore and asks for the next page.
 * The inherited fields isLoadMore, pageNumber, pageSize and isNextPage are shared by both paths.
 */
package com.evberio.clm.fragment.home.learn;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.learn.LearnAdapter;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.bean.home.learn.LearnDataBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @描述： 学习任务列表
 */
public class LearnTaskListFragment extends BaseCommFragment {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    private LearnAdapter mAdapter;

    /**
     * Accumulates pages across load-more calls and is cleared only by a successful request that is
     * not a load-more.
     */
    private ArrayList<LearnBean> mList;
    // 类型
    String type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        swRefresh.setColorSchemeResources(R.color.color_theme);
        type = getArguments().getString("type");
        mList = new ArrayList<LearnBean>();
        mAdapter = new LearnAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
        // Every instance gives the adapter type 3, whatever its own type argument is.
        mAdapter.setType(3);
    }

    @Override
    public void initData() {
        super.initData();
        // Shows the loading state before the first request is sent.
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getLearnTaskList();
    }

    private void getLearnTaskList() {
        ArrayList<String> statusList = new ArrayList<String>();
        Map<String, Object> mapParameter = new HashMap<>();
        // 按类型选择任务状态
        if ("0".equals(type)) {
            statusList.add("N");
            statusList.add("I");
            mapParameter.put("status", statusList);
        } else if ("1".equals(type)) {
            statusList.add("C");
            mapParameter.put("status", statusList);
        } else {
            statusList.add("F");
            mapParameter.put("status", statusList);
        }
        // A refresh always asks for page 1. A load-more uses pageNumber, which holds the nextPage
        // from the previous reply; for example, a reply with nextPage 2 makes the next scroll
        // request page 2.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager
                .getTasksUrl(), LearnDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LearnDataBean bean = (LearnDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    // The next load-more request reads these two values from the base class.
                    isNextPage = bean.getValues().isHasNext();
                    pageNumber = bean.getValues().getNextPage();

                    // A refresh replaces the shown items, and a load-more appends the new page
                    // after them.
                    if (!isLoadMore) {
                        mList.clear();
                    }

                    if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                        mList.addAll(bean.getValues().getResult());
                    }

                    // loadMoreComplete lets the adapter request another page on the next scroll to
                    // the end, while loadMoreEnd shows the footer as finished.
                    if (isNextPage) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    // Success is set first and then overridden when the merged list is still
                    // empty.
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                    if (StringUtil.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无任何学习任务~");
                    }
                    mAdapter.setNewData(mList);
                } else {
                    // When items are already shown, a failure only marks the load-more footer so
                    // the list stays visible. Only an empty list shows the full-page failure.
                    if (!StringUtil.isListEmpty(mList)) {
                        mAdapter.loadMoreFail();
                    } else {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                    }
                }
                swRefresh.setRefreshing(false);
            }

            @Override
            public void onError(String message) {
                swRefresh.setRefreshing(false);
                if (!StringUtil.isListEmpty(mList)) {
                    mAdapter.loadMoreFail();
                } else {
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
//        上拉加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isNextPage) {
                    // isLoadMore stays true until refreshData sets it back to false.
                    isLoadMore = true;
                    getLearnTaskList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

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
     * 按类型创建实例
     *
     * @param type
     * @return
     */
    public static LearnTaskListFragment newInstance(String type) {
        LearnTaskListFragment missionEndFragment = new LearnTaskListFragment();
        Bundle bundle = new Bundle();
        // Stores type under the key "type", which initView reads back.
        bundle.putString("type", type);
        missionEndFragment.setArguments(bundle);
        return missionEndFragment;
    }

    private void refreshData() {
        if (mContext != null) {
            // Clearing isLoadMore makes the request ask for page 1 and replace mList instead of
            // appending to it.
            isLoadMore = false;
            getLearnTaskList();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Each time the fragment becomes visible, it reloads from page 1 and drops any extra pages
        // loaded earlier.
        refreshData();
    }
}
