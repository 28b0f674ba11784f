/*
 * Shows a paged, pull-to-refresh list of training tasks from the training task list endpoint, and
 * opens a task's details when a row is tapped. Paging runs on the inherited isLoadMore, isNextPage
 * and pageNumber fields. Refresh and retry clear isLoadMore, so page 1 is requested and the list
 * is replaced. Load-more sets isLoadMore, so the stored next page is requested and its rows are
 * appended. initEvent attaches its listeners to the adapter that initView creates.
 */
package com.evberio.clm.activity.home.training;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.training.TraningListAdapter;
import com.evberio.clm.bean.home.training.TrainingBean;
import com.evberio.clm.bean.home.training.TrainingDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrainingListActivity extends BaseCommActivity {

  @BindView(R.id.rv_data)
  RecyclerView rvData;
  @BindView(R.id.sw_refresh)
  SwipeRefreshLayout swRefresh;
  @BindView(R.id.ly_load)
  LoadingLayout lyLoad;

  /**
   * Receives the whole of mTrainList on each successful load, so adapter positions index directly
   * into mTrainList.
   */
  private TraningListAdapter mTraningListAdapter;
  /**
   * Holds the rows from every page loaded so far; created in initData, cleared on a page-1 load
   * and appended to on load-more.
   */
  private ArrayList<TrainingBean> mTrainList;

  @Override public int getLayoutId() {
    return R.layout.activity_training_list;
  }

  @Override public void initView() {
    super.initView();
    ButterKnife.bind(this);
    setTitleBar(false, "培训任务", null, null, 0, 0, null);
    swRefresh.setColorSchemeResources(R.color.color_theme);
    mTraningListAdapter = new TraningListAdapter();
    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    rvData.setLayoutManager(layoutManager);
    rvData.setAdapter(mTraningListAdapter);
  }

  @Override public void initEvent() {
    super.initEvent();
    mTraningListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TrainingBean>() {
      @Override public void onItemClick(BaseQuickAdapter<TrainingBean, ? extends BaseViewHolder> adapter, View view, int position) {
        // Looks up the tapped row in mTrainList by position and passes its task id and name to the
        // details screen.
        NavigationUtils.openTrainTaskDetails((Activity) mContext,mTrainList.get(position).getTaskId(),mTrainList.get(position).getName());
      }
    });

    mTraningListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        // isNextPage comes from the last successful response; when it is false, the footer is set
        // to its end state and no request is sent.
        if (isNextPage) {
          isLoadMore = true;
          getTrainTaskList();
        } else {
          mTraningListAdapter.loadMoreEnd();
        }
      }
    }, rvData);

    swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Clearing isLoadMore asks for page 1 and makes the success handler replace the list
        // instead of appending to it.
        isLoadMore = false;
        getTrainTaskList();
      }
    });

    // Retrying from the loading layout's tip works like a pull-to-refresh: a page-1 request that
    // replaces the list.
    lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
      @Override public void onTipsClick() {
        isLoadMore = false;
        getTrainTaskList();
      }
    });
  }

  @Override public void initData() {
    super.initData();
    mTrainList = new ArrayList<>();
    // The full-screen loading state is set only for this first load; later loads rely on the swipe
    // spinner or the load-more footer.
    lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
    getTrainTaskList();
  }

  private void getTrainTaskList() {
    Map<String, Object> mapParameter = new HashMap<>();
    mapParameter.put("status", "I");
    // Sends page 1 whenever isLoadMore is false, whatever pageNumber holds. Example: after a
    // response with nextPage 3, a load-more asks for page 3, but a refresh still asks for page 1.
    mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
    mapParameter.put("pageSize", pageSize);
    HttpAsyncTaskRequest.getInstance()
            .onPostParam(mContext, "", false, RequestUrlManager.trainTaskList(),
                    TrainingDataBean.class, mapParameter, new HttpRequestListener() {
                      @Override public void onSuccess(Object result) {
                        TrainingDataBean bean = (TrainingDataBean) result;
                        // An executeStatus of 0 counts as success; any other value goes to the
                        // failure branch, which shows bean.getErrorMsg().
                        if (bean.getExecuteStatus() == 0) {
                          isNextPage = bean.getValues().isHasNext();
                          // Stores the server's next page for the next load-more; a refresh needs
                          // no reset because it sends 1 directly.
                          pageNumber = bean.getValues().getNextPage();
                          if (!isLoadMore) {
                            mTrainList.clear();
                          }
                          if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                            mTrainList.addAll(bean.getValues().getResult());
                          }

                          if (isNextPage) {
                            mTraningListAdapter.loadMoreComplete();
                          } else {
                            mTraningListAdapter.loadMoreEnd();
                          }
                          // Sets the success state first, then replaces it with the no-content tip
                          // if the combined list is empty, so an empty first page shows the tip
                          // rather than a blank list.
                          lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);

                          if (StringUtil.isListEmpty(mTrainList)) {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无任何培训任务~");
                          }
                          // Hands the adapter the whole list rather than just the new page, so
                          // every load redraws from mTrainList.
                          mTraningListAdapter.setNewData(mTrainList);
                        } else {
                          // With rows already on screen, a failure only marks the load-more footer
                          // as failed and keeps the list; only an empty list switches to the
                          // full-screen failure view.
                          if (!StringUtil.isListEmpty(mTrainList)) {
                            mTraningListAdapter.loadMoreFail();
                          } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL,
                                    bean.getErrorMsg());
                          }
                        }
                        // Stops the refresh spinner whether or not the response succeeded.
                        swRefresh.setRefreshing(false);
                      }

                      // Network-level failures follow the same footer-or-full-screen rule, using
                      // the listener's message.
                      @Override public void onError(String message) {
                        if (!StringUtil.isListEmpty(mTrainList)) {
                          mTraningListAdapter.loadMoreFail();
                        } else {
                          lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                        }
                        swRefresh.setRefreshing(false);
                      }
                    });
  }
}
