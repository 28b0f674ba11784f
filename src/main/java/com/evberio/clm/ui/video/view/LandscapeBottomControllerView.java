/*
 * Bottom controller for landscape playback. It adds a menu text whose clicks go to a listener set
 * from outside, and its screen-switch action turns the activity back to portrait.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.DeviceUtils;

/**
 * Landscape bottom bar: the common controls plus a menu text (e.g. the chapter list).
 */
public class LandscapeBottomControllerView extends BaseBottomControllerView {

    private TextView mBottomMenu;
    private OnBottomMenuListener mBottomMenuListener;

    public LandscapeBottomControllerView(Context context) {
        super(context);
    }

    public LandscapeBottomControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LandscapeBottomControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires the inflated layout to contain bottom_menu. setMenuTitle also relies on this
        // lookup, so it only works after inflation.
        mBottomMenu = (TextView) findViewById(R.id.bottom_menu);
        mBottomMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set or replaced after
                // inflation; without one the click does nothing.
                if (mBottomMenuListener != null) {
                    mBottomMenuListener.onMenuHandle(v);
                }
            }
        });
    }

    public void setMenuTitle(int resId) {
        mBottomMenu.setText(resId);
    }

    public void setBottomMenuListener(OnBottomMenuListener l) {
        mBottomMenuListener = l;
    }

    @Override
    protected void onSwitchScreen() {
        // The cast needs the view to be created with an Activity context.
        DeviceUtils.switchToPortrait((Activity) getContext());
    }

    public interface OnBottomMenuListener {
        void onMenuHandle(View v);
    }
}
