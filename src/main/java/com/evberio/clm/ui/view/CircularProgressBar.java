/*
 * Draws a circular progress indicator sized to the smaller side of the view: an optional grey ring
 * with a themed arc starting at the top. The centre shows an icon when one is set and enabled, and
 * otherwise the whole-number percentage. Each setter stores its value and invalidates, so onDraw
 * rebuilds the picture from the fields alone.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evberio.clm.R;

/**
 * Round download progress: an optional outer ring, an arc of progress/max, and in the centre
 * either the percentage or an icon.
 */
public class CircularProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * A max of 0 or less hides both the arc and the percentage, which avoids dividing by zero.
     */
    private int mMax = 100;
    private int mProgress;
    private boolean mDisplayProgressText = true;
    private boolean mDisplayOuterCircle = true;
    private boolean mDisplayCenterIcon;
    private Drawable mCenterIcon;

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setDisplayProgressText(boolean display) {
        mDisplayProgressText = display;
        invalidate();
    }

    public void setDisplayOuterCircle(boolean display) {
        mDisplayOuterCircle = display;
        invalidate();
    }

    public void setDisplayCenterIcon(boolean display) {
        mDisplayCenterIcon = display;
        invalidate();
    }

    public void setCenterIcon(int drawableResId) {
        mCenterIcon = getResources().getDrawable(drawableResId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 2 dp stroke is subtracted from the radius so the ring stays inside the view.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        int size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f - stroke;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        if (mDisplayOuterCircle) {
            mPaint.setColor(Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, mPaint);
            if (mMax > 0) {
                mPaint.setColor(getResources().getColor(R.color.color_theme));
                // Starts at -90 degrees, the top, and sweeps clockwise; progress 30 of max 120
                // sweeps 90 degrees. The arc is drawn only while the outer circle is shown.
                canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
            }
        }
        if (mDisplayCenterIcon && mCenterIcon != null) {
            // The icon is a centred square with sides of 1.2 times the radius.
            int half = (int) (radius * 0.6f);
            mCenterIcon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            mCenterIcon.draw(canvas);
        } else if (mDisplayProgressText && mMax > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(getResources().getColor(R.color.color_theme));
            mPaint.setTextSize(radius * 0.6f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Integer math truncates, so 30 of 120 shows 25%. Subtracting half of descent plus
            // ascent puts the vertical middle of the text on the centre.
            canvas.drawText(mProgress * 100 / mMax + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
