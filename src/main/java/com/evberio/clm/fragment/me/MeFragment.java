/*
 * Builds the user's profile screen with a header showing the user's name, department and avatar,
 * three ranking figures, and two four-column grids of shortcuts that open other screens or a
 * customer-service dialog. initView creates the grid adapters, initData fills them from the
 * parallel title and icon arrays, and initEvent maps taps to destinations by item title. Whenever
 * the fragment becomes visible or resumes, cached user info is shown first and then refreshed from
 * the network along with the three ranking requests. A separate user request decides from the
 * stored auth value and admin flags whether the training-management shortcut stays in the service
 * grid.
 */
package com.evberio.clm.fragment.me;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.home.learn.LearnTaskListActivity;
import com.evberio.clm.activity.home.test.TheTestTaskListActivity;
import com.evberio.clm.activity.home.training.TrainingTaskListActivity;
import com.evberio.clm.activity.me.FootprintListActivity;
import com.evberio.clm.activity.me.LearnPlanActivity;
import com.evberio.clm.activity.me.LearnProjectActivity;
import com.evberio.clm.activity.me.RankingActivity;
import com.evberio.clm.activity.shopping.LearnShoppingActivity;
import com.evberio.clm.adapter.me.MeFunctionAdapter;
import com.evberio.clm.bean.home.FunctionBean;
import com.evberio.clm.bean.me.ArchivesInfoDataBean;
import com.evberio.clm.bean.me.RankingBean;
import com.evberio.clm.bean.me.RankingDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.dialog.ContactCustomerServiceDialog;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.download.activity.AllCourseDownloadActivity;
import com.evberio.clm.ui.livepoly.activity.PolyChannelListActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.me.activity.MyAccountActivity;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import com.evberio.clm.ui.setting.activity.MoreActivity;
import com.evberio.clm.ui.share.activity.ShareActivity;
import com.evberio.clm.ui.trainsys.trainmanage.activity.TrainTaskManagementActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.util.PrefeUtil;

import java.util.ArrayList;

/**
 * Lifecycle hooks from BaseCommFragment drive everything here; ButterKnife fills the view fields
 * below from layoutView when initView binds them.
 */
