package com.evberio.networklib;

/**
 * Result of a request, delivered on the main thread: onRequestFinish first, then onSuccess or
 * onFailure.
 */
public interface Callback<T> {

    void onRequestFinish();

    void onSuccess(T data);

    void onFailure(int errorCode, String errorMsg);
}
