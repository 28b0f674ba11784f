// Stand-in for the CalendarView library's CalendarView: a month grid (Sunday first) built from
// TextViews. Tapping a day selects it; the arrows' scrollToPre/scrollToNext or a horizontal fling
// change the month and select its first day; days in the scheme map get a dot.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private static final int ACCENT = 0xFFFF8F41;
    private final int curYear, curMonth, curDay;
    private int showYear, showMonth;
    private Calendar selected;
    private boolean onlyCurrentMode;
    private boolean collapsed;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final LinearLayout[] weeks = new LinearLayout[6];
    private final GestureDetector gestureDetector;
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnYearChangeListener onYearChangeListener;
    private OnMonthChangeListener onMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // attrs reach only FrameLayout here; the library's CalendarView reads its own attributes
        // from them, such as colours and the first day of the week.
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = showYear = today.get(java.util.Calendar.YEAR);
        curMonth = showMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        selected = day(curYear, curMonth, curDay);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout header = new LinearLayout(context);
        for (char name : "日一二三四五六".toCharArray()) {
            TextView label = new TextView(context);
            label.setText(String.valueOf(name));
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.GRAY);
            header.addView(label, new LinearLayout.LayoutParams(0, cellHeight, 1));
        }
        grid.addView(header);
        for (int i = 0; i < weeks.length; i++) {
            weeks[i] = new LinearLayout(context);
            for (int j = 0; j < 7; j++) {
                final DayView cell = new DayView(context);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(cell.day, true);
                    }
                });
                weeks[i].addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
            }
            grid.addView(weeks[i]);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                changeMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        render();
    }

    /** Shows only the days of the month on show; the neighbouring months' days stay blank. */
    public void setOnlyCurrentMode() {
        onlyCurrentMode = true;
        render();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        onYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    /**
     * smoothScroll is ignored and the month changes at once, whereas the library's CalendarView
     * animates the page change when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        changeMonth(-1);
    }

    public void scrollToNext(boolean smoothScroll) {
        changeMonth(1);
    }

    public void clearSchemeDate() {
        schemes.clear();
        render();
    }

    /** Marks the given days, keyed by Calendar.toString(), with a dot. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.putAll(schemeDates);
        render();
    }

    /** Collapsed, only the week of the selected day shows (see CalendarLayout). */
    void setCollapsed(boolean collapsed) {
        if (this.collapsed != collapsed) {
            this.collapsed = collapsed;
            render();
        }
    }

    private void changeMonth(int delta) {
        int index = showYear * 12 + showMonth - 1 + delta;
        int oldYear = showYear;
        showYear = index / 12;
        showMonth = index % 12 + 1;
        select(day(showYear, showMonth, 1), false);
        if (showYear != oldYear && onYearChangeListener != null) {
            onYearChangeListener.onYearChange(showYear);
        }
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(showYear, showMonth);
        }
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        render();
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(day, isClick);
        }
    }

    private void render() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(showYear, showMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (LinearLayout week : weeks) {
            boolean hasMonthDay = false, hasSelected = false;
            for (int j = 0; j < 7; j++) {
                Calendar day = day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
                boolean inMonth = day.getMonth() == showMonth;
                boolean isSelected = inMonth && day.toString().equals(selected.toString());
                hasMonthDay |= inMonth;
                hasSelected |= isSelected;
                DayView cell = (DayView) week.getChildAt(j);
                cell.day = day;
                cell.scheme = inMonth && schemes.containsKey(day.toString());
                cell.setEnabled(inMonth);
                cell.setText(inMonth || !onlyCurrentMode ? String.valueOf(day.getDay()) : "");
                boolean isToday = day.getYear() == curYear && day.getMonth() == curMonth && day.getDay() == curDay;
                cell.setTextColor(isSelected ? Color.WHITE : !inMonth ? Color.LTGRAY : isToday ? ACCENT : Color.DKGRAY);
                GradientDrawable circle = null;
                if (isSelected) {
                    circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(ACCENT);
                }
                cell.setBackground(circle);
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            week.setVisibility(hasMonthDay && (!collapsed || hasSelected) ? VISIBLE : GONE);
        }
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        day.setDay(dayOfMonth);
        return day;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** One day of the grid; draws a dot under the number when the day is in the scheme map. */
    private static class DayView extends TextView {
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Calendar day;
        boolean scheme;

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            dotPaint.setColor(ACCENT);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (scheme) {
                float radius = 2.5f * getResources().getDisplayMetrics().density;
                canvas.drawCircle(getWidth() / 2f, getHeight() - radius * 3, radius, dotPaint);
            }
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
