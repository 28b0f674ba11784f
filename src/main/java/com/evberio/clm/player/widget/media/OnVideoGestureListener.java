package com.evberio.clm.player.widget.media;

import android.view.MotionEvent;

/**
 * Gestures over the video: taps, a horizontal slide (seek) and vertical slides on the right
 * (volume) and left (brightness) halves. Percentages are fractions of the view's size.
 */
public interface OnVideoGestureListener {
    void onStartGesture();

    void onEndGesture();

    void onSingleTapUp();

    void onDoubleTap(MotionEvent e);

    void onSlide(float percent, float distanceX);

    void onRightSlide(float percent);

    void onLeftSlide(float percent);
}
