/*
 * Links push notifications to the app: a new registration's user and channel IDs are saved when a
 * user is logged in, and a tapped message opens an activity chosen by its type code. Each launched
 * intent carries a marker that isMessagePushStart later reads to tell push launches from other
 * launches.
 */
package com.evberio.clm.push;

import android.content.Context;
import android.content.Intent;

import com.evberio.clm.activity.me.RankingActivity;
import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupTopicActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsDetailActivity;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import com.evberio.clm.ui.share.activity.ShareActivity;
import com.evberio.push.IMessageListener;
import com.evberio.push.IPushRegisterListener;
import com.evberio.push.PushMessage;
import com.evberio.push.PushRegister;
import com.evberio.push.baidu.BaiDuRegister;

/**
 * 推送处理
 */
public final class PushHelper implements IPushRegisterListener, IMessageListener {

	/**
	 * Extra key put on every intent started from a push, and read back by isMessagePushStart.
	 */
	private static final String FROM_RECEIVER = "from_receiver";
	private final Context mContext;

	public PushHelper(Context context) {
		mContext = context;
	}

	@Override
	public void onRegisterPush(PushRegister pushRegister) {
		// Assumes the registration comes from the Baidu push service, since only BaiDuRegister
		// offers the user and channel IDs.
		BaiDuRegister baiDuRegister = (BaiDuRegister) pushRegister;
		if (LoginUserUtils.isAlreadyLogin(mContext)) {
			AppBizImpl.getInstance().savePushInfo(baiDuRegister.getUserId(), baiDuRegister.getChannelId(), null);
		}
	}

	@Override
	public void onMessageClick(PushMessage pushMessage) {
		String type = pushMessage.getMessageType();
		Intent intent = null;
		// Type codes are compared ignoring case; "C" and "T" both open the main screen, and an
		// unknown or null type leaves intent null so nothing starts.
		if ("C".equalsIgnoreCase(type)) {//主界面
			intent = newIntent(ClmMainActivity.class);
		} else if ("T".equalsIgnoreCase(type)) {//主界面
			intent = newIntent(ClmMainActivity.class);
		} else if ("R".equalsIgnoreCase(type)) {//排行榜
			intent = newIntent(RankingActivity.class);
		} else if ("N".equalsIgnoreCase(type)) {//会话列表界面
			intent = newIntent(MessageListActivity.class);
		} else if ("S".equalsIgnoreCase(type)) {//课程分享
			intent = newIntent(ShareActivity.class);
		} else if ("T_D".equalsIgnoreCase(type)) {//话题详情界面
			intent = newIntent(TopicsDetailActivity.class);
			// Only the topic detail and topic list screens receive the message's data as extras.
			intent.putExtras(pushMessage.getMessageData());
		} else if ("T_L".equalsIgnoreCase(type)) {//话题列表界面
			intent = newIntent(GroupTopicActivity.class);
			intent.putExtras(pushMessage.getMessageData());
		}
		if (intent != null) {
			intent.putExtra(FROM_RECEIVER, true);
			// Needed because mContext may not be an Activity, and starting an activity from
			// another context needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	private Intent newIntent(Class<?> clazz) {
		return new Intent(mContext, clazz);
	}

	public static boolean isMessagePushStart(Intent intent) {
		// Defaults to false, so intents not built by onMessageClick count as normal launches.
		return intent.getBooleanExtra(PushHelper.FROM_RECEIVER, false);
	}

	@Override
	public void onMessageReceive(PushMessage pushMessage) {
	}

}
