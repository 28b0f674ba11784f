/*
 * Callback pair for HttpAsyncTaskRequest: onSuccess receives the parsed non-null bean, and onError
 * receives a message ready to show.
 */
package com.evberio.clm.request;

//http请求回调
public interface HttpRequestListener {
    void onSuccess(Object result);

    void onError(String strError);
}
