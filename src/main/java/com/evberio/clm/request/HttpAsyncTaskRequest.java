/*
 * Wraps OkGo requests so that each call shows an optional loading dialog, adds a device-id header
 * and turns the reply into a listener callback. The GET, parameterised POST and file upload
 * methods share one path: showDialog before sending, then the OkGo callback, then requestSuccess
 * parses the body with Gson into the caller's class and checks it for the logged-out error codes,
 * while requestError maps HTTP status codes to messages. The instance from getInstance holds the
 * current loading dialog and the kicked-offline dialog, so a new request replaces the dialog of an
 * earlier one. Callbacks are skipped once the calling Activity is finishing.
 */
package com.evberio.clm.request;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.util.DeviceUtil;
import com.evberio.clm.service.util.RegularUtils;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.login.LoginUtils;

import java.io.File;
import java.util.Map;

public class HttpAsyncTaskRequest {
    private static HttpAsyncTaskRequest apiAsyncTask;
    public static final int CACHE_TIME = 0;
    public static int REQUEST_RESULT = 0;
    /**
     * 用于处理登录响应错误
     */
    public static boolean IS_LOGIN = false;
    /**
     * The one loading dialog tracked by the instance. showDialog replaces it, and dismissDialog
     * sets it back to null after dismissing.
     */
    private LoadingDialog progressBarDialog;
    /*账户被踢下线*/
    private CustomDialog mAccountKickHintDialog;

    /**
     * Double-checked locking, so only the first call creates the instance. Later calls return the
     * same object, which carries the dialog fields across all callers.
     */
    public static HttpAsyncTaskRequest getInstance() {
        if (apiAsyncTask == null) {
            synchronized (HttpAsyncTaskRequest.class) {
                if (apiAsyncTask == null) {
                    apiAsyncTask = new HttpAsyncTaskRequest();
                }
            }
        }
        return apiAsyncTask;
    }

