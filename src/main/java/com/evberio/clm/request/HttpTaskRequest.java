/*
 * Sends a request through the networklib request builder with the stored token added, and hands
 * the reply body to a HttpReuestCallBack. The converter stores the raw body text in the jsonData
 * field and returns it. onSuccess then either parses the body with Gson into the caller's class
 * or, when RESULT_DATA was set to non-zero beforehand, passes the body as a string. Both jsonData
 * and RESULT_DATA are shared by every call on the instance and are reset after each success or
 * failure, so a non-zero RESULT_DATA applies only to the next reply.
 */
package com.evberio.clm.request;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.evberio.clm.service.bean.base.BaseBean;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.networklib.BaseRequest;
import com.evberio.networklib.Callback;
import com.evberio.networklib.Converter;
import com.evberio.networklib.ResponseException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class HttpTaskRequest {
    private static HttpTaskRequest httpTaskRequest;
    /**
     * A non-zero value makes the next reply be passed unparsed. It goes back to 0 after each
     * reply.
     */
    public static int RESULT_DATA = 0;

    /**
     * Double-checked locking, so only the first call creates the instance, and later calls share
     * its jsonData field.
     */
    public static HttpTaskRequest getInstance() {
        if (httpTaskRequest == null) {
            synchronized (HttpTaskRequest.class) {
                if (httpTaskRequest == null) {
                    httpTaskRequest = new HttpTaskRequest();
                }
            }
        }
        return httpTaskRequest;
    }

    /**
     * @param context             请求内容一般传入activity或fragment的上下文
     * @param isShowDialog        是否显示网络请求弹出框
     * @param promptText          弹出框提示文字
     * @param url                 网络链接
     * @param mapPara             请求参数
     * @param aClass              json解析的类名的Class
     * @param httpReuestCallBack  接口回调
     */
    public void onHttpRequest(Context context, final boolean isShowDialog, String promptText, String url,
                              Map<String, Object> mapPara, final Class<?> aClass,
                              final HttpReuestCallBack httpReuestCallBack) {
        // The dialog exists only when isShowDialog is true, and every later dismiss is guarded by
        // the same flag.
        final Dialog dialog = isShowDialog ? DialogUtil.createLoadingDialog(context, promptText) : null;
        if (isShowDialog) {
            dialog.show();
        }
        // A null map is replaced so that the token can be added. A caller's own map is changed in
        // place and gains a "token" entry.
        if (mapPara==null){
            mapPara=new HashMap<>();
        }
        mapPara.put("token", LoginUserUtils.getToken(context));
        BaseRequest.Builder commonRequestBuilder = new CommonRequestBuilder<>();
        commonRequestBuilder.url(url).addParams(mapPara).callback(new Callback() {
            @Override
            public void onRequestFinish() {
                if (isShowDialog) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Object contentBody) {
                if (isShowDialog) {
                    dialog.dismiss();
                }
                if (RESULT_DATA==0){
                    // aClass must extend BaseBean for the cast below. An execute status equal to
                    // either code below suppresses the callback, and nothing else is done for that
                    // reply.
                    Object result = new Gson().fromJson(contentBody.toString(), aClass);
                    BaseBean baseBean = (BaseBean) result;
                    //登录状态失效时不回调
                    if (baseBean.getExecuteStatus()!=11001003&&baseBean.getExecuteStatus()!=11001015){
                        if (httpReuestCallBack != null) {
                            httpReuestCallBack.onSuccess(result);
                        }
                    }
                }else {
                    // In raw mode the body is passed as a string, so the callback has to parse it
                    // itself.
                    if (httpReuestCallBack != null) {
                        httpReuestCallBack.onSuccess(contentBody.toString());
                    }
                }
                // Reset after every success, so a raw-mode setting affects only one reply.
                jsonData = null;
                RESULT_DATA = 0;
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                if (isShowDialog) {
                    dialog.dismiss();
                }
                if (httpReuestCallBack != null) {
                    httpReuestCallBack.onError(errNo, errMsg);
                }
                jsonData = null;
                RESULT_DATA = 0;

            }
        }).converter(new Converter<Object>() {
            @Override
            public Object responseConverter(Response response, String contentBody) throws ResponseException {
                // The converter keeps the body in the shared field, and getResult returns that
                // same text.
                jsonData = contentBody;
                return jsonData;
            }

            @Override
            public Object getResult() {
                return jsonData;
            }
        }).build().executeAsync();
    }

    private String jsonData;

    public interface HttpReuestCallBack {
        void onSuccess(Object json);

        void onError(int errNo, String errMsg);
    }
}
