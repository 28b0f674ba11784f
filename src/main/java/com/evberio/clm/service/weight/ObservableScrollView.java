/*
 * Forwards every onScrollChanged call unchanged to the optional ScrollViewListener, then sorts the
 * vertical move into top, down or up for the optional HideScrollListener. Either listener may be
 * null, and each setter replaces the listener set before.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling: every change to a ScrollViewListener, and top, down
 * (hide) and up (show) to a HideScrollListener.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Smallest move in px that counts as scrolling up or down.
     */
    private static final int SCROLL_THRESHOLD = 5;

    private ScrollViewListener mScrollViewListener;
    private HideScrollListener mHideScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    public void setListener(HideScrollListener listener) {
        mHideScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        if (mHideScrollListener != null) {
            // The top check comes first, so reaching y 0 or less reports onTop even after a large
            // upward move.
            if (y <= 0) {
                mHideScrollListener.onTop();
            } else if (y - oldy > SCROLL_THRESHOLD) {
                mHideScrollListener.onHide();
            } else if (oldy - y > SCROLL_THRESHOLD) {
                mHideScrollListener.onShow();
            }
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface HideScrollListener {
        void onHide();

        void onShow();

        void onTop();
    }
}
