/*
 * Uploads one file as a multipart form with OkHttp and reports the result on the main thread.
 * uploadFile adds the file under the part name "file", the login token when present, and every
 * non-null extra parameter as text. It then posts to the upload URL and returns at once. Each
 * handled outcome posts onRequestFinish followed by onSuccess or onFailure to the main-thread
 * Handler, and every failure branch goes through deliverFailure.
 */
package com.evberio.clm.service.upload;

import android.os.Handler;
import android.os.Looper;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.networklib.ResponseException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 文件上传：multipart提交到attachment/upload，结果在主线程回调
 */
public class UploadHelper {
    private static final UploadHelper sInstance = new UploadHelper();

    /**
     * A single client shared by all uploads, so its connection pool and threads are reused.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Bound to the main looper, because OkHttp runs its own callbacks on a background thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private UploadHelper() {
    }

    public static UploadHelper getInstance() {
        return sInstance;
    }

    public void uploadFile(File file, Map<String, Object> extraParams,
                           final ResponseCallback<List<UploadPicResult>> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // Without a token the form just lacks that part and the request is still sent.
        String token = LoginUserUtils.getToken(AppGlobalContext.getInstance().get());
        if (token != null) {
            body.addFormDataPart("token", token);
        }
        if (extraParams != null) {
            for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                // Null values are skipped and the rest become text through String.valueOf, so 5 is
                // sent as "5".
                if (entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request request = new Request.Builder().url(RequestUrlManager.getUploadFileUrl())
                .post(body.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection-level failures use code -1, kept apart from any HTTP status.
                deliverFailure(callback, -1, "网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Non-2xx statuses report the HTTP code; for example, 500 gives code 500 and the
                // message 服务器异常500.
                if (!response.isSuccessful()) {
                    deliverFailure(callback, response.code(), "服务器异常" + response.code());
                    return;
                }
                try {
                    // Conversion runs on OkHttp's thread and only the finished result is posted to
                    // the main thread.
                    final Response<List<UploadPicResult>> result =
                            new BaseCallConverter<List<UploadPicResult>>() {
                            }.responseConverter(response, response.body().string());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is allowed; the upload still runs and the result is
                            // dropped.
                            if (callback != null) {
                                callback.onRequestFinish();
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (ResponseException e) {
                    // Protocol-level errors keep the code and message from the converter.
                    deliverFailure(callback, e.getCode(), e.getMessage());
                } catch (RuntimeException e) {
                    // Any other runtime failure while converting, including a null body, is
                    // reported as code 1005.
                    deliverFailure(callback, 1005, e.getMessage());
                }
            }
        });
    }

    /**
     * Posts the failure to the main thread, so errors raised on OkHttp's thread reach the callback
     * the same way as successes.
     */
    private void deliverFailure(final ResponseCallback<?> callback, final int code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRequestFinish();
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
