/*
 * Shows the user's self-study list as a paged list with pull-to-refresh. Each path into the data
 * goes through getSelfStudy: the first load, a swipe refresh, a retry tap on the loading layout,
 * and a load-more at the list end. The inherited isLoadMore flag decides whether a response
 * replaces or extends mMyLearnList. Each successful response sets the paging state isNextPage and
 * pageNumber, so a load-more asks for the page the server last named as next. The add-learning
 * button starts hidden, appears once the list has content, and slides out or back as the list
 * scrolls.
 */
package com.evberio.clm.activity.home.learn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evberio.clm.R;
import com.evberio.clm.adapter.home.learn.LearnAdapter;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.bean.home.learn.LearnDataBean;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.listener.RecyclerViewScrollListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySelfStudyActivity extends BaseCommActivity {


    @BindView(R.id.tv_add_learning)
    TextView tvAddLearning;

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * Created in initData and handed to the adapter after each successful response. A refresh
     * clears it and a load-more appends to it. Whether it is empty decides if a failure shows the
     * full-page error or only the adapter's load-more failure footer.
     */
    private ArrayList<LearnBean> mMyLearnList;//  用于保存学习列表
    private LearnAdapter mMyLearnAdapter; //  学习适配器


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_self_study;
    }


    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "我的自学", null, null, 0, 0, null);


        // Stays hidden until a response yields at least one item, so an empty list shows only the
        // no-content state.
        tvAddLearning.setVisibility(View.GONE);
        swRefresh.setColorSchemeResources(R.color.color_theme);

        mMyLearnAdapter = new LearnAdapter();
        LinearLayoutManager myLearnLayoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(myLearnLayoutManager);
        rvData.setAdapter(mMyLearnAdapter);
        mMyLearnAdapter.setType(1);
    }

    @Override
    public void initData() {
        super.initData();
        mMyLearnList = new ArrayList<>();
        // The full-page loading state shows before the first request, and the response handlers
        // replace it.
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getSelfStudy();
    }


    @Override
    public void initEvent() {
        super.initEvent();
        mMyLearnAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches only when the last response said another page exists. Otherwise the
                // adapter is told the list has ended so it stops asking.
                if (isNextPage) {
                    isLoadMore = true;
                    getSelfStudy();
                } else {
                    mMyLearnAdapter.loadMoreEnd();
                }
            }
        }, rvData);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh and retry both reset isLoadMore, so the request asks for page 1 and the
                // success handler clears the old rows before adding new ones.
                isLoadMore = false;
                getSelfStudy();
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                isLoadMore = false;
                getSelfStudy();
            }
        });
        tvAddLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHttpRequest.getTopCourseSort(mContext, null);
            }
        });
        // The scroll listener drives the button through onHide and onShow; onTop is empty, so
        // reaching the top does nothing extra.
        rvData.addOnScrollListener(new RecyclerViewScrollListener(new RecyclerViewScrollListener.HideScrollListener() {
            @Override
            public void onHide() {
                hideTopAnim();
            }

            @Override
            public void onShow() {
                // Reverses hideTopAnim by fading the button back in and returning it to its
                // laid-out position over 300 ms, decelerating.
                tvAddLearning.animate().alpha(1).translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator(3));
            }

            @Override
            public void onTop() {

            }
        }));
    }

    /**
     * 上推隐藏
     */
    private void hideTopAnim() {
        // The cast requires the button's parent to be a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAddLearning.getLayoutParams();
        // Fades the button out while sliding it down by its own height plus its bottom margin. For
        // example, a height of 120 px and a margin of 30 px gives a translationY of 150.
        tvAddLearning.animate().alpha(0)
                .translationY(tvAddLearning.getHeight() + layoutParams.bottomMargin)
                .setDuration(300).setInterpolator(new AccelerateInterpolator(3));
    }

    /**
     * 获取自学学习列表信息
     */
    private void getSelfStudy() {
        // The same status list is sent for both the courseStatus and planStatus filters.
        List<String> statusList = new ArrayList<>();
        statusList.add("N");
        statusList.add("I");
        statusList.add("C");


        Map<String, Object> mapParameter = new HashMap<>();
        // A load-more sends the page number from the previous response, and every other call asks
        // for page 1. For example, after a response with nextPage 3, reaching the end posts pageNo
        // 3, while a swipe refresh posts pageNo 1.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("courseStatus", statusList);
        mapParameter.put("planStatus", statusList);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.getSelfStudy(),
                LearnDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result skips all list updates but still stops the refresh spinner
                        // at the end of this method.
                        if (result != null) {
                            LearnDataBean bean = (LearnDataBean) result;
                            // Only an executeStatus of 0 counts as success; any other value takes
                            // the failure branch with the bean's error message.
                            if (bean.getExecuteStatus() == 0) {
                                isNextPage = bean.getValues().isHasNext();
                                pageNumber = bean.getValues().getNextPage();
                                if (!isLoadMore) {
                                    mMyLearnList.clear();
                                }
                                if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                    mMyLearnList.addAll(bean.getValues().getResult());
                                }

                                // loadMoreComplete lets the adapter request another page later,
                                // while loadMoreEnd marks the list finished and stops further
                                // requests.
                                if (isNextPage) {
                                    mMyLearnAdapter.loadMoreComplete();
                                } else {
                                    mMyLearnAdapter.loadMoreEnd();
                                }
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                                // A non-empty list reveals the button. An empty list overrides the
                                // success state just set with the no-content message.
                                if (!StringUtil.isListEmpty(mMyLearnList)) {
                                    if (tvAddLearning.getVisibility() == View.GONE) {
                                        tvAddLearning.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无任何自学~");
                                }
                                // The adapter always receives the whole accumulated list, not only
                                // the newly fetched page.
                                mMyLearnAdapter.setNewData(mMyLearnList);
                            } else {
                                // If rows are already showing, they are kept and only the
                                // load-more footer is marked failed. With no rows, the whole page
                                // shows the error and its retry handler.
                                if (!StringUtil.isListEmpty(mMyLearnList)) {
                                    mMyLearnAdapter.loadMoreFail();
                                } else {
                                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                                }
                            }
                        }
                        // Runs for both a null and a non-null result, so the swipe spinner always
                        // stops.
                        swRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message) {
                        if (!StringUtil.isListEmpty(mMyLearnList)) {
                            mMyLearnAdapter.loadMoreFail();
                        } else {
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                        }
                        swRefresh.setRefreshing(false);
                    }
                });
    }


}
