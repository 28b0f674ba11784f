/*
 * Lists the user's exchange records grouped under time headings. One request fetches a page of
 * records, and the reply is split into groups by each record's 时间 key. Groups keep the order in
 * which each key first appears, each group is sorted newest-first by exchange time, and the first
 * record of each group is flagged to show its heading. The loading layout shows progress, success,
 * empty or failure, and both pull-to-refresh and tapping the failure tip rerun the same request.
 * Tapping a record opens its order detail.
 */
package com.evberio.clm.activity.shopping;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.shopping.ExchangeRecordAdapter;
import com.evberio.clm.bean.shopping.ExchangeRecordBean;
import com.evberio.clm.bean.shopping.ExchangeRecordDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 兑换记录
 */

public class ExchangeRecordActivity extends BaseCommActivity {


    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    /**
     * mList is the flattened, grouped list handed to the adapter; it is cleared and rebuilt from
     * each non-empty reply.
     */
    private ExchangeRecordAdapter mAdapter;
    private ArrayList<ExchangeRecordBean> mList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_record;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "兑换记录", null, null, 0, 0, null);
        swRefresh.setColorSchemeResources(R.color.color_theme);

        mList = new ArrayList<>();
        mAdapter = new ExchangeRecordAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The loading state is set before the first request so the page shows progress until the
        // reply sets success, empty or failure.
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getLearnShoppingExchangeRecord();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh returns to the first page and clears the load-more flag before fetching
                // again; the reply's swRefresh.setRefreshing(false) ends the spinner on both
                // success and error.
                pageNumber = 1;
                isLoadMore = false;
                getLearnShoppingExchangeRecord();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ExchangeRecordBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<ExchangeRecordBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The address value is converted to a String by concatenation before it is passed
                // along with the record id.
                NavigationUtils.startExchangeOrderDetailActivity(mContext, mAdapter.getData().get(position).getId(), null, mAdapter.getData().get(position).getAddress() + "");
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, rvData);

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getLearnShoppingExchangeRecord();
            }
        });
    }


    /**
     * Requests page pageNumber of size pageSize and rebuilds the whole list from the reply; after
     * a reply with executeStatus 0, load-more is ended with the "没有更多了" text, marking the list as
     * having no further pages.
     */
    private void getLearnShoppingExchangeRecord() {
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("pageNo", pageNumber);
        mapParameter.put("pageSize", pageSize);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getLearnShoppingExchangeRecord(), ExchangeRecordDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        ExchangeRecordDataBean bean = (ExchangeRecordDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            if (!StringUtil.isListEmpty(bean.getValues())) {

                                List<ArrayList<ExchangeRecordBean>> positionList = new ArrayList<ArrayList<ExchangeRecordBean>>();
                                ArrayList<ExchangeRecordBean> list = new ArrayList<>();
                                // list is a working copy that records are removed from as they are
                                // grouped, so each record lands in exactly one group.
                                list.addAll(bean.getValues());

                                // For each record in reply order, all still-ungrouped records
                                // sharing its 时间 key are moved into a new group. A key already
                                // seen yields an empty group: keys A, B, A give groups [A1, A3],
                                // [B2], [].
                                for (int i = 0; i < bean.getValues().size(); i++) {
                                    String time = bean.getValues().get(i).get时间();
                                    Iterator<ExchangeRecordBean> it = list.iterator();
                                    ArrayList<ExchangeRecordBean> payBeenList = new ArrayList<ExchangeRecordBean>();
                                    while (it.hasNext()) {
                                        ExchangeRecordBean payBean = it.next();
                                        String payTime = payBean.get时间();
                                        if (payTime.equals(time)) {
                                            payBeenList.add(payBean);
                                            it.remove();
                                        }
                                    }
                                    positionList.add(payBeenList);
                                }

                                // Empty groups from repeated keys are dropped here, which
                                // guarantees that every remaining group has an element at index 0
                                // for the title flag below.
                                Iterator<ArrayList<ExchangeRecordBean>> it = positionList.iterator();
                                while (it.hasNext()) {
                                    ArrayList<ExchangeRecordBean> payBeenList = it.next();
                                    if (payBeenList.size() == 0) {
                                        it.remove();
                                    }
                                }
                                mList.clear();

                                for (int i = 0; i < positionList.size(); i++) {
                                    ArrayList<ExchangeRecordBean> payBeenList = positionList.get(i);
                                    List<ExchangeRecordBean> invertedList = invertOrderList(payBeenList);
                                    // Only the newest record of each group carries showTitle, so
                                    // the adapter shows one heading per group.
                                    invertedList.get(0).setShowTitle(true);
                                    mList.addAll(invertedList);
                                }

                            }
                            mAdapter.setNewData(mList);
                            mAdapter.setMoreText("没有更多了");
                            mAdapter.loadMoreEnd();
                            // A successful reply with no rows shows the empty-content message
                            // instead of the list.
                            if (!StringUtil.isListEmpty(mList)) {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                            } else {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂时还没有记录哦~");
                            }
                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                        }
                        swRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                        swRefresh.setRefreshing(false);
                    }
                });
    }


    /**
     * Sorts orderList in place, newest exchange time first, and returns the same list. For each
     * position i it compares against every later j and swaps whenever i is earlier, so after pass
     * i that slot holds the latest remaining time. Each time gets ":00" appended before parsing
     * with a seconds field, so it is expected to arrive without seconds. A pair whose time fails
     * to parse prints a stack trace and is left unswapped.
     */
    @SuppressLint("SimpleDateFormat")
    private List<ExchangeRecordBean> invertOrderList(List<ExchangeRecordBean> orderList) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ExchangeRecordBean temp = new ExchangeRecordBean();
        for (int i = 0; i < orderList.size() - 1; i++) {
            for (int j = i + 1; j < orderList.size(); j++) {
                try {
                    Date d1 = sdf.parse(orderList.get(i).getExchangeTime() + ":00");
                    Date d2 = sdf.parse(orderList.get(j).getExchangeTime() + ":00");
                    if (d1.getTime() < d2.getTime()) {
                        temp = orderList.get(i);
                        orderList.set(i, orderList.get(j));
                        orderList.set(j, temp);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return orderList;
    }
}