public class MeFragment extends BaseCommFragment {
    @BindView(R.id.iv_head_photo)
    CircleImageView ivHeadPhoto;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.rv_service)
    MyRecyclerView rvService;
    @BindView(R.id.rv_setting)
    MyRecyclerView rvSetting;
    @BindView(R.id.fl_edit_head)
    FrameLayout flEditHead;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.ll_credits)
    LinearLayout llCredits;
    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.ll_ranking)
    LinearLayout llRanking;
    @BindView(R.id.ll_integral)
    LinearLayout llIntegral;


    /**
     * Holds the last user info shown, from the cache or the network; the avatar click reads it and
     * does nothing while it is null.
     */
    private UserInfoEntity userInfoEntity;
    /**
     * Each title pairs by index with serviceIcons; both arrays must keep the same length and
     * order, and setServiceData removes index 8 ("培训管理") by position.
     */
    private String[] serviceTitles = new String[]{"学习任务", "考试任务", "培训任务", "直播任务", "学习计划", "学习项目", "学习足迹", "积分商城", "培训管理", "我的客服", "分享学习"};
    private String[] settingTitles = new String[]{"我的消息", "离线缓存", "账户管理", "设置"};
    /**
     * Index i here supplies the icon for serviceTitles[i]; reordering one array without the other
     * mismatches icons and titles.
     */
    private int[] serviceIcons = new int[]{R.mipmap.icon_course_tasks, R.mipmap.icon_test_tasks, R.mipmap.icon_training_tasks, R.mipmap.icon_live_tasks, R.mipmap.icon_learn_plan, R.mipmap.icon_learn_project, R.mipmap.icon_me_learn_footprint, R.mipmap.icon_learn_shopping, R.mipmap.icon_train_manage, R.mipmap.icon_my_service, R.mipmap.icon_share_learn};
    private int[] settingIcons = new int[]{R.mipmap.icon_my_message, R.mipmap.icon_offline_caching, R.mipmap.icon_account_manage, R.mipmap.icon_setting};
    private MeFunctionAdapter mSettingFunctionAdapter;
    private MeFunctionAdapter mServiceFunctionAdapter;
    /**
     * Full, unfiltered service list built once in initData; setServiceData copies from it each
     * time the visible grid is rebuilt.
     */
    ArrayList<FunctionBean> mServiceList;
    /**
     * The list the service grid actually shows, possibly missing the training-management item;
     * click handling must index this list, not serviceTitles, because positions shift after the
     * removal.
     */
    private ArrayList<FunctionBean> mServiceDataList = new ArrayList<>();
    /**
     * Created lazily on the first tap of "我的客服" and reused on later taps.
     */
    private ContactCustomerServiceDialog mContactCustomerServiceDialog;
    private UserBiz userBiz;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Runs before initData and initEvent use the adapters, so both grids must be created here
     * first.
     */
    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        //设置默认功能
        mSettingFunctionAdapter = new MeFunctionAdapter();
        // Four columns: the four settings fit in one row, while the 11 service items take three
        // rows (4+4+3), or still three (4+4+2) once training management is removed.
        GridLayoutManager settingLayoutManager = new GridLayoutManager(mContext, 4);
        rvSetting.setLayoutManager(settingLayoutManager);
        rvSetting.setAdapter(mSettingFunctionAdapter);

        //服务功能
        mServiceFunctionAdapter = new MeFunctionAdapter();
        GridLayoutManager serviceLayoutManager = new GridLayoutManager(mContext, 4);
        rvService.setLayoutManager(serviceLayoutManager);
        rvService.setAdapter(mServiceFunctionAdapter);

    }

    /**
     * Uses both adapters, so initView must already have run.
     */
    @Override
    public void initData() {
        super.initData();
        ArrayList<FunctionBean> mSettingList = new ArrayList<>();
        for (int i = 0; i < settingTitles.length; i++) {
            FunctionBean bean = new FunctionBean();
            bean.setIcon(settingIcons[i]);
            bean.setTitle(settingTitles[i]);
            mSettingList.add(bean);
        }
        // Settings items are never filtered, which is why their click handler can index
        // settingTitles directly.
        mSettingFunctionAdapter.setNewData(mSettingList);
        mServiceList = new ArrayList<>();
        for (int i = 0; i < serviceTitles.length; i++) {
            FunctionBean bean = new FunctionBean();
            bean.setIcon(serviceIcons[i]);
            bean.setTitle(serviceTitles[i]);
            mServiceList.add(bean);
        }
        // Hides training management by default; it appears only after the user-info response in
        // mUserInfoResponse calls setServiceData(false).
        setServiceData(true);
        // Set here, after mServiceList exists; getUserInfoFromNet skips the request while this is
        // still null.
        userBiz = UserBizImpl.getInstance();
    }


    @Override
    public void initEvent() {
        super.initEvent();
        mServiceFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FunctionBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<FunctionBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Looks up the title in mServiceDataList so a tapped position still matches its
                // item after index 8 has been removed; titles with no case, or cases with an empty
                // body, do nothing.
                switch (mServiceDataList.get(position).getTitle()) {
                    case "学习任务":
                        startActivity(LearnTaskListActivity.class);
                        break;
                    case "考试任务":
                        startActivity(TheTestTaskListActivity.class);
                        break;
                    case "培训任务":
                        startActivity(TrainingTaskListActivity.class);
                        break;
                    case "直播任务":
                        startActivity(PolyChannelListActivity.class);
                        break;
                    case "学习地图":
                        break;
                    case "学习项目":
                        startActivity(LearnProjectActivity.class);
                        break;
                    case "学习计划":
                        startActivity(LearnPlanActivity.class);
                        break;
                    case "个人成就":
                        break;
                    case "学习积分":
                        break;
                    case "积分商城":
                        startActivity(LearnShoppingActivity.class);
                        break;
                    case "学习足迹":
                        startActivity(FootprintListActivity.class);
                        break;
                    case "分享学习":
                        startActivity(ShareActivity.class);
                        break;
                    case "我的客服":
                        // Reuses one dialog instance across taps rather than building a new one
                        // each time.
                        if (mContactCustomerServiceDialog == null) {
                            mContactCustomerServiceDialog = new ContactCustomerServiceDialog(mContext);
                        }
                        mContactCustomerServiceDialog.show();
                        break;
                    case "培训管理":
                        startActivity(TrainTaskManagementActivity.class);
                        break;
                }
            }
        });

        mSettingFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FunctionBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<FunctionBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Safe to index the title array because the settings grid always shows all four
                // items in the same order.
                switch (settingTitles[position]) {
                    case "设置":
                        startActivity(MoreActivity.class);
                        break;
                    case "离线缓存":
                        startActivity(AllCourseDownloadActivity.class);
                        break;
                    case "账户管理":
                        startActivity(MyAccountActivity.class);
                        break;
                    case "我的消息":
                        startActivity(MessageListActivity.class);
                        break;
                }
            }
        });

    }

    /**
     * The three ranking tiles open the same ranking screen and differ only by the TYPE value
     * passed: 0 for ll_ranking, 1 for ll_integral, 2 for ll_credits.
     */
    @OnClick({R.id.rl_edit, R.id.fl_edit_head, R.id.ll_ranking, R.id.ll_integral, R.id.ll_credits})
    public void onViewClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.rl_edit:
                startActivity(MyAccountActivity.class);
                break;
            case R.id.fl_edit_head:
                // No user info has loaded yet, so there is no photo path to browse.
                if (userInfoEntity == null) {
                    break;
                }
                // Reuses one list across clicks, cleared each time, so the browser always receives
                // exactly one URL, the current photo path.
                if (imageUrlList == null) {
                    imageUrlList = new ArrayList<>();
                } else {
                    imageUrlList.clear();
                }
                imageUrlList.add(userInfoEntity.getPhotoPath());
                // Starts the browser at index 0, the single photo just added.
                NavigationUtils.startPhotoBrowseActivity(mContext, false, imageUrlList, 0);
                break;
            case R.id.ll_ranking:
                bundle = new Bundle();
                bundle.putInt(LoginUtils.TYPE, 0);
                startActivity(RankingActivity.class, bundle);
                break;
            case R.id.ll_integral:
                bundle = new Bundle();
                bundle.putInt(LoginUtils.TYPE, 1);
                startActivity(RankingActivity.class, bundle);
                break;
            case R.id.ll_credits:
                bundle = new Bundle();
                bundle.putInt(LoginUtils.TYPE, 2);
                startActivity(RankingActivity.class, bundle);
                break;
        }
    }

    /**
     * Asks the user service for the current user so the response can decide whether the
     * training-management shortcut appears.
     */
    private void getUserInfoFromNet() {
        if (userBiz != null && mUserInfoResponse != null) {
            userBiz.getUserInfo(mUserInfoResponse);
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Refreshes the header and rankings, then runs the separate request that filters the
        // service grid; onResume repeats only the first part.
        getUserInfo();
        getUserInfoFromNet();
    }

    /**
     * Reloads header and ranking data on every resume, for example after returning from the
     * account screen, but does not re-check the training-management visibility.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    /**
     * Fires three independent ranking requests, shows cached user info at once, then posts for
     * fresh user info whose success overwrites both the cache and the header.
     */
    private void getUserInfo() {
        getSchoolData();
        getCreditsData();
        getScoreData();
        // Showing the cached copy first fills the header immediately; the network result below
        // replaces it once it arrives.
        userInfoEntity = CacheUtils.getUserInfo(mContext);
        setUserInfo(userInfoEntity);
        // The request goes to the user-info URL with no extra parameters; a null result is ignored
        // without any message.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getUserInfoUrl(),
                ArchivesInfoDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            ArchivesInfoDataBean bean = ((ArchivesInfoDataBean) result);
                            // Only status 0 counts as success; any other status shows the server's
                            // error message as a toast and leaves the cached data in place.
                            if (bean.getExecuteStatus() == 0) {
                                userInfoEntity = bean.getValues();
                                // Every refresh writes the record with the same id, 1, before
                                // inserting it into the cache.
                                userInfoEntity.setId(1);
                                CacheUtils.insertUserInfo(mContext, userInfoEntity);
                                setUserInfo(userInfoEntity);
                            } else {
                                ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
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
     * Public so other code can push new info into the header; a null argument leaves every view
     * unchanged.
     */
    public void setUserInfo(UserInfoEntity userInfo) {
        if (userInfo != null) {
            // An empty name keeps whatever text the view already shows, so a cached name is not
            // blanked by a response without one.
            if (!TextUtils.isEmpty(userInfo.getName())) {
                tvUsername.setText(userInfo.getName());
            }
            // The department line is always rewritten with the "部门：" prefix followed by the
            // department name.
            tvDepartment.setText("部门：" + userInfo.getDepartmentName());
            // Falls back to the default head icon when the photo cannot be shown.
            ImageLoaderUtlis.displayHeadImage(mContext, userInfo.getPhotoPath(), R.mipmap.icon_default_head, ivHeadPhoto);
        }
    }


    /**
     * 根据权限显示服务功能
     */
    private void setServiceData(boolean isRemoveTrainManage) {
        // Rebuilds from the full list each call so repeated calls never remove more than one item;
        // for example two calls with true still leave ten items, not nine.
        mServiceDataList.clear();
        mServiceDataList.addAll(mServiceList);
        if (isRemoveTrainManage) {
            // Removes by index, not by object: position 8 of the full list is "培训管理", leaving 10
            // of the 11 service items.
            mServiceDataList.remove(8);
        }
        // Hands the same backing list to the adapter on each call, so the grid and the click
        // handler always see identical positions.
        mServiceFunctionAdapter.setNewData(mServiceDataList);
    }

    /**
     * Only the first entry of the result list is used, and its score, formatted as an integer,
     * fills the integral figure; an empty list leaves the label unchanged.
     */
    private void getScoreData() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getScoreRankUrl(),
                RankingDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        RankingDataBean bean = (RankingDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            // Guards against an empty result list before get(0) reads the first
                            // entry.
                            if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                RankingBean rankingBean = bean.getValues().getResult().get(0);
                                tvIntegral.setText(StringUtil.formatIntegerNumber(rankingBean.getScore()));
                            }
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                    }

                    // Network errors for this ranking request show nothing, so the label keeps its
                    // previous value.
                    @Override
                    public void onError(String message) {
                    }
                });
    }

    /**
     * Same flow as getScoreData, but the first entry's credits value fills the credits figure.
     */
    private void getCreditsData() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getCreditsRankUrl(),
                RankingDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        RankingDataBean bean = (RankingDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                RankingBean rankingBean = bean.getValues().getResult().get(0);
                                tvCredits.setText(StringUtil.formatIntegerNumber(rankingBean.getCredits()));
                            }
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
    }

    /**
     * Same flow again, but the first entry's order value, turned into text by string
     * concatenation, fills the ranking figure.
     */
    private void getSchoolData() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getSchoolRankUrl(),
                RankingDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        RankingDataBean bean = (RankingDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                RankingBean rankingBean = bean.getValues().getResult().get(0);
                                // Concatenating with "" converts the order value to text before it
                                // is shown.
                                tvRanking.setText("" + rankingBean.getOrder());
                            }
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
    }

    /**
     * URL list handed to the photo browser; null until the avatar is first tapped.
     */
    private ArrayList<String> imageUrlList;
    /**
     * Created when the fragment is constructed, so it already exists by the time
     * getUserInfoFromNet runs; the failure and finish overrides only pass through to the default
     * behaviour.
     */
    private ResponseCallback<User> mUserInfoResponse = new DefaultResponseCallback<User>() {

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            super.onFailure(errorCode, errorMsg);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
        }

        @Override
        public void onSuccess(Response<User> result) {
            // The visible service grid is rebuilt on each response, so a change in auth value or
            // admin flags takes effect the next time the fragment becomes visible.
            String userAuth = PrefeUtil.getUserAuth();
            // Training management stays visible only for admin users with one of these roles
            if (userAuth.equals("02") || userAuth.equals("12")) {
                // Both auth branches apply the same test: training management shows only when the
                // returned user is an admin user or a super admin.
                if (result.getValues().isAdminUser() || result.getValues().isSuperAdmin()) {
                    setServiceData(false);
                } else {
                    setServiceData(true);
                }
            } else if (userAuth.equals("03") || userAuth.equals("13")) {
                if (result.getValues().isAdminUser() || result.getValues().isSuperAdmin()) {
                    setServiceData(false);
                } else {
                    setServiceData(true);
                }
            } else {
                // Any other auth value hides training management, whatever the admin flags say.
                setServiceData(true);
            }
        }
    };

}
