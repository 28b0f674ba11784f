/*
 * Runs the home screen: a swipe-to-refresh list of recommended courses whose header holds a
 * banner, a four-item function grid, a course research list and a grid of new courses. initView
 * builds the adapters and puts the header view into the recommended list, and initData fills the
 * fixed function and research entries. refreshData then fires independent async requests, and each
 * one fills one part of the header or list when it answers. Clicks route through onClick or
 * per-adapter listeners to other screens, and the banner's auto-play follows the fragment's
 * visibility.
 */
package com.evberio.clm.fragment.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.activity.home.learn.LearnHomePageActivity;
import com.evberio.clm.activity.home.test.TheTestHomePageActivity;
import com.evberio.clm.activity.home.training.TrainingListActivity;
import com.evberio.clm.adapter.home.CourseResearchAdapter;
import com.evberio.clm.adapter.home.HomeFunctionAdapter;
import com.evberio.clm.adapter.home.NewCourseAdapter;
import com.evberio.clm.adapter.home.RecommendedCourseAdapter;
import com.evberio.clm.bean.home.CourseCountDataBean;
import com.evberio.clm.bean.home.CourseDataBean;
import com.evberio.clm.bean.home.CourseResearchBean;
import com.evberio.clm.bean.home.FunctionBean;
import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.bean.home.HomeDataBean;
import com.evberio.clm.bean.home.HomeFunctionSettingBean;
import com.evberio.clm.bean.home.HomeFunctionSettingDataBean;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.bean.home.RecommendedCourseDataBean;
import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.listener.RecyclerViewScrollListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.GlideImageLoader;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.SpacesItemDecoration;
import com.evberio.clm.ui.livepoly.activity.PolyChannelListActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 主页
 */
