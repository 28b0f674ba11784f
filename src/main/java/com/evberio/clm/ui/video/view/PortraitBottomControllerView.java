/*
 * Bottom controller for portrait playback; its only own behaviour is the screen-switch action.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

/**
 * Portrait bottom bar; its switch button turns the screen to landscape.
 */
public class PortraitBottomControllerView extends BaseBottomControllerView {

    public PortraitBottomControllerView(Context context) {
        super(context);
    }

    public PortraitBottomControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitBottomControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requesting landscape fixes the activity in that orientation instead of following the sensor.
     * The cast needs an Activity context.
     */
    @Override
    protected void onSwitchScreen() {
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
