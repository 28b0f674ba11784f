/*
 * Shows one course's detail screen: a 16:9 player or cover area on top, three swipeable tabs
 * (chapter list, synopsis, commentary) and a bottom "add to study" bar. onCreate must run
 * initView, initData and initEvent in that order, because each step uses fragments or views found
 * or created by the step before it. initData starts three requests: user authority, course detail
 * and like state. The base class then calls onRequestCourseDetails, which fills the tabs and
 * creates the learning helper. When the chapter fragment reports its list, the activity preselects
 * a chapter, and user actions play it through startPlayerChapter, checkMobileNetworkPlay and
 * gotoPlayChapter. The chapter choice in mShouldPlayChapter and mCurrentPlayChapter and the cached
 * like state are shared across all of these paths.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.bean.course.CourseGiveALikeStateDataBean;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.utils.DeviceUtils;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.core.utils.PowerUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.listener.OnItemClickListener;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.user.entity.UserAuth;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.CourseLearningHelper;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.course.fragment.CourseDetailChapterFragment;
import com.evberio.clm.ui.course.fragment.CourseDetailCommentaryFragment;
import com.evberio.clm.ui.course.fragment.CourseDetailSynopsisFragment;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.share.ShareManager;
import com.evberio.clm.ui.share.ShareParam;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.video.fragment.VideoPlayFragment;
import com.evberio.clm.ui.video.view.VideoFullScreenTitleLayout;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.widget.ShareCoursePoppupWindow;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.imageloader.TransformationMode;
import com.evberio.util.PrefeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title:课程详情</p>
 */
public class CourseDetailActivity extends BaseCourseActivity {
    /**
     * Intent extra key that onProcessIntent reads into mBottomStatus, with a default of 0 when the
     * extra is absent.
     */
    public static final String BOTTOM_STATUS = "bottomStatus";
    public static final int BOTTOM_STATUS_CUSTOM = -1;
    private static final String TAG = CourseDetailActivity.class.getSimpleName();
    private static final int TAB_ITEM_TEXT_SIZE = 15;
    /**
     * Shared by every instance; the static block below configures it once when the class loads.
     */
    private static ImageLoaderManager.ImageConfig imageConfig = new ImageLoaderManager.ImageConfig();
    private static final LinearLayout.LayoutParams FULL_SCREEN_PARAMS = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    static {
        // The default and error placeholders use the same drawable, and images loaded with this
        // config are blurred.
        imageConfig.defaultImageId = R.drawable.picture_loading;
        imageConfig.errorImageId = R.drawable.picture_loading;
        imageConfig.transformationMode = TransformationMode.BLUR;
    }

    private User mUser;
    private UserBiz mUserBiz;
    /**
     * Portrait layout params for the top area, built in initView with a 16:9 height and put back
     * when the screen returns to portrait.
     */
    private LinearLayout.LayoutParams mTopLayoutParams;
    private AppSetting mAppSetting;
    private LocalBroadcastManager mBroadcastManager;

    private CourseDetailSynopsisFragment mSynopsisFragment;
    private CourseDetailChapterFragment mChapterFragment;
    private CourseDetailCommentaryFragment mCommentaryFragment;
    private VideoPlayFragment mVideoPlayFragment;
    private CourseLearningHelper mCoursePlanHelper;
    /**
     * Acquired on every onResume and released on every onPause, so the hold lasts only while the
     * screen is in the foreground.
     */
    private PowerUtils mPowerUtils;
    private ShareCoursePoppupWindow mShareCoursePoppupWindow;
    private ShareParam mShareParam;
    /**
     * Stays null until a like-state query succeeds. Its values string "-1" makes courseLike send a
     * like ("A"); any other value sends an unlike ("I") together with the stored id.
     */
    private CourseGiveALikeStateDataBean aLikeStateDataBean;

    private View mPlayerCenterView;//播放界面
    private TextView mCenterPlayTips;
    private ImageButton mBtnCenterPlay;
    private View mTopContent;
    private View mRootView;//Video关联整个Layout
    private View mBottomContent;//Video关联Layout
    private View mCourseDetailContent;
    private TabLayout tlLayout;//标题

    private ViewPager mViewPager;//滑动的

    /**
     * Starts from the intent extra and is overwritten each time setLearnStatus runs.
     */
    private int mBottomStatus;//学习状态
    private Button mBtnAddLearn;
    private ViewGroup mBottomView;

    /**
     * The chapter highlighted in the list and treated as current. startPlayer and openWriteNote
     * read it, and they do nothing while it is null.
     */
    private ChapterBean mCurrentPlayChapter;

    private CustomDialog mNetworkTipsDialog;
    private ImageView mCourseImage;//播放界面后台图片
    private LoadingLayout mLoadingLayout;


