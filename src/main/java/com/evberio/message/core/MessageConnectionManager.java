/*
 * Keeps one XMPP TCP connection for the process and drives it from a single worker thread, which
 * connects first and then logs in with the credentials stored in MessageClient. Progress is
 * reported as integer state codes to one IConnectionListener. Some codes come from the connect and
 * login steps here, others from Smack calling back into this class as its ConnectionListener.
 * Callers should set the listener before connect so they see the early states; logout tears the
 * connection down so the next connect builds a new one.
 */
package com.evberio.message.core;

import android.content.Context;
import android.os.RemoteException;

import com.evberio.message.ConnectionConfigure;
import com.evberio.message.IConnectionListener;
import com.evberio.message.MessageClient;
import com.evberio.message.entity.auth.LoginInfo;
import com.evberio.message.utils.MessageLog;
import com.evberio.message.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;

public class MessageConnectionManager implements ConnectionListener {

    private static final String TAG = "MessageConnectionManager";

    /**
     * Created once by getInstance and shared by every caller in the process.
     */
    private static MessageConnectionManager mInstance;

    private WeakReference<Context> mContext;

    /**
     * A single-thread executor runs queued connection attempts one after another, so repeated
     * connect calls never overlap on the worker.
     */
    private Executor mExecutor;

    /**
     * Created lazily by startConnection and set back to null only by logout, so host, port and
     * service name are fixed when it is first built and reused by later connect calls.
     */
    private AbstractXMPPConnection mXMPPConnection;

    private IConnectionListener mConnectionListener;

    /**
     * The executor only calls this task's run method; the Thread object itself is never started.
     */
    private Runnable mConnectionThread;

    private MessageConnectionManager(final Context context) {
        mContext = new WeakReference<>(context);
        mExecutor = Executors.newSingleThreadExecutor();
        mConnectionThread = new Thread(){
            @Override
            public void run() {
                super.run();
                startConnection();
            }
        };
    }

