/*
 * Draws a theme-coloured rectangle that fills the given percentage of the view's width.
 * setNormalProgress jumps to a value, while setCurProgress animates to it through
 * setNormalProgress and then notifies the listener.
 */
package com.evberio.clm.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evberio.clm.R;

/**
 * Thin page-load bar whose filled width is the progress in percent.
 */
public class WebViewProgressBarLoading extends View {

    private final Paint mPaint = new Paint();
    /**
     * Expected in the range 0 to 100: at 35 in a 720 px view, the bar is 252 px wide.
     */
    private int mProgress;

    public WebViewProgressBarLoading(Context context) {
        this(context, null);
    }

    public WebViewProgressBarLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.color_theme));
    }

    public void setNormalProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * Moves from the current progress to the given one over durationMs, then calls the listener.
     */
    public void setCurProgress(int progress, long durationMs, final OnEndListener listener) {
        // Starts from the current mProgress, so the animation continues from wherever the bar is
        // drawn.
        ValueAnimator animator = ValueAnimator.ofInt(mProgress, progress).setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, so the cast matches.
                setNormalProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, so the listener fires
                // then too.
                if (listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }

    public interface OnEndListener {
        void onEnd();
    }
}
