/*
 * Container that holds one content at a time: each inflate call first removes the current
 * children, then adds a layout or a view that fills the area.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Page area that replaces its content with a layout or a view.
 */
public class CustomViewStub extends FrameLayout {

    public CustomViewStub(Context context) {
        super(context);
    }

    public CustomViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflateForId(int layoutResId) {
        removeAllViews();
        // Attaching to this parent gives the layout root layout params created by this container.
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }

    public void inflateForView(View view) {
        removeAllViews();
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
