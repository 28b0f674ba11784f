package com.evberio.networklib.intercept;

/**
 * Takes over a server error code: the request's onFailure is skipped for that code.
 */
public interface ErrorIntercept {

    void onHandleError();

    int getErrorCode();
}
