/*
 * Abstract task pair: call produces a T and may throw, and onResult receives that T.
 */
package com.evberio.clm.core.async;

/**
 * 后台任务：call在工作线程执行，onResult在主线程回调
 */
public abstract class WorkRunnable<T> {

    public abstract T call() throws Exception;

    public abstract void onResult(T result);
}
