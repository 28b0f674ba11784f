package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evberio.clm.R;

/**
 * Brightness panel of the left-side slide: the window brightness moves from its value at the
 * start of the gesture by the slid fraction, between 0.01 and 1.
 */
public class ScreenLightLayout extends FrameLayout {

    private static final int MAX = 100;

    private ProgressBar mProgress;
    private float mStartLight;

    public ScreenLightLayout(Context context) {
        this(context, null);
    }

    public ScreenLightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_screen_light, this);
        mProgress = (ProgressBar) findViewById(R.id.light_progress);
        mProgress.setMax(MAX);
    }

    public void showScreenControl() {
        if (getVisibility() != VISIBLE) {
            mStartLight = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            // A negative value means the window follows the system brightness.
            if (mStartLight < 0) {
                mStartLight = 0.5f;
            }
            setVisibility(VISIBLE);
        }
    }

    public void setScreenLight(float percent) {
        float light = Math.max(0.01f, Math.min(1f, mStartLight + percent));
        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        params.screenBrightness = light;
        ((Activity) getContext()).getWindow().setAttributes(params);
        mProgress.setProgress((int) (light * MAX));
    }

    public void hideScreenControl() {
        setVisibility(GONE);
    }
}
