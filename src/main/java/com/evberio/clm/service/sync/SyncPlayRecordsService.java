/*
 * Uploads stored play records to the server on a background thread. SyncManager starts it with
 * startService; onCreate fetches the CourseTrackBiz singleton, and onHandleIntent calls its
 * syncPlayRecord. IntentService runs queued start requests one at a time and stops itself once the
 * queue is empty.
 */
package com.evberio.clm.service.sync;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.evberio.clm.service.resource.biz.CourseTrackBiz;
import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;
import com.evberio.clm.service.util.Logger;

/**
 * 同步播放记录到服务器端
 */
public class SyncPlayRecordsService extends IntentService {
    private final static String TAG = SyncPlayRecordsService.class.getSimpleName();
    private CourseTrackBiz mCourseTrackBiz;

    public SyncPlayRecordsService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate so it exists before the first onHandleIntent runs.
        mCourseTrackBiz = CourseTrackBizImpl.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and only runs when started.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.e(">>>SyncPlayRecordsService", "开始同步数据");
        mCourseTrackBiz.syncPlayRecord();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}
