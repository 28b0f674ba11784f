/*
 * Loads and shows one enterprise learning-task list, chosen by the "type" argument that
 * newInstance stores. initView reads that argument and wires the RecyclerView to the adapter.
 * getLearnTaskList posts a request to one of two URLs; on reply it rebuilds mList, sets the
 * LoadingLayout state and stops the refresh spinner. It runs from initData, pull-to-refresh, a tap
 * on the loading layout's tips and onFragmentVisible. The whole list comes back in one request,
 * with no paging.
 */
package com.evberio.clm.fragment.enterprise;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.enterprise.EnterpriseTaskAdapter;
import com.evberio.clm.bean.enterprise.EnterpriseTaskDataBean;
import com.evberio.clm.bean.enterprise.EnterpriseTaskValuesBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;

/**
 * @描述： 企业学习任务
 */
public class EnterpriseTaskFragment extends BaseCommFragment {

    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private EnterpriseTaskAdapter mAdapter;
    // 类型
    String type;
    /**
     * Holds only entries whose content list is non-empty. It is emptied and refilled on every
     * successful reply.
     */
    private ArrayList<EnterpriseTaskValuesBean> mList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enterprise_task;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        swRefresh.setColorSchemeResources(R.color.color_theme);
        // Requires the Bundle set by newInstance; a fragment created without arguments gets null
        // from getArguments and fails here.
        type = getArguments().getString("type");
        mList = new ArrayList<>();
        mAdapter = new EnterpriseTaskAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        getLearnTaskList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Starts in the loading state; the first reply switches it to success, no content or
        // failure.
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLearnTaskList();
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getLearnTaskList();
            }
        });
    }

    private void getLearnTaskList() {
        String url;
        // "0" selects the not-started URL, and any other value, including null, selects the
        // started one. EnterpriseFragment passes "0" for its first tab and "1" for its second.
        if ("0".equals(type)) {
            url = RequestUrlManager.getLearnNoStart();
        } else {
            url = RequestUrlManager.getLearnHasStart();
        }
        // Sends no parameter map; the reply is parsed as EnterpriseTaskDataBean and passed to
        // onSuccess.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, url, EnterpriseTaskDataBean
                .class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                EnterpriseTaskDataBean bean = (EnterpriseTaskDataBean) result;
                // Only status 0 counts as success. Any other status shows the server's error
                // message as a failure and leaves mList and the adapter untouched.
                if (bean.getExecuteStatus() == 0) {
                    // Clearing first means repeated refreshes replace the list rather than
                    // stacking duplicates.
                    mList.clear();
                    if (!StringUtil.isListEmpty(bean.getValues())) {
                        for (int i = 0; i < bean.getValues().size(); i++) {
                            // Entries with empty content are skipped. For example, three returned
                            // entries where the second has no content leave two items in mList.
                            if (!StringUtil.isListEmpty(bean.getValues().get(i).getContent())) {
                                mList.add(bean.getValues().get(i));
                            }
                        }
                    }
                    // The empty check runs after filtering, so a reply whose entries all lack
                    // content shows the no-tasks message.
                    if (StringUtil.isListEmpty(mList)) {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂时还没有任何任务哦~");
                    } else {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                    }
                    // The same mList object is handed to the adapter on every success.
                    mAdapter.setNewData(mList);
                } else {
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                }
                swRefresh.setRefreshing(false);
            }

            @Override
            public void onError(String message) {
                // On request failure the spinner stops and the message is shown as a failure,
                // while mList keeps whatever it last held.
                swRefresh.setRefreshing(false);
                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
            }
        });
    }

    /**
     * 按类型创建实例
     *
     * @param type
     * @return
     */
    public static EnterpriseTaskFragment newInstance(String type) {
        // Stores type under the key "type", which initView reads back.
        EnterpriseTaskFragment missionEndFragment = new EnterpriseTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        missionEndFragment.setArguments(bundle);
        return missionEndFragment;
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // The request is skipped while mContext is null.
        if (mContext != null) {
            getLearnTaskList();
        }
    }
}
