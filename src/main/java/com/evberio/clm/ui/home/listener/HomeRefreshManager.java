/*
 * Keeps a single process-wide HomeRefreshListener in an eagerly created singleton and forwards
 * refresh requests to it, so setHomeRefreshListener must run before onHomeRefresh.
 */
package com.evberio.clm.ui.home.listener;

/**刷新首页的管理*/
public class HomeRefreshManager {

    private static HomeRefreshManager manager = new HomeRefreshManager();
    private HomeRefreshListener listener;

    public static HomeRefreshManager getInstant(){
        return manager;
    }

    public void setHomeRefreshListener(HomeRefreshListener l){
        listener = l;
    }

    public void onHomeRefresh(){
        listener.onHomeRefresh();
    }
}
