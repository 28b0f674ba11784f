package com.evberio.clm.ui.download;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Tracks whether a list is at rest, so download progress is not redrawn while it scrolls.
 */
public class DownloadScrollHelpers implements AbsListView.OnScrollListener {

    private int mScrollState = SCROLL_STATE_IDLE;

    public DownloadScrollHelpers(ListView listView) {
        listView.setOnScrollListener(this);
    }

    public boolean checkScrollIdleState() {
        return mScrollState == SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
