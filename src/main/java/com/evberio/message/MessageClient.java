/*
 * Bridges the app process and the message service over Binder. Three pieces of state are shared:
 * mService is set by the binding callbacks, mState by the service's state callback, and mLoginInfo
 * by callers before any room is used. Each room call passes through getLoggedInService. That
 * method either returns the live service or starts the missing step (binding or login) and drops
 * the call. Binder callbacks arrive off the main thread and are reposted there for the registered
 * listeners.
 */
package com.evberio.message;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.message.entity.auth.LoginInfo;
import com.evberio.message.entity.msg.ChatMessage;
import com.evberio.message.service.MessageService;
import com.evberio.message.utils.MessageLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Client side of the message service, which runs in its own process. The first room call binds the
 * service; once bound, the client installs its listeners and logs in with the stored login info.
 * Room calls need a logged-in connection (state 10): before that they are not sent, and
 * LiveRoomMessageManager enters its room when state 10 arrives. Events reach the registered
 * listeners on the main thread.
 */
public class MessageClient {

    private static final String TAG = "MessageClient";

    private static MessageClient sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final List<MessageReceiveListener> mReceiveListeners = new CopyOnWriteArrayList<MessageReceiveListener>();

    private final List<ConnectionStateListener> mStateListeners = new CopyOnWriteArrayList<ConnectionStateListener>();

    /**
     * Volatile because login reads it on whichever thread triggers the login.
     */
    private volatile LoginInfo mLoginInfo;

    private ConnectionConfigure mConnectionConfigure;

    /**
     * Null until the binding connects, and null again after the service process dies. Volatile
     * because the ServiceConnection callbacks write it outside the lock that getLoggedInService
     * holds.
     */
    private volatile IMessageService mService;

    /**
     * Set by the first bind request and not reset anywhere here, so bindMessageService is called
     * at most once per client.
     */
    private boolean mBinding;

    /**
     * Last state reported by the service; 10 means logged in, and 0 is set when the service is
     * lost.
     */
    private volatile int mState;

    private final IConnectionListener.Stub mConnectionListener = new IConnectionListener.Stub() {
        @Override
        public void onStateChange(final int state) {
            // Stored on the Binder thread before posting, so getLoggedInService sees the new state
            // before any listener hears of it.
            mState = state;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionStateListener listener : mStateListeners) {
                        listener.onConnectionState(state);
                    }
                }
            });
        }
    };

    /**
     * Room messages from the service process are reposted to the main thread, then handed to every
     * listener present when the post runs.
     */
    private final IMessageReceiveListener.Stub mMessageReceiveListener = new IMessageReceiveListener.Stub() {
        @Override
        public void onReceiveMessage(final ChatMessage message) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (MessageReceiveListener listener : mReceiveListeners) {
                        listener.onReceiveMessage(message);
                    }
                }
            });
        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Wraps the binder in a proxy, so each call through it crosses into the service
            // process.
            mService = IMessageService.Stub.asInterface(binder);
            try {
                // The listeners are installed before login, so the state changes that login causes
                // reach this client.
                mService.setConnectionStateListener(mConnectionListener);
                mService.setRoomMessageReceiveListener(mMessageReceiveListener);
            } catch (RemoteException e) {
                MessageLog.e(TAG, "Set listener failed.", e);
            }
            login();
        }

        /**
         * The service process has gone. The binding stays, so it is created again and
         * onServiceConnected runs once more.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            // With mService null and mBinding still true, getLoggedInService neither binds nor
            // logs in. Room calls are dropped until the reconnect triggers login again.
            mState = 0;
        }
    };

    private MessageClient() {
    }

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized MessageClient getInstance() {
        if (sInstance == null) {
            sInstance = new MessageClient();
        }
        return sInstance;
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
    }

    public ConnectionConfigure getConnectionConfigure() {
        // Created on first use and then kept.
        if (mConnectionConfigure == null) {
            mConnectionConfigure = new ConnectionConfigure();
        }
        return mConnectionConfigure;
    }

    public void addRoomMessageReceiverListener(MessageReceiveListener listener) {
        // Null and already-present listeners are skipped.
        if (listener != null && !mReceiveListeners.contains(listener)) {
            mReceiveListeners.add(listener);
        }
    }

    public void removeRoomMessageReceiverListener(MessageReceiveListener listener) {
        mReceiveListeners.remove(listener);
    }

    public void registerConnectionStateListener(ConnectionStateListener listener) {
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    public void unregisterConnectionStateListener(ConnectionStateListener listener) {
        mStateListeners.remove(listener);
    }

    public void enterRoom(String roomId, String nickName, String password) {
        // Null when not logged in. The call is then dropped, not queued.
        IMessageService service = getLoggedInService();
        try {
            if (service != null) {
                service.enterRoom(roomId, nickName, password);
            }
        } catch (RemoteException e) {
            MessageLog.e(TAG, "Enter room failed.", e);
        }
    }

    public void exitRoom(String roomId) {
        IMessageService service = getLoggedInService();
        try {
            if (service != null) {
                service.exitRoom(roomId);
            }
        } catch (RemoteException e) {
            MessageLog.e(TAG, "Exit room failed.", e);
        }
    }

    public void sendRoomMessage(ChatMessage message) {
        IMessageService service = getLoggedInService();
        try {
            if (service != null) {
                service.sendRoomMessage(message);
            }
        } catch (RemoteException e) {
            MessageLog.e(TAG, "Send room message failed.", e);
        }
    }

    /**
     * @return the service when logged in; otherwise null, after binding or logging in again
     */
    private synchronized IMessageService getLoggedInService() {
        // Three cases: a bound service in state 10 is returned; a bound service in any other state
        // triggers a fresh login and returns null; no service and no bind in progress starts the
        // binding and returns null.
        if (mService != null && mState == 10) {
            return mService;
        }
        if (mService != null) {
            login();
        } else if (!mBinding) {
            mBinding = true;
            MessageService.bindMessageService(AppGlobalContext.getInstance().get(), mServiceConnection);
        }
        MessageLog.d(TAG, "Not logged in, room call not sent.");
        return null;
    }

    private void login() {
        // Copied into a local so that a concurrent setLoginInfo cannot change the value between
        // the check and the call.
        LoginInfo loginInfo = mLoginInfo;
        // Without usable login info nothing is sent. The client then stays logged out until
        // setLoginInfo is called and a later room call retries.
        if (loginInfo != null && !loginInfo.isInvalid()) {
            try {
                mService.login(loginInfo);
            } catch (RemoteException e) {
                MessageLog.e(TAG, "Login failed.", e);
            }
        }
    }
}
