/*
 * Process-wide singleton holding the one OkHttpClient, a Handler on the main looper and the
 * registered error intercepts that BaseRequest uses for every call.
 */
package com.evberio.networklib;

import android.os.Handler;
import android.os.Looper;

import com.evberio.networklib.intercept.ErrorIntercept;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/**
 * Shared state of every request: the OkHttpClient, the main-thread Handler and the error
 * intercepts.
 */
public class RequestHelper {
    /**
     * Created eagerly when the class loads, which is also when the main-looper Handler is made.
     */
    private static final RequestHelper sInstance = new RequestHelper();

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so intercepts can be added while a main-thread lookup is iterating.
     */
    private final List<ErrorIntercept> mErrorIntercepts = new CopyOnWriteArrayList<>();

    private RequestHelper() {
    }

    public static RequestHelper getInstance() {
        return sInstance;
    }

    public void addErrorIntercept(ErrorIntercept intercept) {
        mErrorIntercepts.add(intercept);
    }

    /**
     * The first intercept registered for a code wins, and later ones with the same code are never
     * reached. Null lets the request's own onFailure run.
     */
    ErrorIntercept getErrorIntercept(int errorCode) {
        for (ErrorIntercept intercept : mErrorIntercepts) {
            if (intercept.getErrorCode() == errorCode) {
                return intercept;
            }
        }
        return null;
    }

    OkHttpClient getClient() {
        return mClient;
    }

    Handler getMainHandler() {
        return mMainHandler;
    }
}
