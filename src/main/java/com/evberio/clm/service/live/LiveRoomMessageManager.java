/*
 * Connects one live room to the shared MessageClient. The constructor registers this object for
 * room messages and connection-state changes, and enterLiveRoom joins the room. sendLiveMessage
 * wraps text in a LiveMessage, serializes it with Gson and sends it as a ChatMessage. Incoming
 * ChatMessages are parsed back and passed to the callback set by setLiveMessageCallback.
 * exitLiveRoom leaves, unregisters both listeners and clears mRoomId, which the connection handler
 * checks before rejoining. The login user is read once and supplies the name and ids for every
 * outgoing message.
 */
package com.evberio.clm.service.live;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.service.live.entity.LiveMessageBody;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.message.ConnectionStateListener;
import com.evberio.message.MessageClient;
import com.evberio.message.MessageReceiveListener;
import com.evberio.message.entity.msg.ChatMessage;

import java.util.UUID;

public class LiveRoomMessageManager implements MessageReceiveListener, ConnectionStateListener {
	private final static String TAG = "LiveRoomMessageManager";
	private MessageClient mMessageClient;

	private long mLiveId;
	private String mRoomId;

	/**
	 * Built once by initSendMessage, then reused: each send overwrites its type, number, action
	 * and text.
	 */
	private LiveMessage mLiveMessage;

	private Gson mGson;

	private LiveMessageCallback mLiveMessageCallback;

	/**
	 * Snapshot taken at construction; if it is null, entering or sending throws a
	 * NullPointerException.
	 */
	private User mLoginUser;

	public LiveRoomMessageManager(long mLiveId, String mRoomId) {
		super();
		this.mLiveId = mLiveId;
		this.mRoomId = mRoomId;
		mLoginUser = LoginUserUtils.getLoginUser(AppGlobalContext.getInstance().get());
		mMessageClient = MessageClient.getInstance();
		mMessageClient.addRoomMessageReceiverListener(this);
		mMessageClient.registerConnectionStateListener(this);
		mGson = new Gson();

	}

	/**
	 * Builds the message only on the first send; user name, user id and live id are fixed from
	 * then on.
	 */
	private void initSendMessage() {
		if (mLiveMessage == null) {
			mLiveMessage = new LiveMessage();
			LiveMessageBody body = new LiveMessageBody();
			body.setUserName(mLoginUser.getFullName());
			body.setUserId(mLoginUser.getUserId());
			body.setLiveId(mLiveId);
			mLiveMessage = new LiveMessage();
			mLiveMessage.setBodyContext(body);
		}
	}

	@Override
	public void onReceiveMessage(ChatMessage message) {
		try {
			LiveMessage msg = mGson.fromJson(message.getMessageContent(), LiveMessage.class);
			// Messages that arrive before a callback is set, or after exitLiveRoom clears it, are
			// parsed and dropped; malformed JSON is only logged.
			if (mLiveMessageCallback != null) {
				mLiveMessageCallback.onLiveMessage(msg);
			}
		} catch (JsonSyntaxException e) {
			Log.e(TAG, "Json syntax.", e);
		}
	}

	public void setLiveMessageCallback(LiveMessageCallback liveMessageCallback) {
		mLiveMessageCallback = liveMessageCallback;
	}

	public void enterLiveRoom() {
		// Joins under the user's full name with an empty third argument.
		mMessageClient.enterRoom(mRoomId, mLoginUser.getFullName(), "");
	}

	public void exitLiveRoom() {
		// exitRoom must run while mRoomId still holds the id; clearing it last also stops
		// onConnectionState from rejoining.
		mMessageClient.exitRoom(mRoomId);
		mMessageClient.unregisterConnectionStateListener(this);
		mMessageClient.removeRoomMessageReceiverListener(this);
		mLiveMessageCallback = null;
		mRoomId = null;
	}

	private static String getMessageUUID() {
		// Strips the hyphens from a random UUID, giving 32 hex characters per message number.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 发送信息到直播间
	 *
	 * @param messageType
	 * @param context
	 */
	public void sendLiveMessage(int messageType, String context) {
		initSendMessage();
		// The same type value is written at the top level and as the body action.
		mLiveMessage.setMessageType(messageType);
		mLiveMessage.setMessageNo(getMessageUUID());
		LiveMessageBody body = mLiveMessage.getBodyContext();
		body.setAction(messageType);
		body.setContext(context);
		ChatMessage message = new ChatMessage();
		// The sender is the numeric user id as text, and the recipient is the room id.
		message.setFrom(String.valueOf(mLoginUser.getUserId()));
		message.setTo(mRoomId);
		message.setMessageContent(mGson.toJson(mLiveMessage));
		mMessageClient.sendRoomMessage(message);
	}

	@Override
	public void onConnectionState(int state) {
		// re-enter the room once the connection is back while still inside it
		if (state == 10){
			// After exitLiveRoom mRoomId is null, so a reconnect after leaving does nothing.
			if (!TextUtils.isEmpty(mRoomId)) {
				enterLiveRoom();
			}
		}
	}


}
