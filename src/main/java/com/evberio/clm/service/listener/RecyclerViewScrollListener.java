/*
 * Adds up vertical scroll distance only in the direction that would flip the controls' state, and
 * once that passes 20 px calls onHide or onShow and resets the count. Reaching the top overrides
 * this: it calls onTop and marks the controls visible.
 */
package com.evberio.clm.service.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Tells whether the list is scrolled down (onHide), back up (onShow) or at its top (onTop).
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 20;
    private HideScrollListener mListener;
    private int mScrolledDistance;
    private boolean mControlsVisible = true;

    public RecyclerViewScrollListener(HideScrollListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // canScrollVertically(-1) is false at the top, so onTop fires on every scroll event there.
        if (!recyclerView.canScrollVertically(-1)) {
            mListener.onTop();
            mControlsVisible = true;
            mScrolledDistance = 0;
            return;
        }
        // The check runs before dy is added, so the event fires one callback late: with controls
        // visible, dy 15 then 10 sums to 25, and onHide fires on the third event.
        if (mScrolledDistance > THRESHOLD && mControlsVisible) {
            mListener.onHide();
            mControlsVisible = false;
            mScrolledDistance = 0;
        } else if (mScrolledDistance < -THRESHOLD && !mControlsVisible) {
            mListener.onShow();
            mControlsVisible = true;
            mScrolledDistance = 0;
        }
        if ((mControlsVisible && dy > 0) || (!mControlsVisible && dy < 0)) {
            mScrolledDistance += dy;
        }
    }

    public interface HideScrollListener {
        void onHide();

        void onShow();

        void onTop();
    }
}
