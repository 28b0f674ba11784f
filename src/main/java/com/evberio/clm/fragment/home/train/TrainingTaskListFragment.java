/*
 * Shows one tab of training tasks as a paged list with pull-to-refresh, chosen by the "type"
 * argument set in newInstance. initView picks the adapter, and initData shows the loading view
 * before the first fetch. A swipe, a tap on the error tip or the fragment becoming visible calls
 * refreshData, which resets isLoadMore and fetches page 1. Load-more sets isLoadMore and fetches
 * the page stored in pageNumber. The reply callback updates mList, isNextPage and pageNumber, and
 * item clicks are wired only for type "0".
 */
package com.evberio.clm.fragment.home.train;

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
import com.evberio.clm.adapter.home.training.TrainingTaskListAdapter;
import com.evberio.clm.adapter.home.training.TraningListAdapter;
import com.evberio.clm.bean.home.test.TheTestBean;
import com.evberio.clm.bean.home.training.TrainingBean;
import com.evberio.clm.bean.home.training.TrainingDataBean;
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
 * 功能描述：培训任务列表
 */
public class TrainingTaskListFragment extends BaseCommFragment {

    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    /**
     * Raw-typed adapter: a TraningListAdapter for type "0", otherwise a TrainingTaskListAdapter.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * The one list handed to the adapter through setNewData; the type "0" click handler reads
     * taskId and name from it by position.
     */
    private ArrayList<TrainingBean> mList;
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
        // Only newInstance stores this argument, so the fragment has to be created through it.
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        if ("0".equals(type)) {
            mAdapter = new TraningListAdapter();
        } else {
            mAdapter = new TrainingTaskListAdapter();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getTrainingTaskList();
    }

    /**
     * 请求接口获取培训任务列表
     */
    private void getTrainingTaskList() {
        Map<String, Object> mapParameter = new HashMap<>();

        /* 按页签类型选择任务状态 */
        if ("0".equals(type)) {
            // Unlike the exam list, status is sent as a single letter: "0" sends "I", "1" sends
            // "C", and anything else sends "F".
            mapParameter.put("status", "I");
        } else if ("1".equals(type)) {
            mapParameter.put("status", "C");
        } else {
            mapParameter.put("status", "F");
        }
        // A refresh asks for page 1, and pageNumber moves to the server's nextPage after each
        // successful reply.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "",
                false, RequestUrlManager.trainTaskList(), TrainingDataBean.class, mapParameter, new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object object) {
                        TrainingDataBean bean = (TrainingDataBean) object;
                        // An executeStatus of 0 is success; any other value shows errorMsg through
                        // the failure branch.
                        if (bean.getExecuteStatus() == 0) {
                            isNextPage = bean.getValues().isHasNext();
                            pageNumber = bean.getValues().getNextPage();
                            // A refresh clears mList first and a load-more appends to it. For
                            // example, after 10 rows with nextPage 2, a load-more sends pageNo 2
                            // and the next 10 rows take mList to 20.
                            if (!isLoadMore)
                                mList.clear();
                            if (!StringUtil.isListEmpty(bean.getValues().getResult()))
                                mList.addAll(bean.getValues().getResult());

                            // The hasNext flag from the reply decides whether the footer can load
                            // again or shows its end state.
                            if (isNextPage)
                                mAdapter.loadMoreComplete();
                            else
                                mAdapter.loadMoreEnd();

                            lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                            // Checked after LOAD_SUCESSS so that an empty result ends on the
                            // no-content message.
                            if (StringUtil.isListEmpty(mList))
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无培训任务~");

                            mAdapter.setNewData(mList);
                        } else {
                            // The footer reports the failure when rows are visible; otherwise the
                            // full failure view appears, and its tip calls refreshData.
                            if (!StringUtil.isListEmpty(mList))
                                mAdapter.loadMoreFail();
                            else
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());

                        }
                        // The spinner is stopped whether the status was success or failure.
                        swRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message) {
                        // A network error uses the same rows-versus-empty choice as a failed
                        // status.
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
                // A request is made only while the previous reply reported hasNext; otherwise the
                // footer is closed.
                if (isNextPage) {
                    isLoadMore = true;
                    getTrainingTaskList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        /*Item点击事件*/
        if ("0".equals(type)) {
            // Only type "0" rows open the detail screen, passing the task's id and name read from
            // mList at the clicked position.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TheTestBean>() {
                @Override
                public void onItemClick(BaseQuickAdapter<TheTestBean, ? extends BaseViewHolder> adapter, View view, int position) {
                    NavigationUtils.openTrainTaskDetails(getActivity(), mList.get(position).getTaskId(), mList.get(position).getName());
                }
            });
        }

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
    public static TrainingTaskListFragment newInstance(String type) {
        TrainingTaskListFragment trainingTaskListFragment = new TrainingTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        trainingTaskListFragment.setArguments(bundle);
        return trainingTaskListFragment;
    }

    /*刷新数据*/
    private void refreshData() {
        // No request is made until the fragment has a context.
        if (null != mContext) {
            // Resetting isLoadMore makes the request use page 1 and makes the reply replace mList.
            isLoadMore = false;
            getTrainingTaskList();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Each time the fragment becomes visible, the list is fetched again from page 1.
        refreshData();
    }
}
