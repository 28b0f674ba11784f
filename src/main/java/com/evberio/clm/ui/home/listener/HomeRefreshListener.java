/*
 * Callback a screen implements so that the home page can be refreshed on request.
 */
package com.evberio.clm.ui.home.listener;

/**刷新首页*/
public interface HomeRefreshListener {
    void onHomeRefresh();
}
