/*
 * Static helpers that switch a LoadingLayout between loading, success and failure states,
 * optionally hiding a content view while loading and showing it again on success.
 */
package com.evberio.util;

import android.view.View;

import com.evberio.clm.ui.view.LoadingLayout;

/**
 * 加载状态切换
 */
public final class LoadUtil {

    private LoadUtil() {
    }

    public static void isLoading(LoadingLayout loadingLayout) {
        loadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
    }

    public static void isLoading(LoadingLayout loadingLayout, View list) {
        list.setVisibility(View.GONE);
        isLoading(loadingLayout);
    }

    public static void loadSuccess(LoadingLayout loadingLayout) {
        loadingLayout.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
    }

    public static void loadSuccess(LoadingLayout loadingLayout, View list) {
        list.setVisibility(View.VISIBLE);
        loadSuccess(loadingLayout);
    }

    /**
     * Failure leaves any content view's visibility as it was; only the layout receives the
     * message.
     */
    public static void loadFail(LoadingLayout loadingLayout, String msg) {
        loadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL, msg);
    }
}
