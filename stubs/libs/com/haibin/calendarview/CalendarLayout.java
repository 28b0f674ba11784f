// Stand-in for the CalendarView library's CalendarLayout: a vertical layout holding the
// CalendarView over a content view. In gesture mode 0 dragging up collapses the calendar to the
// selected week and dragging down (with the content at its top) opens the month again; mode 2
// turns the gesture off.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private final int touchSlop;
    private int gestureMode;
    private float downY;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGestureMode(int gestureMode) {
        this.gestureMode = gestureMode;
    }

    /** Shows the whole month again. */
    public void expand() {
        setCollapsed(false);
    }

    private void setCollapsed(boolean collapsed) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                ((CalendarView) getChildAt(i)).setCollapsed(collapsed);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && gestureMode == 0) {
            float dy = ev.getY() - downY;
            View content = getChildAt(getChildCount() - 1);
            if (dy < -touchSlop) {
                setCollapsed(true);
            } else if (dy > touchSlop && !content.canScrollVertically(-1)) {
                setCollapsed(false);
            }
        }
        return false;
    }
}
