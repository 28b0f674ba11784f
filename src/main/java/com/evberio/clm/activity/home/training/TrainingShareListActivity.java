/*
 * Shows a paged, pull-to-refresh list of share summaries for one training task, whose id comes
 * from the launching intent, and opens a summary's detail screen when a row is tapped. Paging runs
 * on the inherited isLoadMore, isNextPage and pageNumber fields. Refresh and retry reset
 * pageNumber to 1 and clear isLoadMore, so results replace the list. Load-more sets isLoadMore, so
 * results are appended. Every request sends pageNumber unchanged, so its value before each call
 * decides which page is fetched.
 */
package com.evberio.clm.activity.home.training;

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
import com.evberio.clm.adapter.home.training.TrainingShareListAdapter;
import com.evberio.clm.bean.home.training.TrainingBean;
import com.evberio.clm.bean.home.training.TrainingDataBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.traintask.entity.ShareSummaryBean;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.trainsys.activity.ShareSummaryDetailActivity;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrainingShareListActivity extends BaseCommActivity {

  @BindView(R.id.rv_data)
  RecyclerView rvData;
  @BindView(R.id.sw_refresh)
  SwipeRefreshLayout swRefresh;
  @BindView(R.id.ly_load)
  LoadingLayout lyLoad;

  private TrainingShareListAdapter mAdapter;

  /**
   * Holds the rows from every page loaded so far and is handed whole to the adapter, so a tapped
   * position indexes straight into it.
   */
  private ArrayList<TrainingBean> mList;
  /**
   * Read from the "taskId" intent extra and sent with every request; it is 0 when the extra is
   * absent.
   */
  private long taskId;

  @Override public int getLayoutId() {
    // Reuses another screen's layout, which must contain the rv_data, sw_refresh and ly_load views
    // bound above, or ButterKnife binding fails.
    return R.layout.activity_my_self_study;
  }

  @Override public void initView() {
    super.initView();
    ButterKnife.bind(this);
    setTitleBar(false, "分享总结列表", null, null, 0, 0, null);
    swRefresh.setColorSchemeResources(R.color.color_theme);
    taskId = getIntent().getLongExtra("taskId", 0L);
    mAdapter = new TrainingShareListAdapter();
    LinearLayoutManager myLearnLayoutManager = new LinearLayoutManager(mContext);
    rvData.setLayoutManager(myLearnLayoutManager);
    rvData.setAdapter(mAdapter);
  }

  @Override public void initData() {
    super.initData();
    mList = new ArrayList<>();
    lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
    getShareList();
  }

  @Override public void initEvent() {
    super.initEvent();
    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        if (isNextPage) {
          isLoadMore = true;
          getShareList();
        } else {
          mAdapter.loadMoreEnd();
        }
      }
    }, rvData);

    swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Both fields must be reset before the call: pageNumber selects page 1, and a false
        // isLoadMore makes the success handler clear mList before adding rows.
        isLoadMore = false;
        pageNumber = 1;
        getShareList();
      }
    });

    lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
      @Override public void onTipsClick() {
        // Retrying from the failure tip performs the same reset as a pull-to-refresh.
        isLoadMore = false;
        pageNumber = 1;
        getShareList();
      }
    });

    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TrainingBean>() {
      @Override
      public void onItemClick(BaseQuickAdapter<TrainingBean, ? extends BaseViewHolder> adapter, View view, int position) {
        // Copies only the row's id into the summary bean; the detail screen receives the bean
        // serialized in a bundle, under the key held in the bunle string resource.
        ShareSummaryBean summaryBean = new ShareSummaryBean();
        summaryBean.setId(mList.get(position).getId());
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.bunle), summaryBean);
        startActivity(ShareSummaryDetailActivity.class, bundle);
      }
    });
  }


  private void getShareList() {
    Map<String, Object> mapParameter = new HashMap<>();
    mapParameter.put("summarytype", "1");
    mapParameter.put("taskId", taskId);
    // There is no isLoadMore check here, so the first load from initData uses whatever pageNumber
    // holds at that moment.
    mapParameter.put("pageNo", pageNumber);
    mapParameter.put("pageSize", pageSize);
    HttpAsyncTaskRequest.getInstance()
            .onPostParam(mContext, "搜索中...", false, RequestUrlManager.trainTaskSharesList(),
                    TrainingDataBean.class, mapParameter, new HttpRequestListener() {
                      @Override public void onSuccess(Object result) {
                        // A null result skips every list and loading-state update; only the
                        // refresh spinner is stopped below.
                        if (result != null) {
                          TrainingDataBean bean = (TrainingDataBean) result;
                          if (bean.getExecuteStatus() == 0) {
                            isNextPage = bean.getValues().isHasNext();
                            // Stops paging when the next page does not move forward. If the server
                            // reports nextPage 3 while pageNumber is 3, isNextPage becomes false
                            // even if hasNext was true. If it reports 4, pageNumber becomes 4 for
                            // the next load-more.
                            if (bean.getValues().getNextPage() <= pageNumber) {
                              isNextPage = false;
                            } else {
                              pageNumber = bean.getValues().getNextPage();
                            }
                            // Replaces rather than appends for the first load, refresh and retry,
                            // since only load-more sets isLoadMore.
                            if (!isLoadMore) {
                              mList.clear();
                            }
                            if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                              mList.addAll(bean.getValues().getResult());
                            }
                            if (isNextPage) {
                              mAdapter.loadMoreComplete();
                            } else {
                              mAdapter.loadMoreEnd();
                            }
                            // The success state is replaced by the no-content tip when the list
                            // ends up empty.
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                            if (StringUtil.isListEmpty(mList)) {
                              lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无相关内容~");
                            }
                            mAdapter.setNewData(mList);
                          } else {
                            // Rows already shown stay visible and only the footer reports the
                            // failure; an empty list gets the full-screen error with the server's
                            // message.
                            if (!StringUtil.isListEmpty(mList)) {
                              mAdapter.loadMoreFail();
                            } else {
                              lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL,
                                      bean.getErrorMsg());
                            }
                          }
                        }
                        // Runs for null and non-null results alike, so the spinner always stops
                        // after a response.
                        swRefresh.setRefreshing(false);
                      }

                      @Override public void onError(String message) {
                        // Transport errors make the same choice between a footer failure and a
                        // full-screen error.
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
