/*
 * Hosts the messaging binder. onCreate registers Smack's alarm-based server ping with the
 * application context and builds one MessageServiceImpl, which onBind returns to every client.
 * Static helpers build the explicit intent and start, bind or stop the service. Destroying the
 * service ends its process.
 */
package com.evberio.message.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evberio.message.utils.MessageLog;

import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;

public class MessageService extends Service {

    private static final String TAG = "MessageService";

    /**
     * Built once per service instance in onCreate, so all bound clients share it and the
     * connection manager singleton behind it.
     */
    private IBinder mMessageService;

    @Override
    public void onCreate() {
        super.onCreate();
        ServerPingWithAlarmManager.onCreate(getApplicationContext());
        mMessageService = new MessageServiceImpl(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mMessageService;
    }

    @Override
    public void onDestroy() {
        MessageLog.d(TAG, "Destroy message service,process id:" + android.os.Process.myPid());
        ServerPingWithAlarmManager.onDestroy();
        // Ending the process discards the connection singleton and all static state, so the next
        // start begins fresh.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    private static Intent newMessageServiceIntent(Context context) {
        return new Intent(context, MessageService.class);
    }

    public static void startMessageService(Context context) {
        Intent serviceIntent = newMessageServiceIntent(context);
        context.startService(serviceIntent);
    }

    public static void bindMessageService(Context context, ServiceConnection conn) {
        Intent serviceIntent = newMessageServiceIntent(context);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
    }

    public static void stopMessageService(Context context) {
        Intent serviceIntent = newMessageServiceIntent(context);
        context.stopService(serviceIntent);
    }
}
