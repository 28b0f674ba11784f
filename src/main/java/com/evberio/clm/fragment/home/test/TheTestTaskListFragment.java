/*
 * Shows one tab of exam tasks as a paged list with pull-to-refresh, where the tab comes from the
 * "type" argument set by newInstance. initView chooses the adapter for that type, and initData
 * shows the loading view and fetches the first page. refreshData runs on a swipe, on a tap of the
 * error tip and each time the fragment becomes visible; it clears isLoadMore and fetches again.
 * The load-more listener sets isLoadMore before each fetch. Every reply rewrites mList and the
 * inherited isNextPage and pageNumber, which the next load-more reads.
 */
package com.evberio.clm.fragment.home.test;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.test.TheTestAdapter;
import com.evberio.clm.adapter.home.test.TheTestTaskListAdapter;
import com.evberio.clm.bean.home.test.TheTestBean;
import com.evberio.clm.bean.home.test.TheTestDataBean;
import com.evberio.clm.navigation.NavigationUtils;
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
 * 功能描述：考试任务列表
 */
public class TheTestTaskListFragment extends BaseCommFragment {

    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    /**
     * Raw-typed adapter: a TheTestAdapter for type "0", otherwise a TheTestTaskListAdapter.
     * getTheTestTaskList casts it to the second kind for other types, so initView must run before
     * any request.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * The one list given to the adapter through setNewData; item clicks index into it by position.
     */
    private ArrayList<TheTestBean> mList;
    /**
     * Tab key read from the arguments: "0", "1" or any other value, which is treated like "2".
     */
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
        // Reads the argument that newInstance stores, so the fragment has to be created through
        // newInstance.
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        if ("0".equals(type)) {
            mAdapter = new TheTestAdapter();
        } else {
            mAdapter = new TheTestTaskListAdapter();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The loading view stays up until the first reply sets a success, empty or failure state.
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getTheTestTaskList();
    }

    /**
     * 请求接口获取 考试任务列表
     */
    private void getTheTestTaskList() {
        // 按页签类型选择状态过滤条件
        ArrayList<String> statusList = new ArrayList<>();
        Map<String, Object> mapParameter = new HashMap<>();

        // Maps the tab to the status filter, always sent as a list: "0" sends ["N","I"], "1" sends
        // ["C"], and anything else sends ["F"].
        if ("0".equals(type)) {
            statusList.add("N");
            statusList.add("I");
            mapParameter.put("status", statusList);
        } else if ("1".equals(type)) {
            statusList.add("C");
            ((TheTestTaskListAdapter) mAdapter).setType("C");
            mapParameter.put("status", statusList);
        } else {
            statusList.add("F");
            ((TheTestTaskListAdapter) mAdapter).setType("F");
            mapParameter.put("status", statusList);
        }
        // A refresh asks for page 1, and pageNumber moves to the server's nextPage after each
        // successful reply.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "",
                false, RequestUrlManager.getExamTasksUrl(), TheTestDataBean.class, mapParameter, new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object object) {
                        TheTestDataBean bean = (TheTestDataBean) object;
                        // An executeStatus of 0 means success; any other value goes to the failure
                        // branch, which shows errorMsg.
                        if (bean.getExecuteStatus() == 0) {
                            isNextPage = bean.getValues().isHasNext();
                            pageNumber = bean.getValues().getNextPage();
                            // A refresh replaces the rows and a load-more appends to them. For
                            // example, page 1 returns 10 rows with hasNext true and nextPage 2;
                            // the next load-more sends pageNo 2 and mList grows to 20.
                            if (!isLoadMore)
                                mList.clear();
                            if (!StringUtil.isListEmpty(bean.getValues().getResult()))
                                mList.addAll(bean.getValues().getResult());

                            // Lets the footer accept another load-more when more pages exist, and
                            // shows the end footer otherwise.
                            if (isNextPage)
                                mAdapter.loadMoreComplete();
                            else
                                mAdapter.loadMoreEnd();

                            lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                            // Runs after LOAD_SUCESSS so that an empty merged list ends on the
                            // no-content view instead.
                            if (StringUtil.isListEmpty(mList))
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无考试任务~");

                            mAdapter.setNewData(mList);
                        } else {
                            // With rows already showing, only the footer reports the failure and
                            // the list stays. With no rows, the full failure view appears, and
                            // tapping its tip calls refreshData.
                            if (!StringUtil.isListEmpty(mList))
                                mAdapter.loadMoreFail();
                            else
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());

                        }
                        // Stops the refresh spinner in both the success and the failure branch.
                        swRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message) {
                        // A network error follows the same rule: footer failure when rows exist,
                        // full failure view when they don't.
                        swRefresh.setRefreshing(false);
                        if (!StringUtil.isListEmpty(mList))
                            mAdapter.loadMoreFail();
                        else
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                    }
                });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for another page only while the last reply reported hasNext; otherwise it
                // closes the footer.
                if (isNextPage) {
                    isLoadMore = true;
                    getTheTestTaskList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        /*Item点击事件*/
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TheTestBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<TheTestBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The position indexes mList, which is the same list the adapter was given.
                NavigationUtils.openExamTaskDetails(getActivity(), mList.get(position).getTaskId());
            }
        });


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
     * 创建指定类型的任务列表 Fragment
     */
    public static TheTestTaskListFragment newInstance(String type) {
        TheTestTaskListFragment theTestTaskListFragment = new TheTestTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        theTestTaskListFragment.setArguments(bundle);
        return theTestTaskListFragment;
    }

    /*刷新数据*/
    private void refreshData() {
        // Skips the request while there is no context, so a refresh fired before the fragment is
        // attached does nothing.
        if (null != mContext) {
            // Clearing isLoadMore makes the request ask for page 1 and makes the reply replace
            // mList.
            isLoadMore = false;
            getTheTestTaskList();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Reloads from page 1 each time the fragment becomes visible, so the tab shows current
        // data when the user returns to it.
        refreshData();
    }
}
