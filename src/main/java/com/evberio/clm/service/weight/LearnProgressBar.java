/*
 * Draws a rounded light grey track over the whole view. When the stored percent is positive, it
 * draws a theme-coloured rounded bar from the left edge over that share of the width on top of the
 * track. setCurrentCount stores the value and invalidates, so onDraw runs again with it.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evberio.clm.R;

/**
 * Horizontal learning progress from 0 to 100, in the theme colour over grey.
 */
public class LearnProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPercent;

    public LearnProgressBar(Context context) {
        super(context);
    }

    public LearnProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentCount(int percent) {
        mPercent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius gives both ends a full semicircle.
        float radius = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mPercent > 0) {
            mPaint.setColor(getResources().getColor(R.color.color_theme));
            // mRect still spans the track, so only its right edge changes, e.g. width 300 and 40
            // percent give 300 * 40 / 100 = 120.
            mRect.right = getWidth() * mPercent / 100f;
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
