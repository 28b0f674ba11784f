package com.evberio.clm.service.protocol;

import com.evberio.networklib.Callback;

/**
 * Callback of a request whose reply is the server envelope.
 */
public interface ResponseCallback<T> extends Callback<Response<T>> {

    @Override
    void onRequestFinish();

    @Override
    void onSuccess(Response<T> result);

    @Override
    void onFailure(int errorCode, String errorMsg);
}
