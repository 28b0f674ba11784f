/*
 * Checks the study-footprint list and its month calendar against seed records placed at fixed day
 * offsets before today. AGO and WHAT are parallel arrays: entry i says how many days ago WHAT[i]
 * was studied. ago() turns an offset into a Calendar, so the expected dates follow the real clock.
 * The calendar test compares the days it marks, read through reflection on each day cell, with the
 * days studied() computes for the shown month.
 */
package com.evberio.clm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.FootprintCalendarActivity;
import com.evberio.clm.activity.me.FootprintListActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Study footprint: the list of studied days, its taps by task type, and the month calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // room for every day group
public class FootprintTest extends MeScreens {

    /** Days ago of the seed's study records of the learner, and what was studied then. */
    private static final int[] AGO = {0, 1, 2, 3, 5, 12, 30, 35, 45};
    /**
     * Must keep the same length and order as AGO, since both arrays are read by one index.
     */
    private static final String[] WHAT = {"高效沟通的艺术", "新员工入职必修", "新员工30天", "案例分析考试", "新员工成长项目",
            "时间管理七法", "项目管理基础", "合规专项项目", "入职基础"};

    /**
     * Calendar.add rolls the month and year back as needed; for example, 5 days before the 3rd
     * lands near the end of the previous month.
     */
    private static Calendar ago(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    @Test
    public void listShowsDaysAndOpensByTaskType() {
        FootprintListActivity list = fromMe("学习足迹", FootprintListActivity.class);
        String s = screen(list);
        // Formats today's date in the default time zone, matching the list's day header.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(ago(0).getTime());
        // The list opens with today's group, whose record is the one seeded 0 days ago.
        assertTrue(s, s.startsWith("学习足迹|" + today + "|高效沟通的艺术|已完成|不限时间|完成"));
        // Exam rows show an MM.dd-MM.dd period followed by a date, with no progress text.
        assertTrue(s, s.matches(".*\\|案例分析考试\\|已完成\\|\\d\\d\\.\\d\\d-\\d\\d\\.\\d\\d\\|\\d{4}-.*")); // exams: no progress
        // This failed record is not in WHAT, so the calendar checks never look for it.
        assertTrue(s, s.contains("|产品知识学习|已失败|"));

        View rows = list.findViewById(R.id.rv_data);
        // Each pair gives a row's text and the simple class name of the screen a tap on it must
        // start. Matching by suffix leaves the package free.
        String[][] taps = {{"高效沟通的艺术", "CourseDetailActivity"}, {"新员工入职必修", "LearnTaskDetailsActivity"},
                {"新员工30天", "CoursePlanActivity"}, {"案例分析考试", "ExamTaskDetailsActivity"},
                {"项目管理基础", "TrainDetailActivity"}, {"新员工成长项目", "LearnProjectDetailsActivity"}};
        for (String[] t : taps) {
            tap(rows, t[0]);
            Intent started = nextStarted(list);
            assertTrue(t[0] + " → " + started.getComponent(), started.getComponent().getClassName().endsWith("." + t[1]));
            if (t[1].equals("LearnProjectDetailsActivity")) {
                // A project row passes its id as a string extra, with type 0.
                assertEquals("651", started.getStringExtra("taskId"));
                assertEquals(0, started.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void calendarDotsDaysAndMonths() {
        FootprintListActivity list = fromMe("学习足迹", FootprintListActivity.class);
        click(list.findViewById(R.id.fl_right));
        FootprintCalendarActivity cal = next(list, FootprintCalendarActivity.class);
        Calendar now = ago(0);
        TextView date = cal.findViewById(R.id.tv_date);
        // MONTH is zero-based, hence the +1; March has MONTH 2 and is shown as 3月.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", date.getText().toString());
        // For example, if today is the 4th, offsets 0 to 3 mark the 4th back to the 1st, while
        // offset 5 falls in the previous month.
        assertEquals(studied(now), dots(cal));
        String s = String.join("|", texts(cal.findViewById(R.id.rv_data)));
        // Today is selected, so today's record is listed and the 12-day-old one is not.
        assertTrue(s, s.contains("|高效沟通的艺术|") && !s.contains("时间管理七法"));

        click(cal.findViewById(R.id.fl_calendar_left));
        settle(1500);
        Calendar prev = ago(0);
        // The day is set to 1 before the month is subtracted. From 31 March this gives 1 February,
        // instead of 31 February rolling over into March.
        prev.set(Calendar.DAY_OF_MONTH, 1);
        prev.add(Calendar.MONTH, -1);
        assertEquals(prev.get(Calendar.YEAR) + "年" + (prev.get(Calendar.MONTH) + 1) + "月", date.getText().toString());
        TreeSet<Integer> days = studied(prev);
        assertEquals(days, dots(cal));
        // the first of the month is selected: no record unless studied then
        if (!days.contains(1)) {
            assertEquals(View.VISIBLE, cal.findViewById(R.id.ll_no_data).getVisibility());
            assertEquals(View.GONE, cal.findViewById(R.id.rv_data).getVisibility());
        }

        // Picks the latest marked day; last() throws if the month has no marked day.
        int day = days.last();
        tap(cal.findViewById(R.id.calendarView), String.valueOf(day));
        assertEquals(View.VISIBLE, cal.findViewById(R.id.rv_data).getVisibility());
        s = String.join("|", texts(cal.findViewById(R.id.rv_data)));
        for (int i = 0; i < AGO.length; i++) {
            Calendar c = ago(AGO[i]);
            // Only months are compared, because offsets of at most 45 days cannot match the same
            // month of another year.
            boolean that = c.get(Calendar.MONTH) == prev.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) == day;
            // Each seed record must be listed exactly when its date is the tapped day, and absent
            // otherwise.
            assertEquals(s + " / " + WHAT[i], that, s.contains("|" + WHAT[i] + "|"));
        }
    }

    /** Days of the given month with a study record. */
    private static TreeSet<Integer> studied(Calendar month) {
        TreeSet<Integer> out = new TreeSet<>();
        for (int a : AGO) {
            Calendar c = ago(a);
            // Year and month must both match for a record to count in the shown month.
            if (c.get(Calendar.YEAR) == month.get(Calendar.YEAR) && c.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                out.add(c.get(Calendar.DAY_OF_MONTH));
            }
        }
        return out;
    }

    /** Days the calendar marks with a dot. */
    private static TreeSet<Integer> dots(FootprintCalendarActivity cal) {
        TreeSet<Integer> out = new TreeSet<>();
        List<View> cells = new ArrayList<>();
        collectCells(cal.findViewById(R.id.calendarView), cells);
        try {
            for (View cell : cells) {
                // Reads the private scheme flag of the cell's class; a class without it fails the
                // test with an AssertionError.
                java.lang.reflect.Field f = cell.getClass().getDeclaredField("scheme");
                f.setAccessible(true);
                // A marked cell's text is its day number.
                if (f.getBoolean(cell)) out.add(Integer.valueOf(((TextView) cell).getText().toString()));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    private static void collectCells(View v, List<View> out) {
        // Only cells whose class is simply named DayView count, so other text in the calendar is
        // skipped.
        if (v instanceof TextView && v.getClass().getSimpleName().equals("DayView")) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectCells(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
