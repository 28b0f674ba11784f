package com.evberio.clm.service.protocol;

import com.evberio.clm.service.util.Logger;

/**
 * ResponseCallback with empty bodies, so subclasses override only what they need.
 */
public class DefaultResponseCallback<T> implements ResponseCallback<T> {

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onSuccess(Response<T> result) {
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        Logger.e("DefaultResponseCallback", String.format("errorCode:%s,errorMsg:%s", errorCode, errorMsg));
    }
}
