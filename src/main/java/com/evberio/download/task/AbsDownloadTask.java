package com.evberio.download.task;

import android.content.Context;

import com.evberio.download.DownloadRequest;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.utils.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One download, run on DownloadTaskManager's executor. Statuses: 0 new, 1 downloading, 2 paused,
 * 3 waiting, 4 cancelled, 5 failed, 6 finished. Fail types: 1 network, 2 file, 3 HTTP error.
 * The transfer continues the partial file on disk with an HTTP Range request, and every change is
 * written through the request's DataBaseOperation.
 */
public abstract class AbsDownloadTask implements Runnable {

    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    /** A status change from outside is seen before the next block, so a pause stops within one block. */
    private static final int BUFFER_SIZE = 8 * 1024;

    protected final Context mContext;
    private final DownloadRequest mRequest;
    /** Only one run of this task writes the file at a time. */
    private final Object mRunLock = new Object();
    private volatile int mStatus;
    private volatile long mCurrentSize;
    private volatile long mTotalSize;
    private volatile int mProgress;

    public AbsDownloadTask(Context context, DownloadRequest request) {
        mContext = context;
        mRequest = request;
        mStatus = request.getStatus();
        mCurrentSize = request.getCurrentSize();
        mTotalSize = request.getTotalSize();
        mProgress = Utils.getProgress(mCurrentSize, mTotalSize);
    }

    public String getDownloadUrl() {
        return mRequest.getDownloadUrl();
    }

    public int getProgress() {
        return mProgress;
    }

    public String getContentType() {
        return mRequest.getContentType();
    }

    public int getStatus() {
        return mStatus;
    }

    public String getSaveFilePath() {
        return mRequest.getSaveFilePath();
    }

    /**
     * Used by DownloadTaskManager: 3 queues, 2 pauses, 4 cancels (file and record are deleted).
     * A running transfer stops at its next block.
     */
    public void changeStatus(int status) {
        synchronized (this) {
            mStatus = status;
        }
        DownloadListener listener = mRequest.getDownloadListener();
        if (status == 4) {
            new File(getSaveFilePath()).delete();
            mRequest.getDataBaseOperation().deleteDownloadInfo();
            listener.onCancel(this, getDownloadUrl());
            return;
        }
        save(0);
        if (status == 3) {
            listener.onWait(this, getDownloadUrl());
        } else {
            listener.onPause(this, getDownloadUrl());
        }
    }

    @Override
    public void run() {
        synchronized (mRunLock) {
            // A task paused or removed while it waited in the queue does not start.
            synchronized (this) {
                if (mStatus != 3) {
                    return;
                }
                mStatus = 1;
            }
            download();
        }
    }

    private void download() {
        DownloadListener listener = mRequest.getDownloadListener();
        String url = getDownloadUrl();
        File file = new File(getSaveFilePath());
        file.getParentFile().mkdirs();
        mCurrentSize = file.length();
        save(0);
        listener.onStart(this);
        listener.onRunning(this);
        int failType = 1;
        Response response = null;
        OutputStream out = null;
        try {
            Request request = new Request.Builder().url(url)
                    .header("Range", "bytes=" + mCurrentSize + "-").build();
            response = HTTP_CLIENT.newCall(request).execute();
            if (response.code() >= 400) {
                fail(3, "下载失败(" + response.code() + ")");
                return;
            }
            // 206 continues the partial file; 200 sends the whole file again.
            boolean append = response.code() == 206;
            if (!append) {
                mCurrentSize = 0;
            }
            long length = response.body().contentLength();
            if (length >= 0) {
                mTotalSize = mCurrentSize + length;
            }
            InputStream in = response.body().byteStream();
            failType = 2;
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[BUFFER_SIZE];
            while (mStatus == 1) {
                failType = 1;
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                failType = 2;
                out.write(buffer, 0, read);
                mCurrentSize += read;
                int progress = Utils.getProgress(mCurrentSize, mTotalSize);
                if (progress != mProgress) {
                    mProgress = progress;
                    save(0);
                    listener.onUpdateProgress(this, mTotalSize, mCurrentSize, progress);
                }
            }
            synchronized (this) {
                if (mStatus != 1) {
                    // paused or cancelled from outside; a pause keeps the size written so far
                    if (mStatus == 2) {
                        save(0);
                    }
                    return;
                }
                mStatus = 6;
            }
            mTotalSize = mCurrentSize;
            mProgress = 100;
            save(0);
            listener.onFinish(this, url, file);
        } catch (IOException e) {
            fail(failType, failType == 1 ? "网络异常，下载失败" : "文件写入失败");
        } finally {
            close(out);
            close(response);
        }
    }

    private void fail(int failType, String errorMsg) {
        synchronized (this) {
            if (mStatus != 1) {
                return;
            }
            mStatus = 5;
        }
        save(failType);
        mRequest.getDownloadListener().onFail(this, getDownloadUrl(), failType, errorMsg);
    }

    private void save(int failType) {
        mRequest.getDataBaseOperation().updateDownloadInfo(mStatus, mCurrentSize, mTotalSize, mProgress, failType);
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
