/*
 * Hosts the app's five main tabs and the background work started once the user is past the guide
 * or login. initView puts the home, enterprise, course, group and me fragments in a
 * NoScrollViewPager, and initEvent ties that pager to the RadioGroup in both directions. initData
 * runs the upgrade check and an auto-login that chains into the authority request and then the
 * user package request. It also starts push, syncs data, and hooks home refresh to rerun the
 * authority chain. onResume refetches archive info and registers the push listener, onPause
 * unregisters it, onNewIntent picks a tab from the start type, and two back presses within
 * DOWN_TIME exit the app.
 */
package com.evberio.clm.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.app.AppControllerImpl;
import com.evberio.clm.bean.me.ArchivesInfoDataBean;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.fragment.course.CourseFragment;
import com.evberio.clm.fragment.enterprise.EnterpriseFragment;
import com.evberio.clm.fragment.home.HomeFragment;
import com.evberio.clm.fragment.me.MeFragment;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.sync.SyncManager;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.user.entity.UserAuth;
import com.evberio.clm.service.user.entity.UserPackage;
import com.evberio.clm.service.util.ActivityManagerUtils;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.NoScrollViewPager;
import com.evberio.clm.ui.home.fragment.GroupFragment;
import com.evberio.clm.ui.home.listener.HomeRefreshListener;
import com.evberio.clm.ui.home.listener.HomeRefreshManager;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.upgrade.ApkUpgradeManager;
import com.evberio.push.IMessageListener;
import com.evberio.push.PushManager;
import com.evberio.push.PushMessage;
import com.evberio.push.SimpleMessageListener;
import com.evberio.util.PrefeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ClmMainActivity extends BaseCommActivity {

    /**
     * Window in milliseconds for the second back press: with touchTime 10000, a press at 11500
     * exits (1500 < 2000), while one at 12500 shows the toast again and moves touchTime to 12500.
     */
    private static final long DOWN_TIME = 2000L;
    /**
     * Starts at 0, so the first back press is always far outside the window and shows the toast
     * rather than exiting.
     */
    private long touchTime = 0;//退出时间控制
    private NoScrollViewPager viewPager;
    private RadioGroup radioGroup;
    private ApkUpgradeManager mApkUpgradeManager = ApkUpgradeManager.getInstance();
	/**
	 * Kept in a field so updateHome can ask the home tab to refresh on push messages and new
	 * intents.
	 */
	HomeFragment homeFragment;


	/**注册推送消息监听器*/
	private void registerPushReceiver(){
		PushManager.getInstance(this)
				.registerPushMessageListener(mPushMessageCallback);
	}

	/**注销推送消息监听器*/
	private void unregisterPushReceiver(){
		PushManager.getInstance(this)
				.unregisterPushMessageListener(mPushMessageCallback);
	}

	/**
	 * A single final instance, so the listener unregistered in onPause is the same object
	 * registered in initData and onResume.
	 */
	private final IMessageListener mPushMessageCallback = new SimpleMessageListener() {
		@Override
		public void onMessageReceive(PushMessage pushMessage) {
			// Only the message type and data bundle are passed on to onMessagePush.
			onMessagePush(pushMessage.getMessageType(),pushMessage.getMessageData());
		}
	};

	@Override
    public int getLayoutId() {
        return R.layout.activity_new_main;
    }


    @Override
    public void initView() {
        super.initView();
        // Adds this activity to the set kept by ActivityManagerUtils, which exitApp later asks to
        // finish all activities.
        ActivityManagerUtils.getInstance().addActivity(this);
        setTitleBar(true,null,null,null,0,0,null);
        viewPager = (NoScrollViewPager)findViewById(R.id.view_pager);
        radioGroup = (RadioGroup)findViewById(R.id.rb_array);
        /*设置Viewpager*/
        viewPager.setNoScroll(true);
        // A limit of 6 is above the five tabs, so no tab fragment is torn down when switching
        // tabs.
        viewPager.setOffscreenPageLimit(6);
        ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
		// List order is tab order: indices 0 to 4 must match the radio button cases in initEvent
		// and the child order of the RadioGroup.
		homeFragment = new HomeFragment();
        mFragmentList.add(homeFragment);
        mFragmentList.add(new EnterpriseFragment());
        mFragmentList.add(new CourseFragment());
        mFragmentList.add(new GroupFragment());
        mFragmentList.add(new MeFragment());
        ViewPageFragmentAdapter mAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, null);
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
		//检测apk升级
		checkUpdateApk();
		selfLogin();
		maybeStartPush();
        SyncManager.getInstance().syncData(this);
        // Each home refresh request reruns userAuthority, which in turn reruns getUserPackage.
        HomeRefreshManager.getInstant().setHomeRefreshListener(new HomeRefreshListener() {
            @Override
            public void onHomeRefresh() {
                userAuthority();
            }
        });

		//注册推送消息监听器
		registerPushReceiver();
    }


    @Override
    public void initEvent() {
        super.initEvent();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Swiping is turned off, so the radio buttons are how the user changes pages;
                // false switches without the slide animation.
                switch (checkedId){
                    case R.id.rb_home://首页
                        viewPager.setCurrentItem(0,false);
                        break;
                    case R.id.rb_enterprise:
                        viewPager.setCurrentItem(1,false);
                        break;
                    case R.id.rb_course:
                        viewPager.setCurrentItem(2,false);
                        break;
                    case R.id.rb_interactive:
                        viewPager.setCurrentItem(3,false);
                        break;
                    case R.id.rb_mine:
                        viewPager.setCurrentItem(4,false);
                        break;
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Casts every RadioGroup child to RadioButton and matches it by child index, so
                // the group must hold exactly the tab buttons in page order.
                for(int i = 0;i < radioGroup.getChildCount();i++){
                    RadioButton radioButton = (RadioButton)radioGroup.getChildAt(i);
                    if(i == position){
                        radioButton.setChecked(true);
                    }else{
                        radioButton.setChecked(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 自动登录，获取用户权限
     */
    public void selfLogin(){
        // Reads the saved credentials from SharedPreferences; the login call is made even when
        // none are saved.
        String email = (String) SharedPreferencesUtils.get(mContext,"userName","");
        String pass = (String) SharedPreferencesUtils.get(mContext,"userPassword","");
        UserBizImpl.getInstance().login(mContext, email, pass, new ResponseCallback<User>() {

            @Override
            public void onRequestFinish() {
                // The authority request is chained from onRequestFinish, not onSuccess, so it
                // follows the login call whatever its outcome.
                userAuthority();
            }

            @Override
            public void onSuccess(Response<User> result) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }


    /**
     * 获取用户权限
     */
    private void userAuthority(){
        UserBizImpl.getInstance().userAuthority(new ResponseCallback<UserAuth>() {
            @Override
            public void onRequestFinish() {
                getUserPackage();
            }

            @Override
            public void onSuccess(Response<UserAuth> result) {
                // Any executeStatus other than 1 is treated as a result to store here;
                // getArchivesInfo, by contrast, accepts only 0.
                if (result.getExecuteStatus()!=1){
                    UserAuth userAuth = result.getValues();
                    String canDrag_flag=userAuth.getIsCanDrag();
                    String identity_flag = userAuth.getUserIdentity();//个人还是企业 1:企业 0:个人
                    String company_flag = userAuth.getCompanyAuthority();//职员还是管理员 （企业分为区分）
                    // The code is the identity digit followed by the company digit: identity "1"
                    // with company "2" gives "12", and identity "0" with company "3" gives "03";
                    // any pairing not listed keeps "01".
                    String auth_flag = "01";
                    if(identity_flag.equals("0")){//个人
                        if (company_flag.equals("1")){
                            auth_flag = "01";//个人
                        }else if(company_flag.equals("2")) {
                            auth_flag = "02";//个人+企业权限
                        }else if(company_flag.equals("3")){
                            auth_flag = "03";//个人+供应商权限
                        }

                    }else if(identity_flag.equals("1")){//企业
                        if(company_flag.equals("1")){
                            auth_flag = "11";//企业职员
                        }else if(company_flag.equals("2")){
                            auth_flag = "12";//企业管理员
                        }else if(company_flag.equals("3")){
                            auth_flag = "13";
                        }
                    }
                    // Stores both the derived authority code and the drag flag through PrefeUtil.
                    PrefeUtil.setUserAuth(auth_flag);
                    PrefeUtil.setVedioCanDrag(canDrag_flag);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    private void getUserPackage() {
        UserBizImpl.getInstance().userPackage(
                new ResponseCallback<UserPackage>() {

                    @Override
                    public void onRequestFinish() {
                    }

                    @Override
                    public void onSuccess(Response<UserPackage> result) {
                        // An errorCode of 1 shows the server's message; any other code stores the
                        // package's industry value.
                        if(result.getErrorCode() == 1){
                            ToastUtil.showCustomToast(mContext,result.getErrorMsg());
                        }else{
                            UserPackage userpackage = result.getValues();
                            PrefeUtil.setUserPackage(userpackage.getIndustry());//科目刷选条件
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                    }
                });
    }

    /**
     * 检测apk升级
     */
    private void checkUpdateApk(){
        // The upgrade check runs only when the package name is exactly com.evberio.clm.
        if(SystemCallUtils.APP_PACKAGE_NAME.equals("com.evberio.clm")){
            mApkUpgradeManager.checkUpgrade(ClmMainActivity.this,null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
		getArchivesInfo();

		//注册消息监听
		registerPushReceiver();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();

		//注销推送监听
		unregisterPushReceiver();
        MobclickAgent.onPause(this);
    }

    /**
     * Posts to the archives-info URL and, when executeStatus is 0, caches the returned user info
     * with its id forced to 1, so each fetch is written under the same id.
     */
    private void getArchivesInfo() {
        HttpAsyncTaskRequest.getInstance().onPostParam(this, "",
                false, RequestUrlManager.getArchivesInfoUrl(), ArchivesInfoDataBean.class, null,
                new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object result) {
                        if(result != null){
                            ArchivesInfoDataBean newsBody = (ArchivesInfoDataBean)result;
                            int executeStatus = newsBody.getExecuteStatus();
                            if(executeStatus == 0){
                                UserInfoEntity userIofoEntity = newsBody.getValues();
                                userIofoEntity.setId(1);
                                CacheUtils.insertUserInfo(ClmMainActivity.this, userIofoEntity);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }

                });
    }

	/**
	 * 可能需要启动推送
	 */
	private void maybeStartPush(){
		AppSetting appSetting = AppSetting.getInstance(this);
		// Push starts only when a user is logged in and push receiving is enabled in AppSetting.
		if(LoginUserUtils.isAlreadyLogin(this) && appSetting.isReceivePush()){
			PushManager pushManager = PushManager.getInstance(this);
			pushManager.startPush();
		}
	}


    /***
     * 监听返回按钮,两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the key-down of BACK is consumed here; other keys and actions fall through to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= DOWN_TIME) {
                ToastUtils.showCustomToast(this, getString(R.string.exit_one_more_click));
                touchTime = currentTime;
            } else {
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			// A missing TYPE extra reads as 0, the normal start; values other than 0 and 1 change
			// nothing.
			int startType = intent.getIntExtra(LoginUtils.TYPE,0);
			switch (startType){
				case 0://正常启动
					updateHome();
					// Moves to page 0 without touching the radios; the page-change listener from
					// initEvent checks the matching button when the page actually changes.
					viewPager.setCurrentItem(0,false);
					break;
				case 1://由消息推送启动
					// Checks the radio at index 1 directly, then shows page 1, the enterprise tab.
					for(int i = 0;i < radioGroup.getChildCount();i++){
						RadioButton radioButton = (RadioButton)radioGroup.getChildAt(i);
						if(i == 1){
							radioButton.setChecked(true);
						}else{
							radioButton.setChecked(false);
						}
					}
					viewPager.setCurrentItem(1,false);
					break;
			}
		}
	}

	/**
	 * 消息推送回调
	 * @param messageType	消息类型
	 * @param data	消息内容
	 */
	protected void onMessagePush(String messageType,Bundle data) {
		// Only the message types "T" and "C" refresh the home tab; other types are ignored.
		if ("T".equals(messageType)
				|| "C".equals(messageType)) {
			updateHome();
		}
	}

	private void updateHome(){
		// Null until initView has created the home fragment.
		if(homeFragment != null){
			homeFragment.refreshData();
		}
	}

	private void exitApp() {
        // Finishes every tracked activity, then this one, and only then calls the app controller's
        // exit.
        ActivityManagerUtils.getInstance().finishAllActivity();
        finish();
        AppControllerImpl.getInstance().exitApp();
    }

}
