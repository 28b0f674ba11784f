/*
 * Builds one asynchronous okhttp call from a Builder's URL, params, converter, callback and cache
 * settings. executeAsync enqueues the request made by makeRequest on the client shared through
 * RequestHelper. Every outcome is routed into deliverSuccess or deliverFailure, which post to the
 * shared main Handler. Transport errors and unreadable bodies go through onNoReply, where a cache
 * source may supply the result. Failure codes are first offered to the error intercepts registered
 * with RequestHelper.
 */
package com.evberio.networklib;

import com.evberio.networklib.intercept.ErrorIntercept;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * One HTTP call: a form POST by default, a GET with the params in the query after get(). The body
 * is converted on the okhttp thread; the callback runs on the main thread. Without a reply the
 * cache source, when allowed, answers instead.
 */
public class BaseRequest {
    private final String mUrl;
    private final boolean mGet;
    /**
     * Own copy of the builder's params in insertion order, so later changes to the builder do not
     * reach this request.
     */
    private final Map<String, Object> mParams;
    private final Callback<Object> mCallback;
    private final Converter<?> mConverter;
    private final boolean mShouldCache;
    private final CacheSource<?> mCacheSource;

    @SuppressWarnings("unchecked")
    private BaseRequest(Builder<?> builder) {
        mUrl = builder.mUrl;
        mGet = builder.mGet;
        mParams = new LinkedHashMap<>(builder.mParams);
        // Unchecked cast: the converter's result type must match the callback's type argument,
        // because the compiler no longer checks it.
        mCallback = (Callback<Object>) builder.mCallback;
        mConverter = builder.mConverter;
        mShouldCache = builder.mShouldCache;
        mCacheSource = builder.mCacheSource;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * Returns at once; the outcome arrives later on the main thread through deliverSuccess or
     * deliverFailure.
     */
    public void executeAsync() {
        RequestHelper.getInstance().getClient().newCall(makeRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onNoReply();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // For a non-2xx status the HTTP code itself becomes the failure code, so a 500
                    // gives code 500 with 500 appended to the message, and the body is not read.
                    if (!response.isSuccessful()) {
                        deliverFailure(response.code(), "服务器异常" + response.code());
                        return;
                    }
                    // Reading the body can throw IOException, which is treated as no reply so the
                    // cache may answer; convert runs here on the okhttp thread.
                    deliverSuccess(mConverter.convert(response, response.body().string()));
                } catch (IOException e) {
                    onNoReply();
                } catch (ResponseException e) {
                    deliverFailure(e.getCode(), e.getMessage());
                } catch (RuntimeException e) {
                    // Any other runtime exception, such as one thrown inside the converter, maps
                    // to code 1005 with that exception's message.
                    deliverFailure(1005, e.getMessage());
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return for a non-2xx status.
                    response.close();
                }
            }
        });
    }

    /**
     * Params become query parameters for GET or form fields for POST, in the map's insertion
     * order, with each value expanded by values().
     */
    private Request makeRequest() {
        if (mGet) {
            // GET requires mUrl to parse as an http or https URL; otherwise HttpUrl.parse returns
            // null and newBuilder throws on the calling thread.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(mUrl).newBuilder();
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                for (String value : values(entry.getValue())) {
                    urlBuilder.addQueryParameter(entry.getKey(), value);
                }
            }
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            for (String value : values(entry.getValue())) {
                body.add(entry.getKey(), value);
            }
        }
        return new Request.Builder().url(mUrl).post(body.build()).build();
    }

    /**
     * A List goes out as repeated keys; a null value is left out.
     */
    private static String[] values(Object value) {
        if (value == null) {
            return new String[0];
        }
        if (value instanceof Collection) {
            Collection<?> items = (Collection<?>) value;
            String[] result = new String[items.size()];
            int i = 0;
            for (Object item : items) {
                // A value of [1, 2] under key id yields two entries, id=1 and id=2; a null item
                // inside a collection becomes the string "null".
                result[i++] = String.valueOf(item);
            }
            return result;
        }
        // Any other object is sent as String.valueOf, that is, its toString.
        return new String[]{String.valueOf(value)};
    }

    /**
     * The cache answers only when shouldCache is set, a cache source exists and it returns
     * non-null; otherwise the failure code is -1. getCacheResult runs on the okhttp thread.
     */
    private void onNoReply() {
        Object cached = mShouldCache && mCacheSource != null ? mCacheSource.getCacheResult() : null;
        if (cached != null) {
            deliverSuccess(cached);
        } else {
            deliverFailure(-1, "网络异常，请检查网络设置");
        }
    }

    /**
     * onRequestFinish runs before onSuccess; with no callback the result is dropped.
     */
    private void deliverSuccess(final Object result) {
        RequestHelper.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onRequestFinish();
                    mCallback.onSuccess(result);
                }
            }
        });
    }

    /**
     * A registered ErrorIntercept for the code handles it instead of onFailure.
     */
    private void deliverFailure(final int code, final String msg) {
        final RequestHelper helper = RequestHelper.getInstance();
        helper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // onRequestFinish runs even when an intercept takes the error, so the caller's
                // finish handling happens either way.
                if (mCallback != null) {
                    mCallback.onRequestFinish();
                }
                // The lookup runs at delivery time on the main thread, so intercepts added after
                // the request started still apply.
                ErrorIntercept intercept = helper.getErrorIntercept(code);
                if (intercept != null) {
                    intercept.onHandleError();
                } else if (mCallback != null) {
                    mCallback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Defaults are POST, no caching and empty params. build copies the params, so one builder can
     * produce several requests.
     */
    public static class Builder<T> {
        private String mUrl;
        private boolean mGet;
        private final Map<String, Object> mParams = new LinkedHashMap<>();
        private Callback<?> mCallback;
        private Converter<?> mConverter;
        private boolean mShouldCache;
        private CacheSource<?> mCacheSource;

        public Builder() {
        }

        public Builder<T> get() {
            mGet = true;
            return this;
        }

        public Builder<T> url(String url) {
            mUrl = url;
            return this;
        }

        public Builder<T> addParam(String key, Object value) {
            // A repeated key replaces the earlier value but keeps its first position, as
            // LinkedHashMap does.
            mParams.put(key, value);
            return this;
        }

        public Builder<T> addParams(Map<String, Object> params) {
            // Each entry follows the same replacement rule; a null map throws
            // NullPointerException.
            mParams.putAll(params);
            return this;
        }

        public Builder<T> callback(Callback<?> callback) {
            mCallback = callback;
            return this;
        }

        public Builder<T> converter(Converter<?> converter) {
            mConverter = converter;
            return this;
        }

        /**
         * Caching needs both shouldCache(true) and cacheResponse; either one alone never supplies
         * a result.
         */
        public Builder<T> shouldCache(boolean shouldCache) {
            mShouldCache = shouldCache;
            return this;
        }

        public Builder<T> cacheResponse(CacheSource<?> cacheSource) {
            mCacheSource = cacheSource;
            return this;
        }

        public BaseRequest build() {
            return new BaseRequest(this);
        }
    }
}
