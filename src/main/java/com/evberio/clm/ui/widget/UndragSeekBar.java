package com.evberio.clm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the video controller; the controller turns dragging on and off with setEnabled.
 */
public class UndragSeekBar extends SeekBar {

    public UndragSeekBar(Context context) {
        super(context);
    }

    public UndragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
