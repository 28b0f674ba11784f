/*
 * Takes download events from any thread and delivers them to a list of listeners on the main
 * thread. Each callback captures its arguments in an Event and posts it to a Handler on the main
 * looper. When the Event runs, it loops over the listeners registered at that moment and calls the
 * matching method on each. Listeners can be added or removed from any thread, because the list is
 * copy-on-write.
 */
package com.evberio.download.observe;

import android.os.Handler;
import android.os.Looper;

import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the events of every task and hands each one on to the registered listeners on the main
 * thread, because the listeners update views.
 */
public class DownloadObserveManager implements DownloadListener {

    /**
     * Copy-on-write, so the loop in Event.run works on a fixed snapshot, even if a listener
     * unregisters itself during dispatch.
     */
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<DownloadListener>();

    /**
     * Bound to the main looper, so posted events run on the UI thread in the order they were
     * posted.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void registerDownloadListener(DownloadListener listener) {
        // Null and already-present listeners are skipped.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterDownloadListener(DownloadListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Base for one posted event: run walks the listeners, and dispatch applies the event to a
     * single listener.
     */
    private abstract class Event implements Runnable {
        @Override
        public void run() {
            // The list is read when the post runs, not when it was made, so a listener added in
            // between still gets the event.
            for (DownloadListener listener : mListeners) {
                dispatch(listener);
            }
        }

        abstract void dispatch(DownloadListener listener);
    }

    @Override
    public void onStart(final AbsDownloadTask task) {
        // Arguments are captured as finals, and nothing is delivered on the calling thread.
        mMainHandler.post(new Event() {
            void dispatch(DownloadListener listener) {
                listener.onStart(task);
            }
        });
    }

    @Override
    public void onRunning(final AbsDownloadTask task) {
        mMainHandler.post(new Event() {
            void dispatch(DownloadListener listener) {
                listener.onRunning(task);
            }
        });
    }

    @Override
    public void onWait(final AbsDownloadTask task, final String info) {
        mMainHandler.post(new Event() {
            void dispatch(DownloadListener listener) {
                listener.onWait(task, info);
            }
        });
    }

    @Override
    public void onPause(final AbsDownloadTask task, final String info) {
        mMainHandler.post(new Event() {
            void dispatch(DownloadListener listener) {
                listener.onPause(task, info);
            }
        });
    }

    @Override
    public void onCancel(final AbsDownloadTask task, final String info) {
        mMainHandler.post(new Event() {
            void dispatch(DownloadListener listener) {
                listener.onCancel(task, info);
            }
        });
    }

    @Override
    public void onFinish(final AbsDownloadTask task, final String url, final File file) {
        mMainHandler.post(new Event() {
            void dispatch(DownloadListener listener) {
                listener.onFinish(task, url, file);
            }
        });
    }

    @Override
    public void onFail(final AbsDownloadTask task, final String url, final int failType, final String errorMsg) {
        mMainHandler.post(new Event() {
            void dispatch(DownloadListener listener) {
                listener.onFail(task, url, failType, errorMsg);
            }
        });
    }

    @Override
    public void onUpdateProgress(final AbsDownloadTask task, final long totalSize, final long currentSize,
            final int percent) {
        // AbsDownloadTask calls this only when the whole percent changes, which bounds how many
        // messages a download posts.
        mMainHandler.post(new Event() {
            void dispatch(DownloadListener listener) {
                listener.onUpdateProgress(task, totalSize, currentSize, percent);
            }
        });
    }
}