    /**
     * 初始化管理连接
     * @param context context
     * @return 管理实例
     */
    public static MessageConnectionManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MessageConnectionManager.class) {
                // Checked again inside the lock so two threads that pass the first check still
                // create only one instance.
                if (mInstance == null) {
                    // Only the application context of the first caller is kept; context arguments
                    // on later calls are ignored.
                    mInstance = new MessageConnectionManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取当前connection
     * @return connection，可能为null
     */
    public AbstractXMPPConnection getXMPPConnection() {
        return mXMPPConnection;
    }

    /**
     * 退出
     */
    public void logout(){
        MessageLog.d(TAG, "User logout.");
        // With no connection this does nothing, so a second logout leaves the stored login info
        // untouched.
        if (mXMPPConnection != null){
            mXMPPConnection.disconnect();
            mXMPPConnection.removeConnectionListener(this);
            // Stops keep-alive pings and automatic reconnection so the closed connection is not
            // revived in the background.
            ServerPingWithAlarmManager.getInstanceFor(mXMPPConnection).setEnabled(false);
            ReconnectionManager.getInstanceFor(mXMPPConnection).disableAutomaticReconnection();
            // Dropping the reference makes the next connect build a fresh connection from the
            // current configuration.
            mXMPPConnection = null;
            MessageClient.getInstance().setLoginInfo(null);
        }
    }

    /**
     * 连接
     * @param loginInfo info
     */
    public void connect(LoginInfo loginInfo){
        // The network check comes first: with no network, state 1 is reported and the login info
        // is neither validated nor stored.
        if (!NetworkUtils.isNetworkAvailable(mContext.get())){
            MessageLog.e(TAG, "Network unAvailable.");
            notifyConnectionChange(1);
        }else{
            // Null or invalid login info reports state 3 and queues nothing.
            if (loginInfo == null || loginInfo.isInvalid()){
                MessageLog.e(TAG, "Login invalid.");
                notifyConnectionChange(3);
                return;
            }
            // Stored before queuing because startConnection reads the credentials back from
            // MessageClient, not from this argument.
            MessageClient.getInstance().setLoginInfo(loginInfo);
            // connect returns at once; results arrive only through the listener.
            mExecutor.execute(mConnectionThread);
        }
    }

    /**
     * 关闭socket
     */
    public void disconnect(){
        MessageLog.d(TAG, "Connect closed.");
        // Closes the socket but keeps the connection object and its listener, so a later connect
        // reuses it.
        if (mXMPPConnection != null){
            mXMPPConnection.disconnect();
        }
    }

    /**
     * Synchronized so only one attempt touches the connection at a time. It reports 5 before
     * connecting and 7 if that fails, which also ends the attempt, then 9 before logging in.
     * Success states come from the connected and authenticated callbacks instead.
     */
    private synchronized void startConnection(){
        if (mXMPPConnection == null) {
            mXMPPConnection = createConnection();
            mXMPPConnection.addConnectionListener(this);
        }
        try {
            // Skipping steps already done lets a repeated connect go straight to login, or do
            // nothing when already authenticated.
            if (!mXMPPConnection.isConnected()) {
                notifyConnectionChange(5);
                mXMPPConnection.connect();
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "Connection failed", e);
            notifyConnectionChange(7);
            return;
        }
        try{
            if (!mXMPPConnection.isAuthenticated()) {
                notifyConnectionChange(9);
                LoginInfo loginInfo = MessageClient.getInstance().getLoginInfo();
                mXMPPConnection.login(loginInfo.getAccount(), loginInfo.getPassword());
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "Login failed.", e);
            // A failed login closes the socket so the next attempt starts from connect. A SASL
            // authentication error reports 4; any other failure reports 7.
            disconnect();
            if (e instanceof SASLErrorException) {
                MessageLog.e(TAG, e.getMessage());
                notifyConnectionChange(4);
            } else {
                notifyConnectionChange(7);
            }
        }
    }

    /**
     * 生成xmpp连接对象
     * @return connection
     */
    private AbstractXMPPConnection createConnection() {
        // TLS is required and compression is off; the remaining settings come from the
        // configuration held by MessageClient.
        ConnectionConfigure conf = MessageClient.getInstance().getConnectionConfigure();
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setCompressionEnabled(false)
                .setHost(conf.getHost())
                .setPort(conf.getPort())
                .setServiceName(conf.getServiceName())
                .setResource(conf.getResourceName()).build();
        // These static defaults are set before the connection is constructed, so this connection
        // gets automatic reconnection with a randomly increasing delay.
        ReconnectionManager.setEnabledPerDefault(true);
        ReconnectionManager.setDefaultReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY);
        return new XMPPTCPConnection(config);
    }

    @Override
    public void connected(XMPPConnection connection) {
        MessageLog.d(TAG, "Message connection server successful.");
        // Pairs with the 5 sent before connecting.
        notifyConnectionChange(6);
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        MessageLog.d(TAG, "Message connection user auth successful.");
        // Pairs with the 9 sent before login; the resumed flag is not used.
        notifyConnectionChange(10);
    }

    /**
     * A normal close, as from disconnect or logout, reports nothing.
     */
    @Override
    public void connectionClosed() {
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        MessageLog.d(TAG, "Message connection exception closed.");
        // Only an error close reaches the listener; the reconnection callbacks below report
        // nothing.
        notifyConnectionChange(8);
    }

    @Override
    public void reconnectionSuccessful() {

    }

    @Override
    public void reconnectingIn(int seconds) {

    }

    @Override
    public void reconnectionFailed(Exception e) {

    }

    /**
     * Sends the code to the one registered listener, if any; a RemoteException from a dead remote
     * listener is swallowed so connection work continues.
     */
    private void notifyConnectionChange(int state) {
        try {
            if (mConnectionListener != null) {
                mConnectionListener.onStateChange(state);
            }
        } catch (RemoteException e) {
            //ignore
        }
    }

    /**
     * 设置连接事件监听
     * @param mConnectionListener listener
     */
    public void setConnectionListener(IConnectionListener mConnectionListener) {
        // Replaces any earlier listener, so only one receives state codes.
        this.mConnectionListener = mConnectionListener;
    }
}