    /**
     * 账户被踢下线时清除登录数据并弹出提示
     *
     * @param context 当前activity或fragment的上下文
     * @param json    当前网络连接请求的返回值
     * @return 是否已被踢下线
     */
    private boolean exitLogin(Context context, BaseBean json) {
        boolean isLog = false;
        // Returns true only when the error code is numeric text equal to one of the two codes
        // below. A null or non-numeric code leaves the session alone and returns false.
        if (json != null && json.getErrorCode() != null && RegularUtils.getInstate().isNumber(json.getErrorCode().toString())) {
            int errorCode = Integer.valueOf(json.getErrorCode().toString());
            // For these two codes the stored login data is cleared at once, before the user
            // confirms, and the dialog's button then calls LoginUtils.exitLogin.
            if (errorCode == 11001015 || errorCode == 11001003) {
                isLog = true;
                LoginUtils.clearData(context, false);
                // The hint dialog is rebuilt for the current context unless one is already
                // showing. The isShowing check stops several failing requests from showing it
                // again on top of itself.
                if (mAccountKickHintDialog == null || !mAccountKickHintDialog.isShowing()) {
                    mAccountKickHintDialog = new CustomDialog(context);
                    int color = ContextCompat.getColor(context, R.color.account_kick_hint_text_color);
                    mAccountKickHintDialog.setContentColor(color);
                    mAccountKickHintDialog.setLeftTextColor(color);
                    mAccountKickHintDialog.setContent(R.string.account_kick_hint_text);
                    mAccountKickHintDialog.setButtonLeft(R.string.sure, new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(CustomDialog dialog) {
                            // Uses the context of the call that built the dialog, so the button
                            // acts on that screen.
                            LoginUtils.exitLogin(context);
                        }
                    });
                }
                // The dialog is shown only when it is not already visible, so one kept from an
                // earlier call is not shown twice.
                if (!mAccountKickHintDialog.isShowing()) {
                    mAccountKickHintDialog.show();
                }
            }
        }
        return isLog;
    }

    /**
     * Dismisses only a visible dialog and then drops the reference. A dialog that exists but is
     * not showing is kept.
     */
    public void dismissDialog() {
        if (progressBarDialog != null && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
            progressBarDialog = null;
        }
    }

    public void showDialog(boolean isShowDialog, Context context, String prompt) {
        // Only a live Activity can host the dialog. For any other context, or for a finishing
        // Activity, no dialog is shown but the request still runs. Any earlier dialog is dismissed
        // first, so at most one loading dialog is tracked.
        if (isShowDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dismissDialog();
            progressBarDialog = new LoadingDialog(context, prompt);
            progressBarDialog.show();
        }
    }

    //专用文件上传
    public void onPostFile(final Context context, String prompt, final boolean isShowDialog, String url, File files, final Class<?> mClass,
                           final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, prompt);
        // The file goes under the form field "file", and no token is added here, unlike the
        // methods that go through ApiRequestFactory. The request is tagged with the context, so
        // OkGo can cancel it by that tag.
        OkGo.<String>post(url).tag(context).params("file", files).headers("device-id", DeviceUtil.getDeviceId(context))
                .cacheTime(CACHE_TIME).execute(new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish dismisses again after success or error. dismissDialog has no effect
                // once the reference is null, so calling it twice changes nothing.
                dismissDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Only the raw body text is handed on. requestSuccess does the parsing and calls
                // the listener.
                requestSuccess(context, isShowDialog, response.body().toString(), response.headers().get("Jwt"), mClass, apiRequestListener);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                requestError(context, isShowDialog, response, apiRequestListener);
            }
        });
    }

    /**
     * @param context            请求内容一般传入activity或fragment的上下文
     * @param prompt             弹出框提示文字
     * @param isShowDialog       是否显示网络请求弹出框
     * @param url                网络链接
     * @param mClass             json解析的类名的Class
     * @param requestParams      请求参数
     * @param apiRequestListener 接口回调
     */
    //(含参数)
    public void onGet(final Context context, String prompt, final boolean isShowDialog, String url, final Class<?> mClass,
                      Map<String, Object> requestParams, final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, prompt);
        // Adds the stored token to the caller's map. A null or empty map gives a request that
        // carries only the token.
        final HttpParams params = ApiRequestFactory.getRequestMapParams(context, requestParams);
        OkGo.<String>get(url).tag(context).cacheTime(CACHE_TIME)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//优先显示缓存界面
                .params(params)
                .headers("device-id", DeviceUtil.getDeviceId(context)).execute(new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                requestSuccess(context, isShowDialog, response.body().toString(), response.headers().get("Jwt"), mClass, apiRequestListener);
            }

            @Override
            public void onError(Response<String> response) {
                requestError(context, isShowDialog, response, apiRequestListener);
            }
        });
    }

    //(不含参数)
    public void onGet(final Context context, String prompt, final boolean isShowDialog, String url, final Class<?> mClass,
                      final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, prompt);
        // No parameters and no token are sent here, only the device-id header.
        OkGo.<String>get(url).tag(context).cacheTime(CACHE_TIME)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//优先显示缓存界面,
                .headers("device-id", DeviceUtil.getDeviceId(context)).execute(new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                requestSuccess(context, isShowDialog, response.body().toString(), response.headers().get("Jwt"), mClass, apiRequestListener);
            }

            @Override
            public void onError(Response<String> response) {
                requestError(context, isShowDialog, response, apiRequestListener);
            }
        });
    }

    //Http Post请求Param提交方式
    public void onPostParam(final Context context, String prompt, final boolean isShowDialog, String url, final Class<?> mClass,
                            Map<String, Object> requestParams, final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, prompt);
        HttpParams params = ApiRequestFactory.getRequestMapParams(context, requestParams);
        // Unlike the GET variants, no cache mode is set for this POST.
        OkGo.<String>post(url).tag(context).cacheTime(CACHE_TIME)
                .params(params)
                .headers("device-id", DeviceUtil.getDeviceId(context)).execute(new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                requestSuccess(context, isShowDialog, response.body().toString(), response.headers().get("Jwt"), mClass, apiRequestListener);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                requestError(context, isShowDialog, response, apiRequestListener);
            }
        });
    }

    /**
     * Http Get请求Param提交方式
     */
    public void onGetParam(final Context context, String prompt, final boolean isShowDialog, String url, final Class<?> mClass,
                           Map<String, Object> requestParams, final HttpRequestListener apiRequestListener) {
        showDialog(isShowDialog, context, prompt);
        HttpParams params = ApiRequestFactory.getRequestMapParams(context, requestParams);
        // Sends the same request as the parameterised onGet. Only the order of the builder calls
        // differs.
        OkGo.<String>get(url).tag(context)
                .cacheTime(CACHE_TIME)//缓存时间
                .headers("device-id", DeviceUtil.getDeviceId(context))
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//优先显示缓存界面
                .params(params).execute(new StringCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                requestSuccess(context, isShowDialog, response.body().toString(), response.headers().get("Jwt"), mClass, apiRequestListener);
            }

            @Override
            public void onError(Response<String> response) {
                requestError(context, isShowDialog, response, apiRequestListener);
            }
        });
    }

    private void requestSuccess(Context context, boolean isShowDialog, String json, String head, Class<?> mClass, HttpRequestListener apiRequestListener) {
        if (apiRequestListener != null) {
            // The listener is reached only when one exists and the context is not a finishing
            // Activity. A non-Activity context always passes this check.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                // Every reply that reaches a live caller resets the shared IS_LOGIN flag to false.
                IS_LOGIN = false;
                if (json != null) {
                    try {
                        // mClass must extend BaseBean, because the second parse is cast to it. Any
                        // parse or cast failure, and anything the listener throws, is caught below
                        // and reported through onError.
                        Object result = new Gson().fromJson(json, mClass);
                        // The body is parsed twice with the same class. result goes to the
                        // listener, and the cast copy is checked for logout codes. For example,
                        // errorCode 11001003 in the body makes exitLogin return true, so neither
                        // onSuccess nor onError is called.
                        BaseBean baseBean = (BaseBean) new Gson().fromJson(json, mClass);
                        boolean isExitLogin = exitLogin(context, baseBean);
                        if (!isExitLogin) {
                            if (result != null) {
                                apiRequestListener.onSuccess(result);
                            } else {
                                // Reached when Gson returns null, as it does for an empty body.
                                // With no bean, errorMsg stays null and the listener receives the
                                // text "null".
                                String errorMsg = null;
                                if (baseBean != null) {
                                    REQUEST_RESULT = baseBean.getExecuteStatus();
                                    errorMsg = baseBean.getErrorMsg();
                                }
                                apiRequestListener.onError(errorMsg + "");
                            }
                        }
                    } catch (Exception e) {
                        apiRequestListener.onError("获取数据失败");
                    }
                } else {
                    apiRequestListener.onError("获取数据失败");
                }
                // Dismisses the loading dialog here, before OkGo's onFinish runs.
                dismissDialog();
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private void requestError(Context context, boolean isShowDialog, Response response, HttpRequestListener apiRequestListener) {
        // The dialog is dismissed first, even when the listener is then skipped for a finishing
        // Activity.
        dismissDialog();
        if (apiRequestListener != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            IS_LOGIN = false;
            String errorInfo;
            // No raw response means the request failed before any HTTP reply arrived, so the
            // network message is used.
            if (response.getRawResponse() == null) {
                errorInfo = "网络异常，请检查网络设置";
            } else {
                // Each status code maps to a fixed message. 408 and 503 share the timeout text,
                // and any unlisted code, such as 401, also falls to the default timeout text.
                switch (response.getRawResponse().code()) {
                    case 500:
                        errorInfo = "服务器异常500";
                        break;
                    case 400:
                        errorInfo = "客户端参数不正确";
                        break;
                    case 503:
                    case 408:
                        errorInfo = "请求超时,请稍后重试";
                        break;
                    case 404:
                        errorInfo = "请求地址错误";
                        break;
                    case 502:
                        errorInfo = "服务器异常502";
                        break;
                    default:
                        errorInfo = "请求超时,请稍后重试";
                        break;
                }
            }
            apiRequestListener.onError(errorInfo);
        }
    }
}
