/*
 * Base for the app's activities. onCreate fills shared fields (resources, inflater, logged-in
 * user, screen size) and then calls onInitView, which subclasses implement to build their screen.
 * While resumed, the activity listens for push messages through PushManager and forwards each
 * message's type and data to onMessagePush, which does nothing unless overridden; resume and pause
 * are also reported to Umeng analytics. Helpers start other activities with extras, show toasts,
 * check connectivity and manage one reusable progress dialog.
 */
package com.evberio.clm.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.service.bean.base.BaseBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.push.IMessageListener;
import com.evberio.push.PushManager;
import com.evberio.push.PushMessage;
import com.evberio.push.SimpleMessageListener;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Pixel size of the default display, read once in each onCreate.
	 */
	protected float screenWidth;
	protected float screenHeight;

	protected Activity activity;
	protected LayoutInflater inflater;
	protected Resources res;
	private ProgressDialog progressDialog;

	/**
	 * Login user read in onCreate; this class does not refresh it afterwards.
	 */
	protected User mLoginUser;

	@Override
	protected void onCreate(Bundle saveInstanceBundle) {
		super.onCreate(saveInstanceBundle);
		res = getResources();
		activity = this;
		inflater = LayoutInflater.from(activity);
		mLoginUser = LoginUserUtils.getLoginUser(this);
		getScreenSize();
		// Called last, so subclasses can already use res, inflater, mLoginUser and the screen size
		// inside onInitView.
		onInitView(saveInstanceBundle);
	}

	public abstract void onInitView(Bundle savedInstanceState);

	/**
	 * A single listener instance, so the object removed in onPause is the same one added in
	 * onResume.
	 */
	private final IMessageListener mPushMessageCallback = new SimpleMessageListener() {
		@Override
		public void onMessageReceive(PushMessage message) {
			onMessagePush(message.getMessageType(), message.getMessageData());
		}

	};

	private void registerPushReceiver() {
		PushManager.getInstance(this).registerPushMessageListener(mPushMessageCallback);
	}

	private void unregisterPushReceiver() {
		PushManager.getInstance(this).unregisterPushMessageListener(mPushMessageCallback);
	}

	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	protected void onMessagePush(String messageType, Bundle bundle) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so push messages only reach the activity while
		// it is in the foreground.
		registerPushReceiver();
		MobclickAgent.onResume(this); // 友盟页面统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterPushReceiver();
		MobclickAgent.onPause(this); // 友盟页面统计
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void gotoActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	public void gotoActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, cls);
		this.startActivity(intent);
	}

	public void gotoActivity(Class<?> cls, String key) {
		Intent intent = new Intent(this, cls);
		// The extra's key is the string resource R.string.key; the target activity must read it
		// with the same key.
		intent.putExtra(getString(R.string.key), key);
		startActivity(intent);
	}

	public void gotoActivity(Class<?> cls, BaseBean object) {
		Intent intent = new Intent(this, cls);
		Bundle b = new Bundle();
		// Stored as a Serializable under the R.string.bundle key, so the target reads it back with
		// getSerializable and that key.
		b.putSerializable(getString(R.string.bundle), object);
		intent.putExtras(b);
		startActivity(intent);
	}

	protected void showToast(int id) {
		ToastUtil.showCustomToast(this, id);
	}

	public void showToast(String msg) {
		ToastUtil.showCustomToast(this, msg);
	}

	public boolean isNetWorkOk() {
		return NetWorkUtil.isNetworkConnected(this);
	}

	/**
	 * activity是否为null isFinishing()方法作用: 判断当前界面是否已经finish。（但是，finish onDestroy
	 * 虚拟机不一定马上会调用）----即当还未执行onDestroy()时，就执行到onStop()方法的话，此时isFinishing==false;
	 * 比较适用场景
	 * 当activity的某一个耗时任务，例如后台等待耗时10秒后回调activity的接口操作，此时用户按了activity的后退键使activity执行了finish，
	 * 10秒后回调一个接口，由于activity没有按正常状态执行onDestroy ， 此时执行该接口中操作如果没有判断
	 * isFinishing的话就会挂掉，因为界面已使用过；所以将finish和onDestroy当做activity销毁比较稳当
	 */
	public boolean isActivityDestroy() {
		// isDestroyed exists only from API 17, so it is checked only on those versions;
		// isFinishing also covers the window between finish and onDestroy.
		return this == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) || isFinishing();
	}

	protected void showDialog(String message) {
		// One dialog is created lazily and reused; each call replaces its message and shows it
		// again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	protected void hideDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
