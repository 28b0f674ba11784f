/*
 * Text view for a title bar item, with helpers that set its text and an icon drawn above it.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title bar text item that may carry an icon above its text.
 */
public class MenuItemView extends TextView {

    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence title) {
        setText(title);
    }

    public void setIconTop(Drawable drawable) {
        // Replaces all compound drawables, so any left, right or bottom icon is removed; a null
        // drawable clears the icon.
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }
}
