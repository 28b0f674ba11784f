/*
 * Shows a ranking screen with three tabs: school, integral and credits. Each tab has a header with
 * one rank entry and, below it, a list of up to 50 ranked entries. Every load runs in two steps:
 * getScoreData fetches the header for the current type and, on success, clears the list and calls
 * getRankList. getRankList then fetches the list for the same type and re-enables the integral and
 * credits tabs. The type field chooses both URLs and the header figure; the starting type extra or
 * a tab tap sets it before the first step. A push message of type R reloads the data, a scroll
 * listener fades in the title bar, and a triangle marker slides under the selected tab.
 */
package com.evberio.clm.activity.me;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.evberio.clm.R;
import com.evberio.clm.adapter.me.RankingAdapter;
import com.evberio.clm.bean.me.RankingBean;
import com.evberio.clm.bean.me.RankingDataBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.ObservableScrollView;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.push.IMessageListener;
import com.evberio.push.PushManager;
import com.evberio.push.PushMessage;
import com.evberio.push.SimpleMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RankingActivity extends BaseCommActivity {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.rl_title_text)
    RelativeLayout rlTitleText;
    @BindView(R.id.iv_head_photo)
    CircleImageView ivHeadPhoto;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.iv_ranking_triangle)
    ImageView ivRankingTriangle;
    @BindView(R.id.rv_data)
    MyRecyclerView rvData;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;

    /**
     * Measured width of the triangle marker, 0 until the first layout pass; half of it is
     * subtracted so the marker sits centered under a tab.
     */
    private int imageWidth;

    /**
     * Screen width, read in initEvent and divided into sixths to find the center of each tab.
     */
    private float fullScreenWidth;


    /**
     * Current tab, one of SCHOOL, INTEGRAL or CREDITS; it starts from the LoginUtils.TYPE extra
     * and changes on each tab tap.
     */
    private int type;

    /**
     * The tab values double as indices into mTextViewList: 0 is school, 1 is integral, 2 is
     * credits.
     */
    public static final int SCHOOL = 0;

    public static final int INTEGRAL = 1;

    public static final int CREDITS = 2;

    private RankingAdapter mRankingAdapter;

    private ArrayList<RankingBean> mRankList;

    /**
     * Filled in initData in the same order as the tab constants, so setTextStype can pick a tab by
     * its index.
     */
    private ArrayList<TextView> mTextViewList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so push reloads only arrive while this
        // screen exists.
        registerPushReceiver();
        ButterKnife.bind(this);
        setTitleBar(true, "", "", "", 0, 0, null);
        // The title text starts fully transparent; the scroll listener fades it in as the page
        // scrolls.
        tvTitleText.setTextColor(Color.argb(0, 255, 255, 255));
        // From API 23, the status bar placeholder is sized to the real status bar height, so the
        // title bar sits below the transparent status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getStatusBarHeight(mContext));
            vStatusBar.setLayoutParams(layoutParams);
        }
        DisplayUtils.setTransparencyStatusBar(this);
        type = getIntent().getExtras().getInt(LoginUtils.TYPE);
        mRankingAdapter = new RankingAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mRankingAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The integral and credits tabs stay disabled until the list reply arrives, so tapping
        // them cannot start a new load while one is still running.
        setButtonClick(false);
        mRankList = new ArrayList<>();
        mTextViewList = new ArrayList<>();
        mTextViewList.add(tvSchool);
        mTextViewList.add(tvIntegral);
        mTextViewList.add(tvCredits);

        // A type that matches none of the tabs sends no request at all.
        switch (type) {
            case SCHOOL:

                getScoreData(RequestUrlManager.getSchoolRankUrl());
                break;
            case INTEGRAL:

                getScoreData(RequestUrlManager.getScoreRankUrl());
                break;
            case CREDITS:

                getScoreData(RequestUrlManager.getCreditsRankUrl());
                break;
            default:

                break;
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //滚动条监听
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y <= 0) {   //设置标题的背景颜色
                    tvTitleText.setTextColor(Color.argb(0, 255, 255, 255));
                    vStatusBar.setBackgroundColor(Color.argb(0, 31, 146, 237));
                    rlTitleText.setBackgroundColor(Color.argb(0, 31, 146, 237));
                } else if (y > 0 && y <= 100) { //滑动距离小于等于100，标题栏透明度进行渐变
                    // Between 1 and 100 px of scroll, the alpha grows linearly. For example, y =
                    // 40 gives a scale of 0.4 and an alpha of 102, applied alike to the status
                    // bar, the title bar and the title text.
                    float scale = (float) y / 100f;
                    float alpha = (255 * scale);
                    vStatusBar.setBackgroundColor(Color.argb((int) alpha, 31, 146, 237));
                    rlTitleText.setBackgroundColor(Color.argb((int) alpha, 31, 146, 237));
                    tvTitleText.setTextColor(Color.argb((int) alpha, 255, 255, 255));//这里字体颜色用的是RGB 白色
                } else {    //滑动超过100设置不透明颜色
                    vStatusBar.setBackgroundColor(Color.argb(255, 31, 146, 237));
                    rlTitleText.setBackgroundColor(Color.argb(255, 31, 146, 237));
                    tvTitleText.setTextColor(Color.argb(255, 255, 255, 255));//这里字体颜色用的是RGB 白色
                }
            }
        });

        // Read before the layout listener below, which needs it to place the marker.
        fullScreenWidth = DisplayUtils.getScreenWidth(mContext);

        //布局完成后定位排行三角标
        ViewTreeObserver title = ivRankingTriangle.getViewTreeObserver();
        // Runs after layout, once the marker's width is known. It places the marker under the
        // starting tab and then removes itself, so later layout passes do not move it back.
        title.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //等待视图加载完拿到控件的宽高
                imageWidth = ivRankingTriangle.getMeasuredWidth();
                if(type == SCHOOL){
                    setTextStype(0,1);
                }else if(type == INTEGRAL){
                    setTextStype(1,3);
                }else{
                    setTextStype(2,5);
                }
                ivRankingTriangle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        rvData.setNestedScrollingEnabled(false);


    }

    @OnClick({R.id.tv_school, R.id.tv_integral, R.id.tv_credits,R.id.fl_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back:

                finish();
                break;

            // Each tab tap disables the buttons, switches type, and reloads both the header and
            // the list for that tab.
            case R.id.tv_school:

                setButtonClick(false);
                type = SCHOOL;
                getScoreData(RequestUrlManager.getSchoolRankUrl());
                break;

            case R.id.tv_integral:

                setButtonClick(false);
                type = INTEGRAL;
                getScoreData(RequestUrlManager.getScoreRankUrl());
                break;

            case R.id.tv_credits:

                setButtonClick(false);
                type = CREDITS;
                getScoreData(RequestUrlManager.getCreditsRankUrl());
                break;

            default:

                break;
        }
    }

    /**
     * Highlights the tab at position by setting it to 18 and the other tabs to 14 (sp), then moves
     * the marker. The screen is split into sixths, and offsetX 1, 3 or 5 is the center of the
     * first, second or third tab. For example, on a 1080 px screen offsetX 3 gives 180 × 3 = 540,
     * minus half the marker width.
     */
    private void setTextStype(int position,int offsetX){
        for (int i = 0; i < mTextViewList.size(); i++) {
            mTextViewList.get(i).setTextSize(14);
        }
        mTextViewList.get(position).setTextSize(18);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivRankingTriangle.getLayoutParams();
        lp.leftMargin = (int) ((fullScreenWidth / 6) * offsetX - imageWidth / 2);
        ivRankingTriangle.setLayoutParams(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPushReceiver();
    }

    /**
     * 注册推送消息监听
     */
    private void registerPushReceiver() {
        PushManager.getInstance(this).registerPushMessageListener(mPushMessageCallback);
    }

    /**
     * 反注册推送消息监听
     */
    private void unregisterPushReceiver() {
        PushManager.getInstance(this).unregisterPushMessageListener(mPushMessageCallback);
    }

    private final IMessageListener mPushMessageCallback = new SimpleMessageListener() {

        @Override
        public void onMessageReceive(PushMessage pushMessage) {
            onMessagePush(pushMessage.getMessageType(), pushMessage.getMessageData());
        }
    };

    /**
     * Only message type R triggers a reload. It always fetches the integral header URL, but the
     * type field stays unchanged, so the header figure, tab style and follow-up list all still
     * follow the current tab.
     */
    protected void onMessagePush(String type, Bundle data) {
        if ("R".equals(type)) {
            getScoreData(RequestUrlManager.getScoreRankUrl());
        }
    }

    private void getRankList() {
        // Stays empty when type matches no tab.
        String url = "";
        switch (type) {
            case SCHOOL:

                url = RequestUrlManager.getSchoolRankListUrl();
                break;
            case INTEGRAL:

                url = RequestUrlManager.getScoreRankListUrl();
                break;
            case CREDITS:

                url = RequestUrlManager.getCreditsRankListUrl();
                break;
            default:

                break;
        }
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("pageNo", 1);
        // Only the first page of 50 entries is requested.
        mapParameter.put("pageSize", 50);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...",
                false, url, RankingDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        RankingDataBean bean = (RankingDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            // An empty result leaves the list empty, as getScoreData already
                            // cleared it.
                            if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                mRankList.clear();
                                mRankList.addAll(bean.getValues().getResult());
                                mRankingAdapter.setNewData(mRankList);
                            }
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                        // Reached for both a success and an error status, so the tabs are
                        // re-enabled and the dialog is closed whatever the reply held.
                        setButtonClick(true);
                        hideDialog();
                    }

                    @Override
                    public void onError(String result) {
                        setButtonClick(true);
                        hideDialog();
                        ToastUtil.showCustomToast(mContext, result);
                    }
                });

    }

    private void getScoreData(String url) {
        // On the normal path, the dialog opened here is closed by getRankList; on a failed status
        // or a request error, it is closed here instead.
        showDialog("加载中...");
        // The header request sends no parameters; the URL alone picks the ranking.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                url, RankingDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        RankingDataBean bean = (RankingDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                // The first result fills the header: its order as the rank, the
                                // figure that matches the type, and its photo.
                                RankingBean rankingBean = bean.getValues().getResult().get(0);
                                tvRanking.setText("第" + rankingBean.getOrder() + "名");
                                switch (type) {
                                    case SCHOOL:
                                        setTextStype(0,1);
                                        // The school tab shows total time, the integral tab shows
                                        // score, and the credits tab shows credits, each formatted
                                        // with StringUtil.formatIntegerNumber.
                                        tvScore.setText(StringUtil.formatIntegerNumber(rankingBean.getTotalTime()) + "分");
                                        break;
                                    case INTEGRAL:
                                        setTextStype(1,3);
                                        tvScore.setText(StringUtil.formatIntegerNumber(rankingBean.getScore()) + "分");
                                        break;
                                    case CREDITS:
                                        setTextStype(2,5);
                                        tvScore.setText(StringUtil.formatIntegerNumber(rankingBean.getCredits()) + "分");
                                        break;
                                    default:

                                        break;
                                }

                                ImageLoaderUtlis.displayHeadImage(mContext, rankingBean.getPhotoId(), R.mipmap.icon_default_head, ivHeadPhoto);
                            }
                            // The old list is cleared before the new one is fetched, so the
                            // previous tab's entries never appear under the new header.
                            mRankList.clear();
                            mRankingAdapter.setNewData(mRankList);
                            // The list request only follows a successful header reply; a failed
                            // status stops the load here.
                            getRankList();
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                            hideDialog();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        hideDialog();
                    }
                });
    }

    @Override
    protected void onDismissDialog() {
        super.onDismissDialog();
        setButtonClick(true);
        OkGo.getInstance().cancelTag(mContext);
    }


    /**
     * Only the integral and credits tabs are switched; the school tab keeps whatever enabled state
     * it already has.
     */
    private void setButtonClick(boolean isClick) {
        tvIntegral.setEnabled(isClick);
        tvCredits.setEnabled(isClick);
    }
}
