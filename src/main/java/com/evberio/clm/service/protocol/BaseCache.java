package com.evberio.clm.service.protocol;

import com.evberio.networklib.CacheSource;

/**
 * Stored values of a request, handed out as a successful Response when the network fails.
 */
public abstract class BaseCache<T> implements CacheSource<Response<T>> {

    public abstract T getValue();

    @Override
    public Response<T> getCacheResult() {
        T value = getValue();
        if (value == null) {
            return null;
        }
        Response<T> response = new Response<>();
        response.setExecuteStatus(0);
        response.setValues(value);
        return response;
    }
}
