/*
 * Shows a paged, pull-to-refresh list of recommended courses with a loading/error layout, a search
 * entry, a customer-service entry, a sort button and a back-to-top button. initView binds views
 * and attaches the adapter, initData starts the first request, and initEvent wires clicks,
 * load-more, scroll, refresh and retry. Every load path goes through getRecommendedCourseUrl. That
 * method reads the base-class paging fields isLoadMore, pageNumber, pageSize and isNextPage, and
 * its callback writes isNextPage and pageNumber back and fills mCourseList, the list handed to the
 * adapter.
 */
package com.evberio.clm.fragment.course;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.adapter.home.NewCourseAdapter;
import com.evberio.clm.bean.home.CourseDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.listener.RecyclerViewScrollListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 课程
 *
 */
public class CourseFragment extends BaseCommFragment implements View.OnClickListener {


    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.fl_service)
    FrameLayout flService;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.iv_return_top)
    ImageView ivReturnTop;
    @BindView(R.id.fl_sort)
    FrameLayout flSort;
    Unbinder unbinder;

    //相关参数
    private NewCourseAdapter mCourseAdapter;
    /**
     * Created in initData and passed to the adapter on each successful load, so its indexes match
     * adapter positions; it is null before initData.
     */
    private ArrayList<CourseBean> mCourseList;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    public void initView() {
        super.initView();
        // Every @BindView field is null until this bind runs, and the adapter is created just
        // below, so initView must come before initData and initEvent, which use both.
        ButterKnife.bind(this, layoutView);

        swRefresh.setColorSchemeResources(R.color.color_theme);

        //列表
        mCourseAdapter = new NewCourseAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mCourseAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        mCourseList = new ArrayList<>();
        // 显示加载中
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getRecommendedCourseUrl();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //设置Item的点击事件
        mCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The item is read from mCourseList by adapter position; that works because the
                // same list was given to the adapter through setNewData.
                CourseBean courseBean = mCourseList.get(position);
                if (courseBean.isHidden()) {
                    ToastUtil.showCustomToast(mContext, "此课程已屏蔽不能观看");
                } else {
                    NavigationUtils.openCourseDetailIfPublic(mContext, courseBean.getZbxCourseId(), Long.valueOf(courseBean.getId()), courseBean.getOriginType(), "C");
                }
            }
        });

        //加载更多
        mCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                 @Override
                                                 public void onLoadMoreRequested() {
                                                     // isNextPage comes from the last successful
                                                     // response; once it is false, the adapter is told
                                                     // the list has ended and no request is sent.
                                                     if (isNextPage) {
                                                         // Setting isLoadMore makes the request send
                                                         // pageNumber instead of 1, and makes the callback
                                                         // append to the list instead of clearing it.
                                                         isLoadMore = true;
                                                         getRecommendedCourseUrl();
                                                     } else {
                                                         mCourseAdapter.loadMoreEnd();
                                                     }
                                                 }
                                             }, rvData
        );

        // 监听列表滑动，控制回到顶部按钮的显示与隐藏
        rvData.addOnScrollListener(new RecyclerViewScrollListener(new RecyclerViewScrollListener.HideScrollListener() {
            @Override
            public void onHide() {
                hideTopAnim();
            }

            @Override
            public void onShow() {
                // The hide animation only moves and fades the button, so it is made visible here
                // only when it is GONE.
                if (ivReturnTop.getVisibility() == View.GONE) {
                    ivReturnTop.setVisibility(View.VISIBLE);
                }
                ivReturnTop.animate()
                        .alpha(1.0f)
                        .translationY(0)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator(3.f));
            }

            @Override
            public void onTop() {
                hideTopAnim();
            }
        }));

        // 刷新监听
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets to page 1; the old items stay on screen until the new
                // response clears and replaces them.
                isLoadMore = false;
                getRecommendedCourseUrl();
            }
        });

        // 错误页面点击事件
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // The retry from the error page also starts over at page 1.
                isLoadMore = false;
                getRecommendedCourseUrl();
            }
        });

        flService.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        flSort.setOnClickListener(this);
        ivReturnTop.setOnClickListener(this);

    }

    /**
     * 隐藏回到顶部按钮
     */
    private void hideTopAnim() {
        // The cast requires the button's parent to be a RelativeLayout; with any other parent,
        // this throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivReturnTop.getLayoutParams();
        // Slides the button down by its height plus bottom margin while fading it out. For
        // example, a height of 40px and a bottom margin of 16px give translationY 56, which moves
        // it fully below its resting spot.
        ivReturnTop.animate()
                .alpha(0.f)
                .translationY(ivReturnTop.getHeight() + layoutParams.bottomMargin)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator(3.f));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:  // 跳转到搜索页面
                startActivity(SearchActivity.class);
                break;
            case R.id.iv_return_top: // 返回顶部
                // Jumps to the first item without smooth scrolling, then hides the button
                // directly.
                rvData.scrollToPosition(0);
                hideTopAnim();
                break;
            case R.id.fl_sort: // 置顶课程排序
                CommonHttpRequest.getTopCourseSort(mContext, null);
                break;
            case R.id.fl_service: // 在线客服
                NavigationUtils.startServiceActivity(mContext, "在线客服");
                break;
        }
    }


    /**
     * 获取推荐课程接口
     */
    private void getRecommendedCourseUrl() {
        Map<String, Object> mapParameter = new HashMap<>();
        // For example, the first load sends pageNo 1. If that reply has hasNext true and nextPage
        // 2, the next load-more sends pageNo 2 and appends its items.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);
        mapParameter.put("driverType", "M");
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "搜索中...", false, RequestUrlManager.getRecommendedCourseUrl(), CourseDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                CourseDataBean bean = (CourseDataBean) result;
                // Data is used only when executeStatus is 0 and values is present; any other reply
                // falls to the failure branch.
                if (bean.getExecuteStatus() == 0 && bean.getValues() != null) {
                    isNextPage = bean.getValues().isHasNext();
                    // Stored now so that the next load-more request asks for the page the server
                    // named.
                    pageNumber = bean.getValues().getNextPage();
                    // Clearing happens here, after data has arrived, so a refresh or retry that
                    // fails leaves the old list intact.
                    if (!isLoadMore) {
                        mCourseList.clear();
                    }
                    if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                        mCourseList.addAll(bean.getValues().getResult());
                    }
                    if (isNextPage) {
                        mCourseAdapter.loadMoreComplete();
                    } else {
                        mCourseAdapter.loadMoreEnd();
                    }
                    // 隐藏加载布局
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                    if (StringUtil.isListEmpty(mCourseList)) {
                        // 无数据
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, "暂无任何课程~");
                    }
                    // The same list instance is passed again each time, so the adapter always
                    // shows the full accumulated list.
                    mCourseAdapter.setNewData(mCourseList);
                } else {
                    // With items already shown, only the load-more footer reports failure; with
                    // none, the whole page shows the error.
                    if (!StringUtil.isListEmpty(mCourseList)) {
                        //已有数据时，显示加载更多失败
                        mCourseAdapter.loadMoreFail();
                    } else {
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                    }
                }
                // The refresh spinner is stopped on both success and failure, so it never stays
                // spinning after a reply.
                swRefresh.setRefreshing(false);
            }

            @Override
            public void onError(String message) {
                // A network error follows the same rule: footer failure if items exist, full error
                // page with the message if not.
                if (!StringUtil.isListEmpty(mCourseList)) {
                    //已有数据时，显示加载更多失败
                    mCourseAdapter.loadMoreFail();
                } else {
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                }
                swRefresh.setRefreshing(false);
            }
        });
    }


}
