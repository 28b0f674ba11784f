/*
 * Runs code on the main thread through one shared main-looper Handler, and background work on a
 * shared cached thread pool whose results are handed back to the main thread.
 */
package com.evberio.clm.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.evberio.clm.core.async.WorkRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：主线程投递与后台任务
 */
public final class ThreadUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * In a cached pool, idle threads are reused and new ones are made on demand, so many tasks at
     * once run in parallel instead of queueing.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    /**
     * 投递到主线程稍后执行
     */
    public static void executeSlaveThread(Runnable runnable) {
        // The runnable is queued even when called from the main thread, so it runs after the
        // current message finishes.
        sMainHandler.post(runnable);
    }

    /**
     * call在工作线程执行，结果在主线程回调；出错时回调null
     */
    public static <T> void executeWorkThread(final WorkRunnable<T> runnable) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    // Any Exception from call is printed and becomes a null result, so onResult
                    // still runs on the main thread when the work fails.
                    result = runnable.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T finalResult = result;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.onResult(finalResult);
                    }
                });
            }
        });
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
