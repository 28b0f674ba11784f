/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.evberio.clm.core.callback;

/**
 * 带参数的回调
 */
public interface ParamCallback<T> {
    void onCallback(T t);
}
