/*
 * Start-up screen that picks the first real screen and opens it after a short delay. onInitView
 * sets a background chosen by package name. It then either requests the listed permissions or
 * schedules message 0 directly; the permission callbacks schedule message 0 too. Message 0 chooses
 * the guide, profile completion, main or login screen from the stored version code and login
 * state. It warns when free storage is low, starts that screen and finishes. On destroy, pending
 * messages are removed and the handler is cleared.
 */
package com.evberio.clm.ui.splash.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.AddArchivesActivity;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.guide.activity.GuidePageActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * APP启动页
 */
public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; with less free space a toast is shown, but start-up
     * continues.
     */
    private final static long AVAILABLE_SIZE = 100 * 1024 * 1024;

    /**
     * Query parameter names read from a VIEW intent's data; they are also the extra keys on the
     * forwarding intent.
     */
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";

    private View mRootView;

    /**
     * A single intent is reused so extras put on it by loginWithWIFI travel with whichever target
     * class the handler later sets.
     */
    private final Intent mGotoIntent = new Intent();
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // The order of checks matters: a newer version code shows the guide even when
                    // the user is logged in.
                    if (checkCurrentVersionFirstShould()) {
                        //第一次安装启动
                        mGotoIntent.setClass(SplashActivity.this, GuidePageActivity.class);
                    } else if (LoginUtils.isLogin(SplashActivity.this)) {
                        //已登陆
                        UserInfoEntity userInfo = CacheUtils.getUserInfo(SplashActivity.this);
                        // Only the category string "0" leads to profile completion; missing user
                        // info goes to the main screen.
                        if (userInfo != null && "0".equals(userInfo.getOrgPortraitCategory())) {
                            //完善档案
                            mGotoIntent.setClass(
                                    SplashActivity.this, AddArchivesActivity.class
                            );
                        } else {
                            //进入首页
                            mGotoIntent.setClass(SplashActivity.this, ClmMainActivity.class);
                        }
                    } else {
                        //未登陆
                        mGotoIntent.setClass(SplashActivity.this, LoginActivity.class);
                    }

                    // Checked after the target is chosen and never blocks navigation; it only adds
                    // a toast.
                    if (!StorageUtils.isAvailable(AVAILABLE_SIZE)) {
                        //存储容量不够
                        ToastUtil.showCustomToast(
                                SplashActivity.this,
                                SplashActivity.this.getString(R.string.storage_not_available)
                        );
                    }

                    startActivity(mGotoIntent);
                    // Finishing removes this screen from the back stack, so Back does not return
                    // to it.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.DISABLE_KEYGUARD,
            Manifest.permission.WRITE_SETTINGS
    };

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);

        //设置启动页背景
        mRootView = findViewById(R.id.splash_view);
        // The package name is written to the shared static field and then read back for the
        // background choice.
        SystemCallUtils.APP_PACKAGE_NAME = SystemCallUtils.getPackageName(this);
        // An empty package name is handled as "com.evberio.clm".
        String packageName = TextUtils.isEmpty(SystemCallUtils.APP_PACKAGE_NAME) ? "com.evberio.clm" : SystemCallUtils.APP_PACKAGE_NAME;
        // Package names with no case here keep the layout's own background.
        switch (packageName) {
            case "com.evberio.clm":
                mRootView.setBackgroundResource(R.mipmap.image_splash);
                break;
            case "com.evberio.ryly":
                mRootView.setBackgroundResource(R.drawable.image_ryly_splash);
                break;
            case "com.shenlv.clm":
                mRootView.setBackgroundResource(R.drawable.image_slzx_splash);
                break;
            case "com.jlbxt.clm":
                mRootView.setBackgroundResource(R.drawable.image_juelebao_splash);
                break;
            case "com.jyykt.clm":
                mRootView.setBackgroundResource(R.drawable.image_jyykt_splash);
                break;
            default:
                break;
        }

        // With every permission already granted, message 0 waits 3 s; otherwise the system dialog
        // is shown and the callbacks schedule it with a 2 s delay. Request code 200 is not checked
        // in those callbacks.
        if (!EasyPermissions.hasPermissions(this, needPermissions)) {
            EasyPermissions.requestPermissions(this, "此应用需要您授权当前权限！", 200,
                    needPermissions);
        } else {
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted and/or onPermissionsDenied on this
        // activity for the granted and refused permissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        handler.sendEmptyMessageDelayed(0, 2000);

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Navigation continues even when permissions are refused. The hasMessages check keeps a
        // second message 0 from being queued while one is pending, for example after
        // onPermissionsGranted ran for a partial grant.
        if (handler != null && !handler.hasMessages(0)) handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 检查当前版本是否第一次启动，用于显示引导页面
     */
    private boolean checkCurrentVersionFirstShould() {
        AppSetting appSetting = AppSetting.getInstance(this);
        int oldVersion = appSetting.getAppVersionCode();
        int newVersion = AppUtils.getAppCurrentVersionCode(this);
        // Example: stored 5 and current 6 shows the guide; stored 6 and current 6 does not. The
        // stored code is not updated here.
        return newVersion > oldVersion;
    }

    /**
     * WIFI登陆
     */
    private void loginWithWIFI() {
        //WIFI接入
        Intent intent = getIntent();

        //获取用户名+密码
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Account and password are copied only for a VIEW intent with data; absent parameters
            // are stored as null extras.
            Uri uri = intent.getData();
            if (uri != null) {
                String account = uri.getQueryParameter(KEY_ACCOUNT);
                String password = uri.getQueryParameter(KEY_PASSWORD);
                mGotoIntent.putExtra(KEY_ACCOUNT, account);
                mGotoIntent.putExtra(KEY_PASSWORD, password);
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycle();
    }

    /**
     * 回收资源
     */
    private void recycle() {
        // Only bitmap backgrounds are detached from the view. The bitmap itself may be shared
        // through the resource cache, so it is not recycled here. Other drawables are left alone.
        if (mRootView.getBackground() instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) mRootView.getBackground()).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                mRootView.setBackgroundResource(0);
            }
        }

        // Dropping pending messages stops message 0 from starting a screen after destruction. The
        // null handler then also makes onPermissionsDenied skip scheduling.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
