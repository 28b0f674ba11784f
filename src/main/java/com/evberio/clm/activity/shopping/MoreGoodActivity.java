/*
 * Shows a pull-to-refresh screen with an auto-playing image banner above a two-column, paged grid
 * of goods, all inside one scroll view. initView wires the views and the grid, initData creates
 * the lists and starts the first load, and initEvent attaches the click, scroll, load-more and
 * refresh handlers. The first load and every pull refresh go through refreshData, which requests
 * the banner and page 1 of goods. Reaching the grid's end asks for the next page using the paging
 * state that the last goods response left in the inherited isLoadMore, isNextPage and pageNumber
 * fields. Tapping a good, or a banner whose url carries an id, opens the good detail screen.
 */
package com.evberio.clm.activity.shopping;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.shopping.LearnShoppingGoodAdapter;
import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.bean.shopping.LearnShoppingBannerDataBean;
import com.evberio.clm.bean.shopping.LearnShoppingGoodBean;
import com.evberio.clm.bean.shopping.LearnShoppingGoodDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.GlideImageLoader;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.ObservableScrollView;
import com.evberio.clm.service.weight.SpacesItemDecoration;
import com.evberio.clm.ui.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreGoodActivity extends BaseCommActivity implements View.OnClickListener {

    @BindView(R.id.rv_data)
    MyRecyclerView rvData;
    @BindView(R.id.iv_return_top)
    ImageView ivReturnTop;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.sw_refresh)
    SwipeRefreshLayout swRefresh;
    @BindView(R.id.banner_view)
    Banner bannerView;
    private LearnShoppingGoodAdapter mGoodAdapter;
    /**
     * Backing list handed to the adapter after each non-empty page; a page-1 response replaces its
     * contents and a load-more response appends to them.
     */
    private ArrayList<LearnShoppingGoodBean> mGoodList;
    /**
     * Banner entries kept in the same order as the images given to the banner, so a click position
     * indexes straight into this list.
     */
    public List<HomeBannerItem> mBannerItemList;

    private int payType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_good;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        // A missing payType extra yields -1, which getLearnShoppingGoodList treats as no filter
        // and leaves out of the request.
        payType = getIntent().getExtras().getInt("payType", -1);

        setTitleBar(false, "更多商品", null, null, 0, R.mipmap.icon_home_service, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.startServiceActivity(mContext, "在线客服");
            }
        });

        swRefresh.setColorSchemeResources(R.color.color_theme);
        // The spinner is on from the start because initData loads at once; the goods response or
        // error turns it off, while the banner response does not.
        swRefresh.setRefreshing(true);

        mGoodAdapter = new LearnShoppingGoodAdapter();

        GridLayoutManager creditsGridLayoutManager = new GridLayoutManager(mContext, 2);

        // The 4 dp gap is converted to pixels for the current screen density before it is given to
        // the decoration.
        rvData.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2px(mContext, 4)));
        rvData.setLayoutManager(creditsGridLayoutManager);
        rvData.setAdapter(mGoodAdapter);
        // Nested scrolling is turned off for the grid, so its scroll events are not passed up to
        // the enclosing ObservableScrollView as nested scrolls.
        rvData.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        // The lists are created before refreshData because the response callbacks clear and fill
        // them.
        mGoodList = new ArrayList();
        mBannerItemList = new ArrayList<>();
        refreshData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivReturnTop.setOnClickListener(this);
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Clicks that arrive before any banner has loaded do nothing.
                if (!StringUtil.isListEmpty(mBannerItemList)) {
                    HomeBannerItem homeBannerItem = mBannerItemList.get(position);
                    // A banner whose url equals this exact placeholder text does nothing on click.
                    // Otherwise, when text follows "id=", it is used as the good id, e.g. "detail?id=42"
                    // gives "42".
                    if (!"javascript:viod(0)".equals(homeBannerItem.getUrl())) {
                        String[] urlParts = homeBannerItem.getUrl().split("id=");
                        if (urlParts.length > 1) {
                            // Everything after "id=" up to any later "id=" becomes the id, so a
                            // url such as "detail?id=42&x=1" passes "42&x=1".
                            String goodId = urlParts[1];
                            NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, goodId);
                        }
                    }
                }
            }
        });

        // onShow fades and slides the return-to-top button in; onHide and onTop both run the same
        // slide-out animation.
        scrollView.setListener(new ObservableScrollView.HideScrollListener() {
            @Override
            public void onHide() {
                hideTopAnim();
            }

            @Override
            public void onShow() {
                // The button is made visible before animating, since alpha and translation changes
                // cannot be seen on a GONE view.
                if (ivReturnTop.getVisibility() == View.GONE) {
                    ivReturnTop.setVisibility(View.VISIBLE);
                }
                // Brings the button back to its laid-out position at full opacity over 300 ms.
                ivReturnTop.animate().alpha(1f).translationY(0f).setDuration(300).setInterpolator(new DecelerateInterpolator(3));
            }

            @Override
            public void onTop() {
                hideTopAnim();
            }
        });


        mGoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnShoppingGoodBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LearnShoppingGoodBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The id is read from the adapter's own data at the tapped position.
                NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, adapter.getData().get(position).getId());
            }
        });

        mGoodAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isNextPage comes from the last goods response; once it is false the adapter is
                // told there is nothing more and no request is sent.
                if (isNextPage) {
                    // Setting isLoadMore before the call makes the request use the stored
                    // pageNumber and makes the response append rather than replace.
                    isLoadMore = true;
                    getLearnShoppingGoodList();
                } else {
                    mGoodAdapter.loadMoreEnd();
                }
            }
        }, rvData);

        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * Slides the button down by its own height plus its bottom margin while fading it out; a 40 px
     * button with a 20 px margin moves 60 px. The button stays VISIBLE, only transparent. Its
     * layout params must be RelativeLayout params or the cast fails.
     */
    private void hideTopAnim() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivReturnTop.getLayoutParams();
        ivReturnTop.animate().alpha(0f).translationY(ivReturnTop.getHeight() + layoutParams.bottomMargin).setDuration(300).setInterpolator(new AccelerateInterpolator(3));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return_top:
                // The scroll is posted to the view's queue rather than run inline, and the button
                // is hidden at once instead of waiting for onTop.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                });
                hideTopAnim();
                break;
        }
    }

    /**
     * Clearing isLoadMore asks for page 1 and makes the next successful response replace the
     * list. The banner is reloaded as well.
     */
    private void refreshData() {
        isLoadMore = false;
        getLearnShoppingBanner();
        getLearnShoppingGoodList();
    }

    private void getLearnShoppingGoodList() {
        Map<String, Object> mapParameter = new HashMap<>();
        // On a refresh pageNo is 1 whatever pageNumber holds; on load-more it is the nextPage
        // value saved from the previous response.
        mapParameter.put("pageNo", isLoadMore ? pageNumber : 1);
        mapParameter.put("pageSize", pageSize);
        if(payType != -1){
            mapParameter.put("payType", payType);
        }

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "",
                false, RequestUrlManager.getLearnShoppingGoodList(),
                LearnShoppingGoodDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        LearnShoppingGoodDataBean result = (LearnShoppingGoodDataBean) data;
                        // An executeStatus of 0 counts as success; any other value marks the
                        // load-more as failed.
                        if (result.getExecuteStatus() == 0) {
                            // An empty result leaves the list, isNextPage and pageNumber
                            // unchanged, so the check below reuses the previous page's isNextPage,
                            // and a refresh that returns nothing keeps the old items.
                            if(!StringUtil.isListEmpty(result.getValues().getResult())){
                                ArrayList<LearnShoppingGoodBean> resultList = result.getValues().getResult();

                                isNextPage = result.getValues().isHasNext();
                                pageNumber = result.getValues().getNextPage();

                                if (!isLoadMore) {
                                    mGoodList.clear();
                                }
                                mGoodList.addAll(resultList);
                                // The same list object is passed on each call, holding every page
                                // loaded so far.
                                mGoodAdapter.setNewData(mGoodList);
                            }

                            if (isNextPage) {
                                mGoodAdapter.loadMoreComplete();
                            } else {
                                mGoodAdapter.loadMoreEnd();
                            }
                        } else {
                            mGoodAdapter.loadMoreFail();
                        }
                        // The spinner is stopped on every success path, whether or not rows were
                        // added.
                        swRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(String message) {
                        // A network error ends both a refresh and a load-more the same way.
                        mGoodAdapter.loadMoreFail();
                        swRefresh.setRefreshing(false);
                    }
                });
    }

    private void getLearnShoppingBanner() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "",
                false, RequestUrlManager.getLearnShoppingBanner(),
                LearnShoppingBannerDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        LearnShoppingBannerDataBean result = (LearnShoppingBannerDataBean) data;
                        // An empty or failed banner response leaves the previous images and click
                        // entries in place.
                        if (result.getExecuteStatus() == 0 && result.getValues() != null && result.getValues().size() > 0) {
                            // keep click positions in step with the images shown after a refresh
                            mBannerItemList.clear();
                            mBannerItemList.addAll(result.getValues());

                            List<String> bannerItems = new ArrayList<>();
                            for (int i = 0; i < result.getValues().size(); i++) {
                                HomeBannerItem homeBannerItem = (HomeBannerItem) result.getValues().get(i);
                                bannerItems.add(homeBannerItem.getImage());
                            }

                            // The banner is reconfigured and restarted on each successful load,
                            // moving to the next slide every 5000 ms.
                            bannerView.setBannerStyle(1);
                            bannerView.setImageLoader(new GlideImageLoader());
                            bannerView.setImages(bannerItems);
                            bannerView.setBannerAnimation(Transformer.Tablet);
                            bannerView.isAutoPlay(true);
                            bannerView.setDelayTime(5000);
                            bannerView.setScaleType(6);
                            bannerView.setIndicatorGravity(6);
                            bannerView.start();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Banner errors show a toast with the message, while goods errors only
                        // stop the spinner and mark the load as failed.
                        ToastUtil.showCustomToast(mContext, message);
                    }
                });
    }
}
