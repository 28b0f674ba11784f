package com.evberio.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberio.push.baidu.BaiDuRegister;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the vendor push service, which is not part of this build: startPush registers with
 * a user id and channel id made once and kept in preferences, and messages come in through
 * deliverMessage and clickMessage, which reach the listeners only while push is started.
 */
public class PushManager {

    private static final String PREFS_NAME = "push";

    private static PushManager sInstance;

    private final Context mContext;

    private final List<IMessageListener> mMessageListeners = new CopyOnWriteArrayList<IMessageListener>();

    private IPushRegisterListener mPushRegisterListener;

    private volatile boolean mStarted;

    private PushManager(Context context) {
        mContext = context;
    }

    public static synchronized PushManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void startPush() {
        mStarted = true;
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", null);
        String channelId = prefs.getString("channelId", null);
        if (userId == null || channelId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            channelId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("userId", userId).putString("channelId", channelId).apply();
        }
        if (mPushRegisterListener != null) {
            mPushRegisterListener.onRegisterPush(new BaiDuRegister(userId, channelId));
        }
    }

    public void stopPush() {
        mStarted = false;
    }

    public void setPushRegisterListener(IPushRegisterListener listener) {
        mPushRegisterListener = listener;
    }

    public void registerPushMessageListener(IMessageListener listener) {
        if (listener != null && !mMessageListeners.contains(listener)) {
            mMessageListeners.add(listener);
        }
    }

    public void unregisterPushMessageListener(IMessageListener listener) {
        mMessageListeners.remove(listener);
    }

    /**
     * A message arrives.
     */
    public void deliverMessage(PushMessage message) {
        if (mStarted) {
            for (IMessageListener listener : mMessageListeners) {
                listener.onMessageReceive(message);
            }
        }
    }

    /**
     * The user taps a message's notification.
     */
    public void clickMessage(PushMessage message) {
        if (mStarted) {
            for (IMessageListener listener : mMessageListeners) {
                listener.onMessageClick(message);
            }
        }
    }
}
