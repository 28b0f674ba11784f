package com.evberio.clm.ui.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evberio.clm.R;

/**
 * Search box of a title bar. With search disabled the box takes no input and every touch goes to
 * the view itself, so its own click listener fires.
 */
public class SearchView extends LinearLayout {

    private boolean mEnableSearch = true;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableSearch(boolean enable) {
        mEnableSearch = enable;
        EditText input = (EditText) findViewById(R.id.et_search_input);
        input.setFocusable(enable);
        input.setFocusableInTouchMode(enable);
        input.setClickable(enable);
        input.setCursorVisible(enable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mEnableSearch || super.onInterceptTouchEvent(ev);
    }
}