public class HomeFragment extends BaseCommFragment implements View.OnClickListener {
    /**
     * Spins while a refresh runs. Only getRecommendedCourse's callbacks stop it, so the other
     * refresh requests may still be running after it stops.
     */
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    /**
     * Shows the recommended courses. The whole header view is added as the adapter's header, so
     * the banner and every section scroll together with this list.
     */
    @BindView(R.id.rv_data)
    RecyclerView rvData;


    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.fl_scan)
    FrameLayout flScan;
    @BindView(R.id.fl_service)
    FrameLayout flService;
    /**
     * Faded and slid in or out by the scroll listener and by onClick. hideTopAnim casts its layout
     * params to RelativeLayout.LayoutParams.
     */
    @BindView(R.id.iv_return_top)
    ImageView ivReturnTop;

    private HomeFunctionAdapter mFunctionAdapter;
    private RecommendedCourseAdapter mRecommendedCourseAdapter;
    private CourseResearchAdapter mCourseResearchAdapter;
    private NewCourseAdapter mNewCourseAdapter;
    /**
     * Click handlers index these lists by the clicked position. The same list objects are passed
     * to setNewData, so they hold exactly what the adapters display.
     */
    private ArrayList<RecommendedCourseBean> mRecommendedCoursList;
    private ArrayList<CourseResearchBean> mCourseResearchList;
    private ArrayList<CourseBean> mNewCourseList;
    //最新课程分页
    private int newCoursePageNumber = 1;
    /**
     * Built on the first refresh tap and reused on later taps. It is cancelled by both
     * getNewCourseList callbacks.
     */
    ObjectAnimator rotationAnimator;
    /**
     * Created in initView and read by most other methods, so none of them may run before initView.
     */
    private HomeHeadViewHolder headViewHolder;

    //功能模块标题
    private String[] functionTitle = new String[]{"学习", "考试", "培训", "直播"};
    //功能模块图片
    private int[] functionIcon = new int[]{R.mipmap.icon_learning, R.mipmap.icon_the_test, R.mipmap.icon_training, R.mipmap.icon_live};

    //课程研究院标题
    private String[] courseResearchTitle = new String[]{"知识研究院", "版权学院", "企业党校", "专属学院", "中保协课程"};
    //课程研究院内容
    private String[] courseResearchContent = new String[]{"4大研究院\n28个课程学院\n111个课程学习计划", "2大版权课程\n9个课程分类\n166个课程学习计划", "6大课程主题\n23个课程方向\n278个课程学习计划", "企业内部课程\n企业内部学习计划", "保险大讲堂\n营销学院"};
    //课程研究院图片
    private int[] courseResearchIcon = new int[]{R.mipmap.image_course_research1, R.mipmap.image_course_research2, R.mipmap.image_course_research3, R.mipmap.image_course_research4, R.mipmap.image_course_research5};

    /**
     * Set from the clicked research entry's position and passed to getTopCourseSort.
     */
    private String courseResearchCode;
    /**
     * Kept in the same order as the image URLs given to the banner, so a banner click position
     * indexes this list. An empty list also tells the visibility hooks that there is no banner to
     * play.
     */
    public List<HomeBannerItem> mBannerItemList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Creates each section's layout manager and adapter on the header views, then attaches the
     * recommended adapter with the header to rvData. initData and initEvent use these adapters, so
     * they must run after this. Refreshing is switched on here because initData starts the first
     * refreshData.
     */
    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        swRefresh.setColorSchemeResources(R.color.color_theme);
        //设置刷新控件开启刷新状态
        swRefresh.setRefreshing(true);
        headViewHolder = new HomeHeadViewHolder(mContext);
        //功能模块
        mFunctionAdapter = new HomeFunctionAdapter();
        // Four columns match the four function entries, so they fill a single row.
        GridLayoutManager functionGridLayoutManager = new GridLayoutManager(mContext, 4);
        headViewHolder.rvFunction.setLayoutManager(functionGridLayoutManager);
        headViewHolder.rvFunction.setAdapter(mFunctionAdapter);

        //课程研究院
        mCourseResearchAdapter = new CourseResearchAdapter();
        LinearLayoutManager courseResearchLayoutManager = new LinearLayoutManager(mContext);
        headViewHolder.rvCourseResearch.setLayoutManager(courseResearchLayoutManager);
        headViewHolder.rvCourseResearch.setAdapter(mCourseResearchAdapter);
        //禁用嵌套的recyclerview NestedScrollview滑动事件冲突
        headViewHolder.rvCourseResearch.setNestedScrollingEnabled(false);

        //最新课程
        mNewCourseAdapter = new NewCourseAdapter();
        // Two columns with the page size of 4 used by getNewCourseList give two rows per page. The
        // spacing is 4dp converted to pixels for the device.
        GridLayoutManager newCourseLayoutManager = new GridLayoutManager(mContext, 2);
        headViewHolder.rvCourseNew.setLayoutManager(newCourseLayoutManager);
        headViewHolder.rvCourseNew.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2px(mContext, 4)));
        headViewHolder.rvCourseNew.setAdapter(mNewCourseAdapter);
        //禁用嵌套的recyclerview NestedScrollview滑动事件冲突
        headViewHolder.rvCourseNew.setNestedScrollingEnabled(false);

        //猜你喜欢
        mRecommendedCourseAdapter = new RecommendedCourseAdapter();
        // The header is added before setAdapter, so the whole header view sits at the top of
        // rvData as its first row.
        mRecommendedCourseAdapter.addHeaderView(headViewHolder.getHeadView());
        LinearLayoutManager recommendedCourseLayoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(recommendedCourseLayoutManager);
        rvData.setAdapter(mRecommendedCourseAdapter);
        mRecommendedCourseAdapter.setShowAddLearn(false);
    }

    /**
     * Fills the fixed sections from the parallel arrays, then starts the first refresh. Each index
     * i makes one entry from element i of every array, so the arrays must have equal lengths. A
     * shorter icon or content array would throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public void initData() {
        super.initData();

        // Created empty before refreshData, so banner clicks and the visibility hooks see an empty
        // list, not null, until banner data arrives.
        mBannerItemList = new ArrayList<>();

        //功能模块
        ArrayList<FunctionBean> mFunctionList = new ArrayList<>();
        for (int i = 0; i < functionTitle.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            functionBean.setIcon(functionIcon[i]);
            functionBean.setTitle(functionTitle[i]);
            mFunctionList.add(functionBean);
        }
        mFunctionAdapter.setNewData(mFunctionList);

        //课程研究院
        mCourseResearchList = new ArrayList<>();
        for (int i = 0; i < courseResearchTitle.length; i++) {
            CourseResearchBean courseResearchBean = new CourseResearchBean();
            courseResearchBean.setIcon(courseResearchIcon[i]);
            courseResearchBean.setTitle(courseResearchTitle[i]);
            courseResearchBean.setContent(courseResearchContent[i]);
            mCourseResearchList.add(courseResearchBean);
        }
        mCourseResearchAdapter.setNewData(mCourseResearchList);

        // These must exist before refreshData, because its response callbacks clear and refill
        // them.
        mRecommendedCoursList = new ArrayList<>();
        mNewCourseList = new ArrayList<>();

        refreshData();
    }


    @Override
    public void initEvent() {
        // Wires every click, refresh, banner and scroll listener. These use the adapters and
        // header views built in initView.
        super.initEvent();

        mFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FunctionBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<FunctionBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The title at the clicked position picks the screen, so reordering functionTitle
                // also reorders the targets. A title that matches none of the four cases does
                // nothing.
                switch (functionTitle[position]) {
                    case "学习":
                        startActivity(LearnHomePageActivity.class);
                        break;
                    case "考试":
                        startActivity(TheTestHomePageActivity.class);
                        break;
                    case "培训":
                        startActivity(TrainingListActivity.class);
                        break;
                    case "直播":
                        startActivity(PolyChannelListActivity.class);
                        break;
                    default:
                        break;

                }
            }
        });
        mCourseResearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseResearchBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseResearchBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The list position picks a fixed code, so the codes follow the order of
                // courseResearchTitle. Position 4 can only be clicked while getCourseCount has not
                // removed the fifth entry.
                switch (position) {
                    case 0:
                        courseResearchCode = "200000";
                        break;
                    case 1:
                        courseResearchCode = "300000";
                        break;
                    case 2:
                        courseResearchCode = "600000";
                        break;
                    case 3:
                        courseResearchCode = "400000";
                        break;
                    case 4:
                        courseResearchCode = "500000";
                        break;
                    default:
                        break;
                }
                CommonHttpRequest.getTopCourseSort(mContext,courseResearchCode);
            }
        });
        mNewCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<CourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Takes the course from mNewCourseList, the list the grid displays, at the clicked
                // position.
                NavigationUtils.startCourseDetailsIntent(getContext(), mNewCourseList.get(position));
            }
        });
        mRecommendedCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RecommendedCourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<RecommendedCourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The id string is parsed with Long.valueOf, so an id that is not numeric throws
                // NumberFormatException on click.
                NavigationUtils.openCourseDetailIfPublic(mContext, mRecommendedCoursList.get(position).getZbxCourseId(), Long.valueOf(mRecommendedCoursList.get(position).getId()).longValue(), mRecommendedCoursList.get(position).getOriginType(), "C");
            }
        });
        mRecommendedCourseAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, rvData);

        // All these views share onClick, which dispatches on view id.
        llSearch.setOnClickListener(this);
        flService.setOnClickListener(this);
        flScan.setOnClickListener(this);
        ivReturnTop.setOnClickListener(this);
        headViewHolder.ivRefresh.setOnClickListener(this);
        headViewHolder.ivCharacterTest.setOnClickListener(this);
        headViewHolder.ivLearnToTest.setOnClickListener(this);
        headViewHolder.tvRefresh.setOnClickListener(this);

        // A pull runs the same refreshData as the first load, which also resets the paging
        // counters.
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        headViewHolder.bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes mBannerItemList, which is built in the same order as the
                // banner images. "RC" opens a course detail using crsId converted to a long. "CB"
                // and "MI" open a web view of imgContent, but only when it is not empty. Any other
                // goto type does nothing.
                if (!StringUtil.isListEmpty(mBannerItemList)) {
                    HomeBannerItem homeBannerItem = mBannerItemList.get(position);
                    if (homeBannerItem != null) {
                        String gotoType = homeBannerItem.getGotoType();
                        if ("RC".equals(gotoType)) {
                            // 课程
                            NavigationUtils.openCourseDetail(getContext(), CastUtil.string2Long(homeBannerItem.getCrsId()), homeBannerItem.getOriginType());

                        } else if ("CB".equals(gotoType) || "MI".equals(gotoType)) {
                            // 链接
                            if (!TextUtils.isEmpty(homeBannerItem.getImgContent())) {
                                NavigationUtils.startWebViewActivity(mContext, "", 0, homeBannerItem.getImgContent());

                            }
                        }

                    }
                }

            }
        });
        // onShow makes the button visible and slides it back to rest. onHide and onTop both slide
        // it away through hideTopAnim.
        rvData.addOnScrollListener(new RecyclerViewScrollListener(new RecyclerViewScrollListener.HideScrollListener() {
            @Override
            public void onHide() {
                // 隐藏
                hideTopAnim();

            }

            @Override
            public void onShow() {
                // 显示
                if (ivReturnTop.getVisibility() == View.GONE) {
                    ivReturnTop.setVisibility(View.VISIBLE);
                }
                // Fades in and moves back to its resting place over 300 ms, starting fast and
                // slowing down.
                ivReturnTop.animate()
                        .alpha(1)
                        .translationY(0)
                        .setDuration(300)
                        .setInterpolator(new DecelerateInterpolator(3.f));
            }

            @Override
            public void onTop() {
                hideTopAnim();
            }
        }));

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. An id not listed falls to default and does nothing.
        switch (v.getId()) {
            case R.id.ll_search:
                // 搜索
                startActivity(SearchActivity.class);
                break;
            case R.id.iv_return_top:
                // 返回顶部
                rvData.scrollToPosition(0);
                hideTopAnim();
                break;
            case R.id.fl_service:
                // 在线客服
                NavigationUtils.startServiceActivity(mContext, "在线客服");
                break;
            case R.id.fl_scan:
                //扫一扫
                NavigationUtils.startScanCodeActivity(mContext, 1);
                break;
            // The icon and the text both start the same reload of the next new-course page.
            case R.id.iv_refresh:
            case R.id.tv_refresh:
                // The animator is built once and turns the icon to 360 degrees, 1500 ms per turn,
                // repeating until a getNewCourseList callback cancels it.
                if (rotationAnimator == null) {
                    rotationAnimator = ObjectAnimator.ofFloat(headViewHolder.ivRefresh, "rotation", 360.0f);

                    rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    rotationAnimator.setDuration(1500);
                }
                rotationAnimator.start();
                headViewHolder.tvRefresh.setText("更新中...");
                // Requests the page held in newCoursePageNumber, which the previous success
                // advanced, so each tap asks for the next batch.
                getNewCourseList();
                break;
            default:
                break;
        }
    }


    /**
     * Fades the button out and moves it down by its height plus its bottom margin, so it ends
     * fully below its place. For example, a 48px button with a 16px bottom margin moves 64px. The
     * cast throws ClassCastException unless the button's parent is a RelativeLayout.
     */
    private void hideTopAnim() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivReturnTop.getLayoutParams();

        ivReturnTop.animate()
                .alpha(0)
                .translationY(ivReturnTop.getHeight() + layoutParams.bottomMargin)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator(3.f));

    }

    /**
     * 获取banner数据
     */
    private void getBannerInfo() {
        // Only a non-null result with status 0 and a non-empty banner list replaces the banner. On
        // any other response, the previous images and mBannerItemList stay as they were.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getHomeBannerUrl(), HomeDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    HomeDataBean bean = (HomeDataBean) result;
                    if (bean.getExecuteStatus() == 0) {
                        if (bean.getValues().getBanner() != null && bean.getValues().getBanner().size() > 0) {
                            // Cleared only after the response is known to have banners, so a bad
                            // response keeps the list in step with the images still shown.
                            mBannerItemList.clear();

                            List<HomeBannerItem> mQBannerList = new ArrayList<>();
                            List<HomeBannerItem> mCBannerList = new ArrayList<>();
                            List<String> bannerItems = new ArrayList<>();
                            // Items with an empty sequence go to the unordered list, and all
                            // others go to the ordered one.
                            for (int i = 0; i < bean.getValues().getBanner().size(); i++) {
                                if (TextUtils.isEmpty(bean.getValues().getBanner().get(i).getSequence())) {
                                    mQBannerList.add(bean.getValues().getBanner().get(i));

                                } else {

                                    mCBannerList.add(bean.getValues().getBanner().get(i));
                                }
                            }

                            if (!StringUtil.isListEmpty(mCBannerList)) {
                                List<HomeBannerItem> bannerItemList = new ArrayList<>();
                                // Slot i takes every item whose sequence is i + 1. For example,
                                // sequences 2, 1, 3 come out as the items with 1, 2, 3. A sequence
                                // below 1 or above the ordered item count matches no slot, so that
                                // item is left out. A non-numeric sequence makes Integer.valueOf
                                // throw NumberFormatException.
                                for (int i = 0; i < mCBannerList.size(); i++) {
                                    for (int j = 0; j < mCBannerList.size(); j++) {

                                        if (i == Integer.valueOf(mCBannerList.get(j).getSequence()) - 1) {
                                            bannerItemList.add(mCBannerList.get(j));
                                        }

                                    }
                                }
                                // Ordered items go first, followed by unordered ones in the order
                                // the server sent them.
                                mBannerItemList.addAll(bannerItemList);
                            }

                            if (!StringUtil.isListEmpty(mQBannerList)) {
                                mBannerItemList.addAll(mQBannerList);
                            }

                            // URLs are taken from the final list, so each banner position lines up
                            // with the same index in mBannerItemList.
                            for (int i = 0; i < mBannerItemList.size(); i++) {

                                HomeBannerItem homeBannerItem = mBannerItemList.get(i);
                                bannerItems.add(homeBannerItem.getImgUrl());
                            }
                            headViewHolder.bannerView.setBannerStyle(1);//设置banner样式

                            headViewHolder.bannerView.setImageLoader(new GlideImageLoader());//设置图片加载器
                            headViewHolder.bannerView.setImages(bannerItems);//设置图片集合

                            headViewHolder.bannerView.setBannerAnimation(Transformer.ZoomOutSlide);//设置banner动画效果

                            headViewHolder.bannerView.isAutoPlay(true);//设置自动轮播
                            headViewHolder.bannerView.setDelayTime(5000);//设置轮播时间
                            headViewHolder.bannerView.setIndicatorGravity(6);//设置指示器位置（当banner模式中有指示器时）


                            headViewHolder.bannerView.start();//banner设置方法全部调用完毕时最后调用
                        }
                    }
                }

            }

            @Override
            public void onError(String message) {
                ToastUtil.showCustomToast(mContext, message);
            }
        });
    }

    /**
     * 获得最新的课程
     */
    private void getNewCourseList() {
        Map<String, Object> mapParameter = new HashMap<>();
        // Page size 4 fills the two-column grid with two rows. The page number is 1 after
        // refreshData, then whatever the last success set.
        mapParameter.put("pageNo", newCoursePageNumber);
        mapParameter.put("pageSize", 4);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLatestCourseListUrl(), CourseDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    CourseDataBean bean = (CourseDataBean) result;
                    if (bean.getExecuteStatus() == 0) {
                        // A non-empty page always replaces the grid. Only a response that
                        // reports a further page advances newCoursePageNumber; otherwise a toast
                        // is shown.
                        if (bean.getValues().getResult() != null && bean.getValues().getResult().size() > 0) {
                            mNewCourseList.clear();
                            mNewCourseList.addAll(bean.getValues().getResult());
                            mNewCourseAdapter.setNewData(mNewCourseList);
                        }
                        if (bean.getValues().isHasNext()) {
                            newCoursePageNumber = bean.getValues().getNextPage();
                        } else {
                            ToastUtils.showCustomToast(mContext, "没有更多最新的课程了哦~");
                        }
                    }
                }
                // Runs whatever the response was, so the icon stops and the label returns to its
                // idle text. Before the first tap the animator is null and the label is left
                // alone.
                if (rotationAnimator != null) {
                    rotationAnimator.cancel();
                    headViewHolder.tvRefresh.setText("换一批");
                }
            }

            @Override
            public void onError(String message) {
                if (rotationAnimator != null) {
                    rotationAnimator.cancel();
                    headViewHolder.tvRefresh.setText("换一批");
                }
            }
        });
    }

    /**
     * 获取推荐课程
     */
    private void getRecommendedCourse() {
        // Always asks for the first 10 items, so a refresh replaces the list instead of appending
        // to it.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 10);
        mapParameter.put("driverType", "M");
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getRecommendedCourseUrl(), RecommendedCourseDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    RecommendedCourseDataBean bean = (RecommendedCourseDataBean) result;
                    if (bean.getExecuteStatus() == 0) {
                        if (bean.getValues() != null) {
                            // Stores the server's paging state in the inherited isNextPage and
                            // pageNumber fields.
                            isNextPage = bean.getValues().isHasNext();
                            pageNumber = bean.getValues().getNextPage();
                        }
                        if (bean.getValues() != null && bean.getValues().getResult() != null && bean.getValues().getResult().size() > 0) {
                            mRecommendedCoursList.clear();
                            mRecommendedCoursList.addAll(bean.getValues().getResult());
                            mRecommendedCourseAdapter.setNewData(mRecommendedCoursList);
                        }
                    }
                }
                // Marks load-more as ended with a footer text after every answer, so the list
                // holds this one page. Stopping the spinner here also ends the refresh indicator
                // for the whole refreshData.
                mRecommendedCourseAdapter.setMoreText("我也是有底线的");
                mRecommendedCourseAdapter.loadMoreEnd();
                swRefresh.setRefreshing(false);
            }

            @Override
            public void onError(String message) {
                // Errors also stop the spinner, so a failed refresh does not leave it running.
                swRefresh.setRefreshing(false);
                ToastUtil.showCustomToast(mContext, message);
            }
        });
    }

    /**
     * 获取功能设置显隐信息
     */
    private void getHomeFunctionSetting() {
        // Uses a GET request, while the other home requests here use POST.
        HttpAsyncTaskRequest.getInstance().onGetParam(mContext, "", false, RequestUrlManager.getHomeFunctionSettingUrl(), HomeFunctionSettingDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    HomeFunctionSettingDataBean bean = (HomeFunctionSettingDataBean) result;
                    if (bean.getExecuteStatus() == 0) {
                        if (bean.getValues() != null && bean.getValues().size() > 0) {
                            for (HomeFunctionSettingBean settingBean : bean.getValues()) {
                                // Each module type maps to one header section: "LA" is new
                                // courses, "TE" is tests and "ST" is course research. Only status
                                // "E" changes anything, and only to VISIBLE, so a section not
                                // enabled keeps whatever visibility it already had.
                                switch (settingBean.getModuleType()) {
                                    case "LA":
                                        if ("E".equals(settingBean.getStatus())) {
                                            headViewHolder.llCourseNew.setVisibility(View.VISIBLE);
                                        }

                                        break;
                                    case "TE":
                                        if ("E".equals(settingBean.getStatus())) {
                                            headViewHolder.llTest.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    case "ST":
                                        if ("E".equals(settingBean.getStatus())) {
                                            headViewHolder.llCourseResearch.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    default:
                                        break;

                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * 获取课程研究院课程数量
     */
    private void getCourseCount() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getHomeCourseCount(), CourseCountDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                CourseCountDataBean bean = (CourseCountDataBean) result;
                // Counts are written by fixed index, so the order of courseResearchTitle must
                // match the order of these getters.
                if (bean.getExecuteStatus() == 0) {
                    mCourseResearchList.get(0).setCourseCount(bean.getValues().getKnowledgeCourse());
                    mCourseResearchList.get(1).setCourseCount(bean.getValues().getCopyrightCourseCount());
                    mCourseResearchList.get(2).setCourseCount(bean.getValues().getPartyCourseCount());
                    mCourseResearchList.get(3).setCourseCount(bean.getValues().getInsideCourseCount());
                    // 第五项可能已在之前的刷新中移除
                    if (mCourseResearchList.size() > 4) {
                        mCourseResearchList.get(4).setCourseCount(bean.getValues().getZbxCourseCount());
                    }
                }

                // The fifth entry is removed unless the stored company id, which must be a String,
                // equals the compared value. The list is rebuilt only in initData, so the removal
                // lasts across refreshes, and the size check stops a second removal.
                if (!((String) SharedPreferencesUtils.get(mContext, "company_id", "0")).equals("100276") && mCourseResearchList.size() > 4) {
                    mCourseResearchList.remove(4);
                }
                // Runs whatever the status was, so the adapter always reflects the list after a
                // possible removal.
                mCourseResearchAdapter.setNewData(mCourseResearchList);
            }

            @Override
            public void onError(String message) {

            }
        });
    }


    /**
     * 刷新数据
     */
    public void refreshData() {
        //猜你喜欢
        getRecommendedCourse();
        //功能设置
        getHomeFunctionSetting();
        //重置最新课程的分页
        newCoursePageNumber = 1;

        //重置猜你喜欢的分页
        isLoadMore = false;
        // Resets the inherited paging fields. getNewCourseList runs last, after
        // newCoursePageNumber is back to 1, so a refresh reloads the first new-course page. All
        // requests are asynchronous, so their callbacks may arrive in any order.
        pageNumber = 1;
        //课程研究院课程数量
        getCourseCount();
        //获得banner信息
        getBannerInfo();

        //最新课程信息
        getNewCourseList();
    }


    /**
     * 头部控件
     */
    class HomeHeadViewHolder {
        /**
         * These fields are set by ButterKnife.bind in the constructor from the header layout.
         */
        @BindView(R.id.banner_view)
        Banner bannerView;
        @BindView(R.id.rv_function)
        MyRecyclerView rvFunction;
        @BindView(R.id.iv_character_test)
        ImageView ivCharacterTest;
        @BindView(R.id.iv_Learn_to_test)
        ImageView ivLearnToTest;
        @BindView(R.id.ll_test)
        LinearLayout llTest;
        @BindView(R.id.rv_course_research)
        MyRecyclerView rvCourseResearch;
        @BindView(R.id.ll_course_research)
        LinearLayout llCourseResearch;
        @BindView(R.id.rv_course_new)
        MyRecyclerView rvCourseNew;
        @BindView(R.id.iv_refresh)
        ImageView ivRefresh;
        @BindView(R.id.tv_refresh)
        TextView tvRefresh;
        @BindView(R.id.ll_course_new)
        LinearLayout llCourseNew;

        /**
         * The header's root view, given to the recommended adapter as its header.
         */
        private View headView;

        /**
         * Inflates the header layout without a parent and binds the fields to it, so every field
         * is set once the constructor returns.
         */
        public HomeHeadViewHolder(Context context) {
            headView = View.inflate(context, R.layout.layout_home_head, null);
            ButterKnife.bind(this, headView);

        }

        public View getHeadView() {
            return headView;
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Restarts banner auto-play when the fragment shows, but only once banner data exists.
        if (!StringUtil.isListEmpty(mBannerItemList)) {

            headViewHolder.bannerView.startAutoPlay();
        }
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        // Stops auto-play while the fragment is hidden. It uses the same check as
        // onFragmentVisible, so start and stop apply under the same condition.
        if (!StringUtil.isListEmpty(mBannerItemList)) {
            headViewHolder.bannerView.stopAutoPlay();
        }
    }
}
