/*
 * A ScrollView that shows or hides one view according to drag direction, checked against the
 * scroll edges of its content. onTouchEvent keeps the gesture's starting raw Y in mLastY, with -1
 * meaning unset, and compares each MOVE against it. needGone checks the first or last child's
 * position against the scroll offset. Both showing and hiding require isShowView, and only
 * setGoneView sets it, so nothing changes until a view has been supplied.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 在滑动的时候控制自定义scrollView里面的view隐藏
 */
public class GoneViewScrollView extends ScrollView {

    /**
     * Start Y of the current gesture. Only DOWN and UP change it, so MOVE is compared with the
     * gesture start.
     */
    private float mLastY = -1; // save event y
    private View goneView;

    /**
     * Set true only by setGoneView and never cleared.
     */
    private boolean isShowView = false;

    public GoneViewScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoneViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoneViewScrollView(Context context) {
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
        // Gives a baseline when events arrive with no recorded DOWN.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Reset so the next gesture records its own start.
                mLastY = -1;

                break;
            case MotionEvent.ACTION_MOVE:

                // 往上滑动
                if (ev.getRawY() > mLastY && needGone(true)) {
                    if (isShowView && goneView != null) {
                        goneView.setVisibility(View.VISIBLE);

                    }
                }
                // 往下滑动
                else if (ev.getRawY() < mLastY && needGone(false)) {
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
    private boolean needGone(final boolean isUp) {

        if (isUp) {
            // Requires at least one child. Example: child bottom 2000, scrollY 500, height 1200,
            // so 1500 > 1200 is true and content remains below the visible area.
            return getChildAt(getChildCount() - 1).getBottom() - getScrollY() > getHeight();

        }
        // True when the first child's top is at or below the viewport top. With top 0, this holds
        // only at scrollY 0, since 0 - 0 >= 0.
        return getChildAt(0).getTop() - getScrollY() >= 0;

    }

}