    /**
     * The chapter the center play button will start. When it is null, playInitChapter asks the
     * server for the last play record instead.
     */
    private ChapterBean mShouldPlayChapter;

    /**
     * Taken from the "chapterId" extra with a default of 0; a value above 0 preselects that
     * chapter instead of the last played one.
     */
    private long mChapterId;


    /**
     * Used only when the center button is pressed with no chapter chosen. An execute status of 1
     * is shown as an error message. Otherwise the recorded chapter id is looked up and playback
     * starts; if the id matches no loaded chapter, the lookup returns null and startPlayerChapter
     * ignores it.
     */
    private final DefaultResponseCallback<PlayRecordBean> mOpenCourseResponse = new DefaultResponseCallback<PlayRecordBean>() {
        @Override
        public void onSuccess(Response<PlayRecordBean> result) {
            if (!isActivityDestroy()) {
                if (result.getExecuteStatus() == 1) {
                    showToast(result.getErrorMsg());
                } else {
                    PlayRecordBean playRecord = result.getValues();
                    if (playRecord != null) {
                        mShouldPlayChapter = findChapterById(playRecord.getChapterId());
                        startPlayerChapter(mShouldPlayChapter);
                    }

                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            if (!isActivityDestroy()) {
                ToastUtil.showCustomToast(CourseDetailActivity.this, errorMsg);
            }
        }
    };


    /**
     * Runs once the chapter fragment has its list. It gives the list to the player, then only
     * preselects and highlights a chapter without starting playback. A positive intent chapter id
     * takes priority over the server's last play record.
     */
    private final CourseDetailChapterFragment.OnChapterInitListener mOnInitChapterListener = new CourseDetailChapterFragment.OnChapterInitListener() {
        @Override
        public void onInitChapterList(List<ChapterBean> chapters) {
            if (!isFinishing()) {
                mVideoPlayFragment.setPlayChapterList(chapters);
                if (mChapterId > 0) {
                    initPlayChapter(mChapterId);
                } else {
                    getLastPlayChapter(new DefaultResponseCallback<PlayRecordBean>() {
                        @Override
                        public void onSuccess(Response<PlayRecordBean> result) {
                            PlayRecordBean playRecord = result.getValues();
                            if (playRecord != null) {
                                initPlayChapter(playRecord.getChapterId());
                            }
                        }
                    });

                }
            }

        }
    };

    /**
     * Shared by the chapter tab and the player's chapter menu; chapters with an empty item URL are
     * ignored.
     */
    private final OnChapterSelectListener mOnChapterSelectListener = new OnChapterSelectListener() {
        @Override
        public void onSelectChapter(ChapterBean chapter) {
            if (!TextUtils.isEmpty(chapter.getItemUrl())) {
                selectChapterPlay(chapter);
            }
        }
    };

    /**
     * Experience users are blocked with a tip on courses that are not perfect. Only the add button
     * id triggers an action, and nothing happens before course details load.
     */
    private View.OnClickListener onBottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getCourse() != null) {
                if (mUser.isExpUser() && !getCourse().isPerfect()) {
                    ToastUtil.showCustomToast(CourseDetailActivity.this, R.string.course_chapter_tips);
                } else {
                    switch (v.getId()) {
                        case R.id.course_detail_add:
                            addCourse();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };


    /**
     * Order matters here: initView finds mVideoPlayFragment, which initData uses, and initData
     * creates mChapterFragment, which initEvent registers listeners on.
     */
    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_course_detail);
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mUserBiz = UserBizImpl.getInstance();
        mAppSetting = AppSetting.getInstance(this);
        mPowerUtils = new PowerUtils(this);
        ViewUtils.setWindowBackgroundColor(this, R.color.white);
        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPowerUtils.acquire(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPowerUtils.release();
    }


    @Override
    protected void onDestroy() {
        // The player is released before the base class tears the activity down.
        mVideoPlayFragment.release();
        super.onDestroy();

    }

    private void initView() {
        initTitle();

        mRootView = findViewById(R.id.course_detail_root_layout);
        mBottomContent = findViewById(R.id.bottom_content);
        mCourseDetailContent = findViewById(R.id.course_detail_content);

        tlLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.course_detail_vp);

        mBtnAddLearn = (Button) findViewById(R.id.course_detail_add);
        // The whole parent row is hidden when the user already takes part in the course, not just
        // the button.
        mBottomView = (ViewGroup) mBtnAddLearn.getParent();//获取按钮的父类资源

        mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
        // After a failed load the tips area acts as a retry, requesting the course detail again.
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                requestCourseDetail();
            }
        });

        mBtnCenterPlay = (ImageButton) findViewById(R.id.player_center_button);
        mPlayerCenterView = findViewById(R.id.player_center_info);
        mCenterPlayTips = (TextView) findViewById(R.id.player_center_text);
        mCourseImage = (ImageView) findViewById(R.id.course_img);
        mTopContent = findViewById(R.id.top_content);

        // 获取视频播放fragment
        mVideoPlayFragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.video_play_fragment_tag));
        // The fragment comes from the layout by tag, so it must already be attached when
        // setContentView returns; otherwise this call throws a NullPointerException.
        mVideoPlayFragment.setOriginType(getOriginType());

        //  获取设备的分辨率大小
        int topContentHeight = DeviceUtils.getDisplayMetrics(this).widthPixels * 9 / 16;
        mTopLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topContentHeight);
        mTopContent.setLayoutParams(mTopLayoutParams);
    }

    /**
     * 初始化View事件
     */
    private void initEvent() {
        mBtnAddLearn.setOnClickListener(onBottomClickListener);
        mBtnCenterPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playInitChapter();
            }
        });
        mChapterFragment.setOnChapterInitListener(mOnInitChapterListener);
        mChapterFragment.setOnChapterListener(mOnChapterSelectListener);
        mVideoPlayFragment.setOnChapterSelectListener(mOnChapterSelectListener);
        mVideoPlayFragment.setOnMenuListener(new VideoFullScreenTitleLayout.OnMenuListener() {
            @Override
            public void onShare() {
                showShareView();
            }

            @Override
            public void onNote() {
                openWriteNote();
            }
        });
        //是否隐藏加入学习按钮和更多菜单
        if (PrefeUtil.getUserPackage().equals("1")) {
            mBtnAddLearn.setVisibility(View.GONE);
            getTitleBarLayout().getRightMenuView().setVisibility(View.GONE);
            mVideoPlayFragment.getVideoControllerView().getVideoTitleView().setRightMenuHide();
        }
        //是否拖动进度条
        mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(PrefeUtil.getVedioCanDrag());
    }

    /**
     * A null chapter means neither the intent nor the chapter list produced one, so the last play
     * record is fetched and started through mOpenCourseResponse.
     */
    private void playInitChapter() {
        if (mShouldPlayChapter == null) {
            getLastPlayChapter(mOpenCourseResponse);
        } else {
            startPlayerChapter(mShouldPlayChapter);
        }
    }

    private void initData() {
        mUser = LoginUserUtils.getLoginUser(this);
        mCourseBiz = CourseBizImpl.getInstance();
        // Title order must match the fragment order from initFragments: chapters, synopsis,
        // commentary.
        String[] titles = {"课程目录", "简介", "评论"};
        List<Fragment> fragmentList = initFragments();
        //设置导航栏间距

        DisplayUtils.setTabWidth(this, tlLayout, DisplayUtils.dip2px(this, 12));
        ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        // A limit equal to the page count (3) keeps all three fragments alive, so the fragment
        // fields stay usable whichever tab is showing.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(viewPageFragmentAdapter);
        tlLayout.setupWithViewPager(mViewPager);
        // These three requests run concurrently, so their callbacks may arrive in any order.
        getUserAuthurity();
        requestCourseDetail();
        getCourseGiveALikeState(false);

    }

    /**
     * 学习课程是否可以拖动进度条
     */
    private void getUserAuthurity() {
        //默认调取上次保存的是否可以拖动进度条
        mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(PrefeUtil.getVedioCanDrag());
        // The stored drag setting is applied first so the seek bar has a value before this request
        // completes.
        mUserBiz.userAuthority(new ResponseCallback<UserAuth>() {
            @Override
            public void onSuccess(Response<UserAuth> result) {
                if (result.getExecuteStatus() == 1) {
                    ToastUtil.showCustomToast(CourseDetailActivity.this, result.getErrorMsg());
                } else {
                    UserAuth data = result.getValues();
                    String isCanDrag = data.getIsCanDrag();
                    String userIdentity = data.getUserIdentity();
                    String companyAuthority = data.getCompanyAuthority();
                    // Builds a two-digit code from the identity digit followed by the company
                    // authority digit; identity "1" with authority "2" gives "12". Any combination
                    // not listed, such as identity "1" with authority "4", keeps the default "01".
                    String userAuth = "01";
                    if (userIdentity.equals("0")) {
                        if (companyAuthority.equals("1")) {
                            userAuth = "01";
                        } else if (companyAuthority.equals("2")) {
                            userAuth = "02";
                        } else if (companyAuthority.equals("3")) {
                            userAuth = "03";

                        }
                    } else if (userIdentity.equals("1")) {
                        if (companyAuthority.equals("1")) {
                            userAuth = "11";
                        } else if (companyAuthority.equals("2")) {
                            userAuth = "12";
                        } else if (companyAuthority.equals("3")) {
                            userAuth = "13";
                        }
                    }
                    PrefeUtil.setUserAuth(userAuth);//记录用户权限
                    PrefeUtil.setVedioCanDrag(isCanDrag);//记录用户是否可以拖动进度条
                    // Reads the value back from preferences so the controller gets the same
                    // boolean conversion as the initial call.
                    boolean aBoolean = PrefeUtil.getVedioCanDrag();
                    mVideoPlayFragment.getVideoControllerView().setSeekBarDrag(aBoolean);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

                ToastUtil.showCustomToast(CourseDetailActivity.this, errorMsg);
            }

            @Override
            public void onRequestFinish() {
            }

        });
    }

    /**
     * 查询课程点赞状态
     */
    private void getCourseGiveALikeState(boolean isShowDialog) {
        // Copied into a final local so the anonymous listener below can read it.
        final boolean tempIsShowDialog = isShowDialog;
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("resourcesType", "C");
        mapParameter.put("originType", getOriginType());
        mapParameter.put("resourcesId", getCourseId());
        // The same flag controls the loading dialog, so the background call made at start-up shows
        // no dialog and no failure toasts.
        HttpAsyncTaskRequest.getInstance().onPostParam(this, "", isShowDialog, RequestUrlManager.getCourseGiveALikeState(), CourseGiveALikeStateDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                CourseGiveALikeStateDataBean bean = (CourseGiveALikeStateDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    aLikeStateDataBean = bean;
                    // The id is taken from the returned values string; courseLike sends this id
                    // when it removes a like.
                    aLikeStateDataBean.setId(aLikeStateDataBean.getValues());
                    if (tempIsShowDialog) {
                        // A true flag means the user tapped the more menu before the state had
                        // loaded, so the menu opens as soon as the state arrives.
                        showOrDismissMoreMenu(mTitleBarLayout.getRightMenuView());
                    }
                } else if (tempIsShowDialog) {
                    ToastUtils.showFailToast(CourseDetailActivity.this, bean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                if (tempIsShowDialog) {
                    ToastUtils.showFailToast(CourseDetailActivity.this, message);
                }
            }
        });
    }


    private void initPlayChapter(long chapterId) {
        // A default of -1 marks "no saved position": playVedio replaces a negative position with
        // the server's lesson location, and the offline branch replaces it with 0.
        int playerLocation = getIntent().getIntExtra("playTime", -1);//播放时间
        mShouldPlayChapter = findChapterById(chapterId);
        if (mShouldPlayChapter != null) {
            mShouldPlayChapter.setPlayerPosition(playerLocation);
        }
        mCurrentPlayChapter = mShouldPlayChapter;
        mChapterFragment.setPlayChapterSelect(mCurrentPlayChapter);
    }

    /**
     * Linear scan that returns the first chapter with a matching id. It returns null if the list
     * is null, empty or has no match.
     */
    private ChapterBean findChapterById(long chapterId) {
        List<ChapterBean> chapters = mChapterFragment.getChapters();
        if (chapters != null && chapters.size() > 0) {
            for (ChapterBean bean : chapters) {
                if (bean.getId() == chapterId) {
                    return bean;
                }
            }
        }
        return null;
    }


    /**
     * The dialog instance is reused, so each call replaces the right-button callback. The dialog
     * is not shown while the activity is finishing.
     */
    private void showNoWifiTipsDialog(final Runnable callback) {
        ensureDialog();
        mNetworkTipsDialog.setButtonRight(R.string.yes_text, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        if (!isFinishing()) {
            mNetworkTipsDialog.show();
        }
    }

    /**
     * Creates the dialog lazily, once; the title, content and left button text never change
     * afterward.
     */
    private void ensureDialog() {
        if (mNetworkTipsDialog == null) {
            mNetworkTipsDialog = new CustomDialog(this);
            mNetworkTipsDialog.setCanceledOnTouchOutside(false);
            mNetworkTipsDialog.setTitle(R.string.network_tips_title);
            mNetworkTipsDialog.setContent(R.string.video_play_no_wifi_msg);
            mNetworkTipsDialog.setButtonLeftText(R.string.not_text);
        }
    }


    /**
     * 检查是否要进行非 wifi 网络连接播放检查
     */
    private void checkMobileNetworkPlay(final Runnable callback) {
        // Three outcomes: with no network, only a toast is shown and the callback never runs; on a
        // non-wifi network with the wifi/3G setting off, the confirmation dialog decides;
        // otherwise the callback runs at once.
        if (NetWorkUtil.isNetworkConnected(this)) { // 网络连接着，判断是否移动网络，移动网络单独处理
            NetWorkUtil.netType currentNetType = NetWorkUtil.getAPNType(this);
            if (currentNetType != NetWorkUtil.netType.wifi && !mAppSetting.getWifi3gValue()) {
                showNoWifiTipsDialog(callback);
            } else {
                if (callback != null) { // 正常播放
                    callback.run();
                }
            }
        } else {
            ToastUtil.showCustomToast(this, R.string.no_network_tips);
        }
    }

    /**
     * Stores the selection as the pending chapter so the center play button will replay the same
     * chapter later.
     */
    private void selectChapterPlay(ChapterBean chapter) {
        mShouldPlayChapter = chapter;
        startPlayerChapter(mShouldPlayChapter);
    }

    @Override
    protected void onProcessIntent(Intent intent) {
        super.onProcessIntent(intent);
        // Both extras default to 0 when missing; a chapter id of 0 means "use the last play
        // record".
        mBottomStatus = intent.getIntExtra(BOTTOM_STATUS, 0);
        mChapterId = intent.getLongExtra("chapterId", 0);
    }


    /**
     * The chapter and commentary fragments share one Bundle, and the synopsis fragment gets no
     * arguments. Insertion order sets the tab order.
     */
    private List<Fragment> initFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        mSynopsisFragment = new CourseDetailSynopsisFragment();
        mChapterFragment = new CourseDetailChapterFragment();
        mCommentaryFragment = new CourseDetailCommentaryFragment();

        Bundle arg = buildFragmentArg();

        mChapterFragment.setArguments(arg);
        mCommentaryFragment.setArguments(arg);

        fragmentList.add(mChapterFragment);
        fragmentList.add(mSynopsisFragment);
        fragmentList.add(mCommentaryFragment);

        return fragmentList;
    }

    private Bundle buildFragmentArg() {
        Bundle args = new Bundle();
        args.putString("source", getSource());
        args.putLong("courseId", getCourseId());
        args.putString("originType", getOriginType());
        return args;
    }

    /**
     * 初始化头部视图
     */
    private void initTitle() {
        setDisplayBackImage(true);
        setDisplayRightMenu(true);
        setTitleBarTitle(getCourseName());
        getTitleBarLayout().setRightMenuIcon(R.drawable.icon_more);
    }

    @Override
    protected void onFailure(int errorCode, String errorMsg) {
        super.onFailure(errorCode, errorMsg);
        // Hides the content and shows the failure state, whose tips area retries the request (see
        // initView).
        ViewUtils.hideView(mCourseDetailContent);
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL);
    }

    @Override
    protected void onNoCourse(String msg) {
        super.onNoCourse(msg);
        showFinishDialog(msg);
    }

    @Override
    protected void onRequestCourseDetails(CourseBean result) {
        super.onRequestCourseDetails(result);
        if (result != null) {

            setTitleBarTitle(result.getName());
            mCoursePlanHelper = new CourseLearningHelper(getCourseId(), getOriginType(), getCourseType(), getSource(), mVideoPlayFragment);
            updateDetailUi(result);
            mLoadingLayout.hide();
            maybeHideVideoFragment();
            ImageLoaderUtlis.displayImage(this, getCourse().getImgPath(), mCourseImage);
            ViewUtils.showView(mCourseDetailContent);

        } else {
            ViewUtils.hideView(mCourseDetailContent);
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
        }
    }

    private void maybeHideVideoFragment() {
        // Document-type courses have no inline video, so the player fragment is hidden.
        // commitAllowingStateLoss lets this run from an async callback even after the instance
        // state has been saved.
        if (!isFinishing() && !mVideoPlayFragment.isHidden() && CourseHelper.isDocType(getCourseType())) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(mVideoPlayFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The learn status is read from the argument, but participation comes from getCourse(). When
     * the user participates, the bottom row is hidden and the center tip reflects status "C" or
     * "N"/"I"; any other status leaves the tip text unchanged.
     */
    private void setLearnStatus(int bottomStatus, CourseBean courseBean) {
        mBottomStatus = bottomStatus;
        String learnStatus = courseBean.getLearnStatus();


        if (getCourse().isParticipate()) {
            mBottomView.setVisibility(View.GONE);
            if ("C".equals(learnStatus)) {//已经完成学习
                mCenterPlayTips.setText(R.string.course_already_finish);
            } else if ("N".equals(learnStatus) || "I".equals(learnStatus)) {//在自学或者未开始状态
                mCenterPlayTips.setText(R.string.course_already_add);
            }
        } else {
            mBottomView.setVisibility(View.VISIBLE);
            mBtnAddLearn.setText(R.string.course_add_learn);
        }

    }

    private void getLastPlayChapter(ResponseCallback<PlayRecordBean> callback) {
        // The callback receives the server's play record for this course; its chapter id drives
        // the selection.
        mCourseTrackBiz.openCourse(getCourseId(), getOriginType(), getSource(), callback);
    }


    /**
     * 添加课程
     */
    private void addCourse() {
        // On success the screen re-applies the learn status with status 0, using the course held
        // by the base class.
        mCourseBiz.addCourse(getCourse(), new ResponseCallback<Void>() {

            @Override
            public void onSuccess(Response<Void> result) {
                if (!isActivityDestroy()) {
                    ToastUtils.showSuccessToast(CourseDetailActivity.this, getString(R.string.add_self_study_success));
                    setLearnStatus(0, getCourse());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isActivityDestroy()) {
                    ToastUtils.showFailToast(CourseDetailActivity.this, errorMsg);
                }
            }

            @Override
            public void onRequestFinish() {
            }
        });
    }

    /**
     * @Description: 更新view
     */
    private void updateDetailUi(CourseBean course) {
        // Pushes the loaded course into all three tabs and reveals the root layout only after the
        // data is set.
        if (course != null) {
            setLearnStatus(mBottomStatus, getCourse());
            mSynopsisFragment.setData(getCourse());
            mCommentaryFragment.setData(getCourse());
            mChapterFragment.setData(getCourse());
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 课程已下架，提示框
     */
    private void showFinishDialog(String content) {
        DialogUtil.createFinishDialog(this, content);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        // ShareManager sees every result first. Result code 521 then reloads the course detail and
        // chapter list and sends the local "com.evberio.clm.action_study" broadcast.
        switch (resultCode) {
            case 521:
                loadCourseDetail();
                mChapterFragment.reloadChapterList();
                mBroadcastManager.sendBroadcast(new Intent("com.evberio.clm.action_study"));

                break;
        }
    }

    /**
     * Progress is the floored percentage of position over duration: 45000 of 180000 gives 25. A
     * finished video reports position 0 and progress 100. The stored position is the player
     * position divided by 1000 (45000 becomes 45). The chapter list reloads once the request
     * finishes, whatever the outcome.
     */
    public void updateProgress(ChapterBean chapter) {
        if (chapter != null && mCoursePlanHelper != null) {
            int currentPosition = mVideoPlayFragment.getCurrentPosition();
            int totalPosition = mVideoPlayFragment.getDuration();
            int progress = (int) Math.floor(currentPosition * 100.0 / totalPosition);
            if (mVideoPlayFragment.isCompletion()) {
                currentPosition = 0;
                progress = 100;
            }
            currentPosition = currentPosition / 1000;
            chapter.setPlayerPosition(currentPosition);
            // The chapter is marked unsynced only when neither wifi nor mobile data is connected.
            if (!NetWorkUtil.isWifiConnected(this) && !NetWorkUtil.isMobileConnected(this)) {
                chapter.setHasSync(false);
            } else {
                chapter.setHasSync(true);
            }
            mCoursePlanHelper.updateCourseProgress(chapter, progress, currentPosition, mVideoPlayFragment.isCompletion(), new DefaultResponseCallback<Void>() {
                @Override
                public void onRequestFinish() {
                    super.onRequestFinish();
                    if (!isFinishing()) {
                        mChapterFragment.reloadChapterList();
                    }
                }

                @Override
                public void onSuccess(Response<Void> result) {
                }
            });
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        // If the video fragment reports that it handled back, the activity stays open. onBackClick
        // goes through here too.
        boolean isHandleBack = mVideoPlayFragment.onBackPressed();
        if (!isHandleBack) {
            super.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the status bar becomes transparent and the top area fills the screen with
        // the title and tabs hidden; in portrait the 16:9 params are restored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏

            ImmersionBar
                    .with(this)
                    .statusBarDarkFont(false)
                    .transparentStatusBar()  //透明状态栏，不写默认透明色
                    .fitsSystemWindows(false)
                    .init();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏

            DisplayUtils.setStatusBar(this);
        }
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                getTitleBarLayout().hide();
                ViewUtils.hideView(mBottomContent);
                mTopContent.setLayoutParams(FULL_SCREEN_PARAMS);
                break;
            case Configuration.ORIENTATION_PORTRAIT: // 竖屏
                getTitleBarLayout().show();
                ViewUtils.showView(mBottomContent);
                mTopContent.setLayoutParams(mTopLayoutParams);
                break;
            case Configuration.ORIENTATION_SQUARE:
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                break;
        }
    }

    /**
     * Restarts whatever chapter is current; it does nothing if none has been chosen yet.
     */
    public void startPlayer() {
        startPlayerChapter(mCurrentPlayChapter);
    }

    private void startPlayerChapter(final ChapterBean chapter) {
        if (chapter != null) {
            // Downloaded chapters skip the mobile-network check, but gotoPlayChapter still checks
            // connectivity.
            if (chapter.isDownloadFinish()) {//已经下载完毕的课程--直接打开
                gotoPlayChapter(chapter);
            } else {
                checkMobileNetworkPlay(new Runnable() {
                    @Override
                    public void run() {
                        gotoPlayChapter(chapter);
                    }
                });
            }
        }
    }


    private void gotoPlayChapter(final ChapterBean chapter) {
        // When online, a play record is created first and the content opens only after it
        // succeeds. Exam chapters open the exam screen. Tool chapters save the current video's
        // progress and finish the tool. Other chapters are routed by course type, and each type
        // check is independent. Browse history is recorded right away without waiting for the
        // record.
        if (getCourse() != null) { // 判断网络状况
            if (NetWorkUtil.isMobileConnected(this) || NetWorkUtil.isWifiConnected(this)) {

                // 学习状态
                if (mCoursePlanHelper != null) {
                    mCoursePlanHelper.createPlayRecord(chapter, new ResponseCallback<String>() {
                        @Override
                        public void onSuccess(Response<String> result) {
                            if (!isActivityDestroy()) {
                                if (result.getExecuteStatus() == 1) {
                                    showToast(result.getErrorMsg());
                                } else {
                                    if (chapter.isExamContent()) {
                                        NavigationUtils.openCourseExamActivity(CourseDetailActivity.this, getCourseId(), chapter.getId(), getOriginType(), getSource());
                                    } else if (chapter.isToolType()) {
                                        updateProgress(mVideoPlayFragment.getCurrentPlayChapter());
                                        mCoursePlanHelper.finishToolType(chapter, null);
                                    } else {
                                        if (CourseHelper.isDocType(getCourseType())) {
                                            NavigationUtils.openPdfActivity(CourseDetailActivity.this, getCourseId(), chapter.getId(), getOriginType(), getSource());
                                            mChapterFragment.setPlayChapterSelect(chapter);
                                            mCurrentPlayChapter = chapter;
                                        }
                                        if (CourseHelper.isVideoType(getCourseType())) {
                                            mPlayerCenterView.setVisibility(View.GONE);
                                            mCourseImage.setVisibility(View.GONE);
                                            playVedio(chapter);
                                        }
                                        if (CourseHelper.isHtml5Type(getCourseType())) {

                                            NavigationUtils.openHtmlActivity(CourseDetailActivity.this, getCourseId(), chapter.getId(), getOriginType(), getSource());
                                            mChapterFragment.setPlayChapterSelect(chapter);
                                            mCurrentPlayChapter = chapter;
                                        }
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            if (!isActivityDestroy()) {
                                showToast(errorMsg);
                            }
                        }

                        @Override
                        public void onRequestFinish() {
                        }
                    });
                }
                if (mCoursePlanHelper != null) {
                    mCoursePlanHelper.recordBrowseHistory();
                }
            } else if (CourseHelper.isVideoType(getCourseType())) {
                ChapterBean lastPlayerChapter = mVideoPlayFragment.getCurrentPlayChapter();
                if (!chapter.equals(lastPlayerChapter)) {
                    if (lastPlayerChapter != null && !mVideoPlayFragment.isCompletion()) {
                        updateProgress(lastPlayerChapter);
                    }
                    if (chapter.getPlayerPosition() < 0) {
                        chapter.setPlayerPosition(0);
                    }
                    mCurrentPlayChapter = chapter;
                    mVideoPlayFragment.setCurrentPlayChapter(chapter);
                    mChapterFragment.setPlayChapterSelect(chapter);
                    mPlayerCenterView.setVisibility(View.GONE);
                    mCourseImage.setVisibility(View.GONE);
                    mVideoPlayFragment.startPlay();
                } else {
                    mVideoPlayFragment.startPlay();
                }
            } else {//无网络连接只显示视频
                ToastUtils.showWarningToast(this, "当前无网络连接");

            }
        }
    }

    /**
     * When switching to another chapter, the previous chapter's progress is saved unless it had
     * finished. A negative position is replaced by the lesson location from the helper's play
     * record. Choosing the same chapter just resumes it.
     */
    private void playVedio(ChapterBean chapter) {
        ChapterBean lastPlayerChapter = mVideoPlayFragment.getCurrentPlayChapter();
        if (!chapter.equals(lastPlayerChapter)) {
            if (lastPlayerChapter != null && !mVideoPlayFragment.isCompletion()) {
                updateProgress(lastPlayerChapter);
            }
            if (chapter.getPlayerPosition() < 0) {
                int recordPosition = mCoursePlanHelper.getPlayRecord().getLessonLocation();
                chapter.setPlayerPosition(recordPosition);
            }
            mCurrentPlayChapter = chapter;
            mVideoPlayFragment.setCurrentPlayChapter(chapter);
            mChapterFragment.setPlayChapterSelect(chapter);
            mVideoPlayFragment.startPlay();
        } else {
            mVideoPlayFragment.startPlay();
        }
    }


    /**
     * 播放下一章节
     */
    public void playNextChapter(ChapterBean currentPlayChapter) {
        // Scans forward from the current index. It skips chapters that have both an empty URL and
        // no type. Tool chapters are started but the scan continues, so with current index 1, a
        // tool at 2 and a video at 3, both 2 and 3 are selected before returning. A chapter
        // missing from the list gives indexOf -1, so the scan starts at index 0.
        List<ChapterBean> chapterList = mChapterFragment.getChapters();
        if (chapterList.size() > 0) {
            int currentIndex = chapterList.indexOf(currentPlayChapter);
            int N = chapterList.size();
            if (currentIndex == N - 1)
                return;
            for (int i = currentIndex; i < N - 1; i++) {
                ChapterBean chapter = chapterList.get(i + 1);
                if (!TextUtils.isEmpty(chapter.getItemUrl()) || !chapter.isNoType()) {
                    selectChapterPlay(chapter);
                    if (!chapter.isToolType()) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * 显示分享界面
     */
    private void showShareView() {
        // Built once and cached, so the course name and image are those known at the first share.
        if (mShareParam == null) {
            mShareParam = new ShareParam();
            mShareParam.setCourseId(getCourseId());
            mShareParam.setCourseName(getCourseName());
            mShareParam.setOriginType(getOriginType());
            mShareParam.setCourseImgUrl(getCourseImgUrl());
        }
        ShareManager.getInstance().showShare(this, new int[]{1, 0}, mShareParam);
    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        showOrDismissMoreMenu(v);
    }

    /**
     * 显示更多按钮
     */
    private void showOrDismissMoreMenu(View v) {
        // If the like state has not loaded yet, it is fetched with a dialog and the menu opens on
        // success. The popup is created once, and its item types map 0 to share, 1 to note and 2
        // to like. It is refreshed with the current like state before each show.
        if (aLikeStateDataBean == null) {
            getCourseGiveALikeState(true);
        } else {
            if (mShareCoursePoppupWindow == null) {
                mShareCoursePoppupWindow = new ShareCoursePoppupWindow(this, v);
                mShareCoursePoppupWindow.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int type, int position) {
                        switch (type) {
                            case 0:
                                showShareView();
                                break;
                            case 1:
                                openWriteNote();
                                break;
                            case 2:
                                courseLike();
                                break;
                        }
                    }
                });
            }
            mShareCoursePoppupWindow.valuation(aLikeStateDataBean);
            mShareCoursePoppupWindow.showAtBottom(v);
        }
    }

    /**
     * 点赞和取消点赞操作
     */
    private void courseLike() {

        // Reached only from the popup, which appears only after the like state has loaded, so
        // aLikeStateDataBean is set here.
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("resourcesType", "C");
        mapParameter.put("originType", getOriginType());
        mapParameter.put("resourcesId", getCourseId());
        if ("-1".equals(aLikeStateDataBean.getValues())) {
            mapParameter.put("recordStatus", "A");
        } else {
            mapParameter.put("id", aLikeStateDataBean.getId());
            mapParameter.put("recordStatus", "I");
        }
        HttpAsyncTaskRequest.getInstance().onPostParam(this, "", false, RequestUrlManager.courseGiveALike(), CourseGiveALikeStateDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                CourseGiveALikeStateDataBean bean = (CourseGiveALikeStateDataBean) result;
                // The local state is toggled on success. After a like, the state is fetched again
                // because the new id comes from the server's values; after an unlike, values is
                // reset to "-1".
                if (bean.getExecuteStatus() == 0) {
                    if ("-1".equals(aLikeStateDataBean.getValues())) {
                        aLikeStateDataBean.setValues("1");
                        getCourseGiveALikeState(false);
                        ToastUtils.showSuccessToast(CourseDetailActivity.this, "点赞成功");
                    } else {
                        aLikeStateDataBean.setValues("-1");
                        ToastUtils.showSuccessToast(CourseDetailActivity.this, "已取消点赞");
                    }
                } else {
                    ToastUtils.showFailToast(CourseDetailActivity.this, bean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showFailToast(CourseDetailActivity.this, message);
            }
        });
    }

    /**
     * 写笔记
     */
    private void openWriteNote() {
        // Needs a current chapter. The note position is the player position divided by 1000.
        if (mCurrentPlayChapter != null) {
            NavigationUtils.openWriteNote(this, getCourseId(), mCurrentPlayChapter.getId(), getOriginType(), mVideoPlayFragment.getCurrentPosition() / 1000);
        }
    }

}
