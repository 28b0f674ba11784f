/*
 * Shows a paged, pull-to-refresh list of people linked to a training task, here those who signed
 * up, with their total count in the title. The task comes from the TrainBean in the launching
 * intent. Each fetch posts taskId, page and page size to getUrl(), then replaces or appends rows
 * depending on isLoadMore. Refresh, retry and load-more all go through getUserList and share the
 * inherited isLoadMore, isNextPage and pageNumber. Subclasses change only the title, the empty
 * text and the URL.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.base.BasePageBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 培训讲师-报名人员列表（CheckSignNumsActivity 为签到人员）
 */
public class CheckBaomingNumsActivity extends BaseCommActivity {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    private TrainBean trainBean;
    /**
     * Created in initData and handed to the adapter on each success; it holds every loaded page.
     */
    private ArrayList<UserBean> mList;

    /**
     * Built when the field is initialised, so it already exists when initView attaches it to the
     * RecyclerView.
     */
    private final BaseQuickAdapter<UserBean, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.item_train_user) {
                @Override
                protected void convert(BaseViewHolder helper, UserBean item) {
                    helper.setText(R.id.tv_user_name, item.fullName);
                    helper.setText(R.id.tv_user_time, item.time);
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.activity_training_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        // The title comes from getTitleName, so subclasses show their own title before any data
        // arrives.
        setTitleBar(false, getTitleName(), null, null, 0, 0, null);
        // TrainDetailActivity passes its TrainBean under the R.string.bunle key.
        trainBean = (TrainBean) getIntent().getExtras().getSerializable(getString(R.string.bunle));
        swRefresh.setColorSchemeResources(R.color.color_theme);
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Must exist before the first reply, because onSuccess and onError both read it.
        mList = new ArrayList<>();
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getUserList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage comes from the last successful reply; when it is false the footer
                // shows the end instead of fetching again.
                if (isNextPage) {
                    isLoadMore = true;
                    getUserList();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, rvData);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh and retry reset isLoadMore so the request asks for page 1 and the reply
                // replaces the rows.
                isLoadMore = false;
                getUserList();
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                isLoadMore = false;
                getUserList();
            }
        });
    }

    protected String getTitleName() {
        return "报名人员";
    }

    protected String getEmptyText() {
        return "暂无报名人员~";
    }

    protected String getUrl() {
        return RequestUrlManager.trainTaskBaomingNums();
    }

    private void getUserList() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("taskId", trainBean.getTaskId());
        // pageNumber holds the next page from the previous reply. Example: after page 1 returns
        // nextPage 2, a load-more sends pageNo 2, while a refresh always sends 1.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, getUrl(),
                UserDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        UserDataBean bean = (UserDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            // The count in the title is the server's totalCount, not the number of
                            // rows loaded so far.
                            setTitleText(getTitleName() + "(" + bean.values.totalCount + ")");
                            isNextPage = bean.values.isHasNext();
                            pageNumber = bean.values.getNextPage();
                            // A refresh or retry replaces the rows; a load-more appends to them.
                            if (!isLoadMore) {
                                mList.clear();
                            }
                            if (!StringUtil.isListEmpty(bean.values.result)) {
                                mList.addAll(bean.values.result);
                            }
                            if (isNextPage) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                            // Success is set first and then replaced by the empty message when no
                            // rows remain, so an empty first page shows getEmptyText.
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                            if (StringUtil.isListEmpty(mList)) {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, getEmptyText());
                            }
                            // The whole accumulated list is handed over on every success, for both
                            // refresh and load-more.
                            mAdapter.setNewData(mList);
                        } else {
                            // With rows already shown, the failure goes to the load-more footer
                            // and the rows stay; with none, the whole page shows the error.
                            if (!StringUtil.isListEmpty(mList)) {
                                mAdapter.loadMoreFail();
                            } else {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                            }
                        }
                        // The refresh spinner is stopped on success and on a failed status;
                        // onError below stops it as well.
                        swRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message) {
                        if (!StringUtil.isListEmpty(mList)) {
                            mAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                        }
                        swRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Reply shape: values carries the paging fields from BasePageBean, plus the total count and
     * the rows.
     */
    static class UserDataBean extends BaseBean {
        UserValuesBean values;
    }

    static class UserValuesBean extends BasePageBean {
        int totalCount;
        ArrayList<UserBean> result;
    }

    static class UserBean {
        String fullName;
        String time;
    }
}
