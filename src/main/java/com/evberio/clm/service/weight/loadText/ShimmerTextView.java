/*
 * TextView subclass with no behaviour of its own; both constructors only hand context and XML
 * attributes to TextView.
 */
package com.evberio.clm.service.weight.loadText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tip label of LoadingLayout.
 */
public class ShimmerTextView extends TextView {

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
