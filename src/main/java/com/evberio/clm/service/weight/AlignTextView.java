/*
 * TextView subclass with no behaviour of its own; both constructors only hand context and XML
 * attributes to TextView.
 */
package com.evberio.clm.service.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for long platform texts.
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
