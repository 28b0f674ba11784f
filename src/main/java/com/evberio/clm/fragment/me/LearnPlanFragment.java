/*
 * Shows one paged list of learning plans, fetched from one of two endpoints chosen by the "type"
 * argument: "0" gets the not-complete list and any other value gets the complete one. newInstance
 * stores the type in the arguments. initView reads it and wires the adapter, initData shows the
 * loading state and sends the first request, and initEvent routes pull-to-refresh, the retry tip
 * and scroll-triggered paging to the same getLearnPlanList call. The paging state (isLoadMore,
 * pageNumber, isNextPage, pageSize) comes from the base class and is shared by every request.
 * refreshData clears isLoadMore so the next response replaces mList instead of being appended to
 * it.
 */
package com.evberio.clm.fragment.me;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.LearnPlanAdapter;
import com.evberio.clm.bean.me.LearnPlanBean;
import com.evberio.clm.bean.me.LearnPlanDataBean;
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
 * @desc 学习计划
 */
public class LearnPlanFragment extends BaseCommFragment {


    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * Raw argument from newInstance; it must parse as an integer because initView passes
     * Integer.valueOf(type) to the adapter.
     */
    String type;

    private LearnPlanAdapter mAdapter;

    /**
     * Holds every page received since the last refresh; the same list object is handed to the
     * adapter after each successful response.
     */
    private ArrayList<LearnPlanBean> mList;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_learn_project;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must come before the view fields below are used, or they are still null.
        ButterKnife.bind(this, layoutView);
        swRefresh.setColorSchemeResources(R.color.color_theme);
        // Depends on the bundle that newInstance attaches; no default is applied if "type" is
        // absent.
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        mAdapter = new LearnPlanAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
        mAdapter.setType(Integer.valueOf(type));

    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getLearnPlanList();
    }

    /**
     * 根据状态 请求接口
     */
    private void getLearnPlanList() {
        String url;
        if ("0".equals(type)) {
            url = RequestUrlManager.getLearnPlanNotCompleteList();
        } else {
            url = RequestUrlManager.getLearnPlanCompleteList();
        }
        Map<String, Object> mapParameter = new HashMap<>();
        // A refresh always asks for page 1; a load-more sends the nextPage the server returned
        // last time, e.g. a response with nextPage 2 makes the next scroll request pageNo 2.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, url, LearnPlanDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LearnPlanDataBean bean = (LearnPlanDataBean) result;

                // Only executeStatus 0 is treated as success; any other value takes the failure
                // branch with the server's error message.
                if (bean.getExecuteStatus() == 0) {
                    // The server decides paging: hasNext controls whether the adapter may ask for
                    // more, and nextPage becomes the next pageNo.
                    isNextPage = bean.getValues().isHasNext();
                    pageNumber = bean.getValues().getNextPage();

                    // Only a fresh load discards old rows; a load-more appends to them.
                    if (!isLoadMore) {
                        mList.clear();
                    }

                    if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                        mList.addAll(bean.getValues().getResult());
                    }

                    // Completes the adapter's load-more footer either as ready for another page or
                    // as the end of the list.
                    if (isNextPage) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    // Success is set first and then replaced by the empty message when no rows
                    // exist after merging, e.g. a refresh that returns an empty result.
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                    if (StringUtil.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无学习计划~");
                    }
                    mAdapter.setNewData(mList);
                } else {
                    // With rows already shown, the failure appears only in the load-more footer so
                    // the list stays visible; otherwise the whole layout shows the error.
                    if (!StringUtil.isListEmpty(mList)) {
                        mAdapter.loadMoreFail();
                    } else {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                    }
                }
                // The refresh spinner is stopped on both success and server-side failure.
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
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Only requests another page while the last response reported hasNext; otherwise
                // it just marks the footer as ended.
                if (isNextPage) {
                    isLoadMore = true;
                    getLearnPlanList();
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

    public static LearnPlanFragment newInstance(String type) {
        LearnPlanFragment learnPlanFragment = new LearnPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        learnPlanFragment.setArguments(bundle);
        return learnPlanFragment;
    }

    /**
     * Skips the request while mContext is null.
     */
    private void refreshData() {
        if (mContext != null) {
            isLoadMore = false;
            getLearnPlanList();
        }
    }

    /**
     * 页面可见时刷新数据
     */
    @Override
    protected void onFragmentVisible() {
        // Each time the fragment becomes visible the list reloads from page 1.
        super.onFragmentVisible();
        refreshData();
    }
}
