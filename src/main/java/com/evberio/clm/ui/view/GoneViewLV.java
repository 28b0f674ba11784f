/*
 * A ListView that shows or hides one outside view according to which way the finger drags.
 * onTouchEvent stores the raw Y of the gesture start in mLastY, with -1 meaning nothing is stored.
 * A downward drag while adapter position 0 is the first visible row shows the view. An upward drag
 * hides it when needGone says the list is not at its starting window. Every event is still passed
 * to ListView, so normal scrolling is not blocked.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 在滑动的时候控制自定义ListView外的view隐藏
 */
public class GoneViewLV extends ListView {

    /**
     * Raw screen Y recorded at ACTION_DOWN. MOVE never updates it, so direction is always measured
     * against the start of the gesture, not the previous move.
     */
    private float mLastY = -1; // save event y
    private View goneView;

    /**
     * Set true by setGoneView, then overwritten with needGone's result on each upward drag. In
     * this class it only gates hiding.
     */
    private boolean isShowView = false;

    public GoneViewLV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoneViewLV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoneViewLV(Context context) {
        super(context);
    }

    /*
     * 需要隐藏的view
     */
    public void setGoneView(View goneView) {
        this.isShowView = true;
        this.goneView = goneView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds a baseline when an event arrives with no recorded start, so the first comparison
        // has something to measure against.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Back to the sentinel so the next gesture starts from its own DOWN position.
                mLastY = -1;

                break;
            case MotionEvent.ACTION_MOVE:

                // 从上往下
                if (ev.getRawY() > mLastY && getFirstVisiblePosition() == 0) {
                    if (goneView != null) {
                        goneView.setVisibility(View.VISIBLE);
                    }
                }
                // 从下往上
                else if (ev.getRawY() < mLastY) {
                    isShowView = needGone();
                    if (isShowView && goneView != null) {
                        goneView.setVisibility(View.GONE);
                    }
                }

                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /*
     * 是否需要是隐藏
     */
    private boolean needGone() {
        // Compares an adapter position with the count of attached rows. With 5 rows on screen
        // starting at position 0, the last visible is 4 = 5 - 1, so this gives false. After
        // scrolling so the rows start at 3, the last visible is 7, which is not 4, so this gives
        // true.
        return getLastVisiblePosition() != (getChildCount() - 1);
    }

}
