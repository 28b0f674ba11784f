/*
 * Shows a paged, pull-to-refresh list of exchange orders filtered by an order state that arrives
 * in the fragment arguments. initView binds the views and attaches the adapter, and initData reads
 * the state and starts the first query. initEvent wires refresh, load-more and the retry tip to
 * the same query method, and wires item taps to the detail screen. The query posts page, size and
 * state, and its callback replaces or extends mList depending on isLoadMore. It then updates the
 * shared paging fields, the load-more footer, the loading layout and the refresh spinner.
 */
package com.evberio.clm.fragment.shopping;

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
import com.evberio.clm.adapter.shopping.ExchangeGoodOrderAdapter;
import com.evberio.clm.bean.shopping.OrderDetailsDataBean;
import com.evberio.clm.bean.shopping.OrderDetailsResultBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 兑换中心 订单列表
 */
public class ExchangeGoodOrderFragment extends BaseCommFragment {
    /**
     * Full-screen state view for loading, failure and empty results; tapping its tip runs the
     * query again.
     */
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    /**
     * Rows from every page loaded since the last replace; whether it is empty decides if an error
     * shows full-screen or only as a load-more failure.
     */
    private ArrayList<OrderDetailsResultBean> mList;
    private ExchangeGoodOrderAdapter mAdapter;
    /**
     * Filter sent with every query; set once from the arguments in initData.
     */
    private String orderState;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exchange_good_order;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must come before any use of the views below, or they are still null.
        ButterKnife.bind(this, layoutView);
        swRefresh.setColorSchemeResources(R.color.color_theme);
        mList = new ArrayList<>();
        mAdapter = new ExchangeGoodOrderAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // getArguments() returns null unless the fragment was built with newInstance or given
        // arguments some other way, and this call would then throw.
        orderState = getArguments().getString("orderState");
        // 0: 加载中
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getLearnShoppingOrderQuery();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh requests page 1 in replace mode, so the response clears the list
                // instead of appending to it. pageNumber changes only when the response succeeds.
                isLoadMore = false;
                getLearnShoppingOrderQuery();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<OrderDetailsResultBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<OrderDetailsResultBean, ? extends BaseViewHolder> adapter,
                                    View view, int position) {
                // Orders in state 1 open no detail page; the user only gets a toast.
                if (mAdapter.getData().get(position).getOrderState() == 1) {
                    ToastUtil.showCustomToast(mContext, "失败订单不能查看详情哦~");
                    return;
                }
                NavigationUtils.startExchangeOrderDetailActivity(mContext,
                        mAdapter.getData().get(position).getId(), null, mAdapter.getData().get(position).getAddress());

            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage comes from the last successful, non-empty response; when it is false
                // the footer is told that no pages remain instead of sending a request.
                if (isNextPage) {
                    isLoadMore = true;
                    getLearnShoppingOrderQuery();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // A retry keeps whatever isLoadMore currently holds, so it repeats the last kind
                // of request.
                getLearnShoppingOrderQuery();
            }
        });
    }


    /**
     * Stores the state under the same "orderState" key that initData reads back.
     */
    public static ExchangeGoodOrderFragment newInstance(String orderState) {
        ExchangeGoodOrderFragment fragment = new ExchangeGoodOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderState", orderState);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 兑换订单查询
     */
    private void getLearnShoppingOrderQuery() {
        Map<String, Object> mapParameter = new HashMap<>();
        // Load-more sends the nextPage value saved from the previous response, and anything else
        // sends 1. For example, if page 1 returned nextPage 2, scrolling to the end sends pageNo
        // 2.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("orderState", orderState);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnShoppingOrderQuery(),
                OrderDetailsDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        OrderDetailsDataBean bean = (OrderDetailsDataBean) result;
                        // Status 0 is handled as success; any other status is shown as an error
                        // carrying the bean's message.
                        if (bean.getExecuteStatus() == 0) {
                            // An empty result list leaves mList, isNextPage and pageNumber as they
                            // were.
                            if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                ArrayList<OrderDetailsResultBean> resultList = bean.getValues().getResult();
                                isNextPage = bean.getValues().isHasNext();
                                pageNumber = bean.getValues().getNextPage();
                                // In replace mode the old rows are dropped first, so a refresh
                                // ends up showing only page 1.
                                if (!isLoadMore) {
                                    mList.clear();
                                }
                                mList.addAll(resultList);
                                // The whole accumulated list is handed to the adapter each time,
                                // not just the new page.
                                mAdapter.setNewData(mList);
                            }
                            if (isNextPage) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                            // The success state is set first and is then overridden by the empty
                            // view if no rows have been loaded at all.
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                            if (StringUtil.isListEmpty(mList)) {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无任何订单");
                            }
                        } else {
                            // With nothing on screen the whole layout shows the failure; otherwise
                            // the rows stay and only the footer reports it.
                            if (StringUtil.isListEmpty(mList)) {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());

                            } else {
                                mAdapter.loadMoreFail();
                            }
                        }
                        // Stops the pull-to-refresh spinner on every success-callback path.
                        swRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message) {

                        // Network errors follow the same split as a failed status: full-screen
                        // when empty, footer failure otherwise.
                        if (StringUtil.isListEmpty(mList)) {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                        } else {
                            mAdapter.loadMoreFail();
                        }
                        swRefresh.setRefreshing(false);
                    }
                });
    }

}
