/*
 * Shows one paged list of learning projects from a single endpoint, filtering by a status
 * parameter derived from the "type" argument. newInstance stores the type, initView reads it and
 * wires the adapter, and initData shows the loading state and sends the first request. initEvent
 * routes scroll-triggered paging, pull-to-refresh and the retry tip to getLearnProjectList, and
 * item clicks to the project details screen. The paging state (isLoadMore, pageNumber, isNextPage,
 * pageSize) comes from the base class. refreshData clears isLoadMore so the next response replaces
 * mList instead of being appended to it.
 */
package com.evberio.clm.fragment.me;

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
import com.evberio.clm.adapter.shopping.LearnProjectAdapter;
import com.evberio.clm.bean.me.LearnProjectBean;
import com.evberio.clm.bean.me.LearnProjectDataBean;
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
 * @desc 学习项目
 */
public class LearnProjectFragment extends BaseCommFragment {


    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    /**
     * Raw argument from newInstance; it must parse as an integer because Integer.valueOf(type) is
     * used in initView and in the item click handler.
     */
    String type;
    private LearnProjectAdapter mAdapter;
    /**
     * Holds every page received since the last refresh; item clicks index into it by adapter
     * position, so it must match what the adapter shows.
     */
    private ArrayList<LearnProjectBean> mList;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_learn_project;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        swRefresh.setColorSchemeResources(R.color.color_theme);
        // Depends on the bundle that newInstance attaches; no default is applied if "type" is
        // absent.
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        mAdapter = new LearnProjectAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
        mAdapter.setType(Integer.valueOf(type));
    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getLearnProjectList();
    }

    /**
     * 根据状态 请求接口
     */
    private void getLearnProjectList() {
        // The status parameter changes shape with the type: "0" sends a list of two codes, "1"
        // sends the single code "C", and any other value sends "F".
        ArrayList<String> list = new ArrayList<>();
        Map<String, Object> mapParameter = new HashMap<>();
        if ("0".equals(type)){
            list.add("N");
            list.add("I");
            mapParameter.put("status", list);
        } else if ("1".equals(type)){
            mapParameter.put("status", "C");
        } else {
            mapParameter.put("status", "F");
        }
        // A refresh always asks for page 1; a load-more sends the nextPage from the previous
        // response, e.g. nextPage 3 gives pageNo 3.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnProjectList(), LearnProjectDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LearnProjectDataBean bean = (LearnProjectDataBean) result;

                // Only executeStatus 0 is treated as success; any other value takes the failure
                // branch with the server's error message.
                if (bean.getExecuteStatus() == 0) {
                    isNextPage = bean.getValues().isHasNext();
                    pageNumber = bean.getValues().getNextPage();

                    // Only a fresh load discards old rows; a load-more appends to them.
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
                    // Success is set first and then replaced by the empty message when no rows
                    // exist after merging.
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                    if (StringUtil.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无学习项目~");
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
                swRefresh.setRefreshing(false);
            }

            @Override
            public void onError(String message) {
                // The spinner is stopped before choosing between footer failure and full-layout
                // failure, matching the success path.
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
                    getLearnProjectList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnProjectBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LearnProjectBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The type passed to the details screen is remapped only for "2", which becomes 3;
                // for example, "1" passes 1 and "2" passes 3.
                if("2".equals(type))
                NavigationUtils.openLearnProjectDetails(mContext, mList.get(position).getProjectId(), 3);
                else
                NavigationUtils.openLearnProjectDetails(mContext, mList.get(position).getProjectId(), Integer.valueOf(type));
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

    public static LearnProjectFragment newInstance(String type) {
        LearnProjectFragment myFavoriteFragment = new LearnProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        myFavoriteFragment.setArguments(bundle);
        return myFavoriteFragment;
    }

    /**
     * Skips the request while mContext is null; unlike the plan list, this list is not reloaded
     * when the fragment becomes visible.
     */
    private void refreshData() {
        if (mContext != null) {
            isLoadMore = false;
            getLearnProjectList();
        }
    }
}
