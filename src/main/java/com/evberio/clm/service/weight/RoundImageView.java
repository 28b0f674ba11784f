/*
 * Reuses the clip drawing of CircleImageView with a non-negative radius, so the clip is a rounded
 * rectangle over the whole view instead of a circle.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view with rounded corners of 4dp.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius() {
        // Converts 4 dp to px, e.g. 12 px at density 3.
        return 4 * getResources().getDisplayMetrics().density;
    }
}
