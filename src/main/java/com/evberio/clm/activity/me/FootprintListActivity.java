/*
 * Shows the user's study footprints as one paged list with pull-to-refresh and load-more. One
 * request method serves all three paths, and the shared isLoadMore flag from the base activity
 * decides whether it asks for page 1 and replaces the list or asks for the stored next page and
 * appends. The title bar's calendar icon opens the calendar view of the same data.
 */
package com.evberio.clm.activity.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.FootprintListAdapter;
import com.evberio.clm.bean.me.FootprintBean;
import com.evberio.clm.bean.me.FootprintDataBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的-学习足迹列表
 */

public class FootprintListActivity extends BaseCommActivity {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;

    private FootprintListAdapter mAdapter;
    private ArrayList<FootprintBean> mList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_footprint_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        swRefresh.setColorSchemeResources(R.color.color_theme);//设置下拉刷新进度条颜色
        // The right-side calendar icon opens FootprintCalendarActivity.
        setTitleBar(false, "学习足迹", null, null, 0, R.mipmap.icon_calendar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FootprintCalendarActivity.class);
            }
        });
        mList = new ArrayList<>();
        mAdapter = new FootprintListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getFootprintList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        /**
         * 下拉刷新监听回调方法
         */
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing isLoadMore makes the request ask for page 1 and replace the list
                // instead of appending.
                isLoadMore = false;
                getFootprintList();
            }
        });
        /**
         * 上拉加载更多监听回调方法
         */
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more runs only while the last response reported a next page. Otherwise the
                // footer is closed at once.
                if (isNextPage) {
                    isLoadMore = true;
                    getFootprintList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        /**
         * 加载状态回调方法
         */
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retry keeps the current isLoadMore value, so it repeats the kind of request that
                // failed.
                getFootprintList();
            }
        });
    }

    /**
     * 获取足迹列表
     */
    private void getFootprintList() {
        Map<String, Object> mapParameter = new HashMap<>();
        // For example, after a response whose next page is 3, a load-more asks for page 3, while a
        // refresh or first load asks for page 1.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("flag", "true");
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.getFootprintList(),
                FootprintDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result changes no list state, but the refresh spinner is still
                        // stopped below.
                        if (result != null) {
                            FootprintDataBean bean = (FootprintDataBean) result;
                            if (bean.getExecuteStatus() == 0) {
                                isNextPage = bean.getValues().isHasNext();
                                pageNumber = bean.getValues().getNextPage();
                                if (!isLoadMore) {
                                    mList.clear();
                                }
                                if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                    mList.addAll(bean.getValues().getResult());
                                }
                                // The footer follows the has-next flag even when this page
                                // returned no items.
                                if (isNextPage) {
                                    mAdapter.loadMoreComplete();
                                } else {
                                    mAdapter.loadMoreEnd();
                                }
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                                // An empty list after success replaces the success state with the
                                // no-content message.
                                if (StringUtil.isListEmpty(mList)) {
                                    lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "您还没有学习记录哦~");
                                }
                                mAdapter.setNewData(mList);
                            } else {
                                //判断集合是否为空
                                if (!StringUtil.isListEmpty(mList)) {
                                    mAdapter.loadMoreFail();
                                } else {
                                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                                }
                            }
                        }
                        // Each success callback stops the refresh spinner, whether or not a
                        // request was pull-to-refresh.
                        swRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message) {
                        //判断集合是否为空
                        if (!StringUtil.isListEmpty(mList)) {
                            mAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                        }
                        swRefresh.setRefreshing(false);
                    }
                });
    }
}
