package com.evberio.clm.ui.base;

import android.os.Bundle;

/**
 * Title bar activity with the shared light title style applied to its bar.
 */
public class BaseStyleActivity extends TitleBarActivity {

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // In custom mode the bar exists only if the page set its content before this call.
        if (mTitleBarLayout != null) {
            StyleHelper.applyGlobalTitleStyle(this, mTitleBarLayout);
        }
    }
}
