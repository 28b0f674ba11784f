/*
 * Wraps a GestureDetector around one view: onTouchEvent feeds each event to it and reports
 * onEndGesture on up or cancel. onDown resets mAxis and starts a gesture, the first onScroll of
 * that gesture picks the axis from its larger distance, and every later scroll keeps that axis
 * until the next down.
 */
package com.evberio.clm.player.widget.media;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a view into OnVideoGestureListener calls. The first scroll of a gesture fixes
 * its axis: horizontal seeks, vertical adjusts volume (right half) or brightness (left half).
 */
public class VideoGestureHelper {

    private static final int AXIS_NONE = 0;
    private static final int AXIS_HORIZONTAL = 1;
    private static final int AXIS_VERTICAL = 2;

    private final View mView;
    private final GestureDetector mGestureDetector;
    private OnVideoGestureListener mListener;
    /**
     * Shared between onDown, which resets it, and onScroll, which sets it once per gesture.
     */
    private int mAxis;

    public VideoGestureHelper(View view) {
        mView = view;
        mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mAxis = AXIS_NONE;
                if (mListener != null) {
                    mListener.onStartGesture();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTapUp();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleTap(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float distanceX, float distanceY) {
                if (mListener == null || down == null) {
                    return false;
                }
                if (mAxis == AXIS_NONE) {
                    // A tie goes to horizontal: distances 5 and -5 make the gesture a seek.
                    mAxis = Math.abs(distanceX) >= Math.abs(distanceY) ? AXIS_HORIZONTAL : AXIS_VERTICAL;
                }
                int width = mView.getWidth();
                int height = mView.getHeight();
                if (mAxis == AXIS_HORIZONTAL) {
                    // A width of 0 means the view is not laid out yet; skipping avoids dividing by
                    // zero.
                    if (width > 0) {
                        // Percent is the total travel since the down event, not the last step:
                        // width 1000, down at x 200 and now at 450 gives 0.25; distanceX is the
                        // last step, positive when moving left.
                        mListener.onSlide((e.getX() - down.getX()) / width, distanceX);
                    }
                } else if (height > 0) {
                    // Upward travel is positive: height 1000, down at y 800 and now at 600 gives
                    // 0.2; the down point picks the half, so x 600 on width 1000 is the right
                    // half.
                    float percent = (down.getY() - e.getY()) / height;
                    if (down.getX() > width / 2f) {
                        mListener.onRightSlide(percent);
                    } else {
                        mListener.onLeftSlide(percent);
                    }
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(OnVideoGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        int action = e.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mListener != null) {
            mListener.onEndGesture();
        }
        // Always returns true, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
