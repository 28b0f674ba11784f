// Stand-in for the OkGo library's request base: collects tag, headers and parameters, sends the
// request on okhttp3 and delivers the outcome to the Callback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Nothing is cached, so the time has no effect. */
    public R cacheTime(long cacheTime) {
        return self();
    }

    /** Nothing is cached, so every mode just sends the request. */
    public R cacheMode(CacheMode cacheMode) {
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return self();
    }

    /** The method, url and body; headers and tag are added by execute. */
    protected abstract okhttp3.Request.Builder requestBuilder();

    public void execute(final Callback<T> callback) {
        okhttp3.Request request = requestBuilder().headers(headers.build()).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, new Response<T>(null, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                if (!rawResponse.isSuccessful()) {
                    rawResponse.close();
                    deliver(callback, false, new Response<T>(null, rawResponse, new IOException("HTTP " + rawResponse.code())));
                    return;
                }
                try {
                    deliver(callback, true, new Response<T>(callback.convertResponse(rawResponse), rawResponse, null));
                } catch (Exception e) {
                    deliver(callback, false, new Response<T>(null, rawResponse, e));
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final boolean success, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
