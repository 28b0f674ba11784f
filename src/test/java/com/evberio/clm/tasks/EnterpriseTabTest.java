/*
 * Logs in as "learner" and opens the enterprise tab. It finds the day lists on the pager's current
 * page and checks the rows grouped by days left. It then taps task rows and checks which detail
 * screen each tap starts and which taskId it carries. dayLists walks the view tree to find the
 * lists. day scrolls a group into place so its view holder exists. tap clicks a row's ll_item and
 * returns the intent that click started.
 */
package com.evberio.clm.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.activity.home.learn.LearnTaskDetailsActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;
import com.evberio.clm.ui.trainsys.activity.TrainDetailActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The enterprise tab: tasks about to start and under way, grouped by days left, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTabTest extends AppTestBase {

    /** The day list of each of the tab's two pages (即将开始, 正在进行). */
    static List<RecyclerView> dayLists(View v, List<RecyclerView> out) {
        // A view is collected only when it is an rv_data whose parent is a SwipeRefreshLayout. The
        // per-day task lists also use the id rv_data (see tap), and this parent check is what
        // keeps them out.
        if (v.getId() == R.id.rv_data && v.getParent() instanceof SwipeRefreshLayout) out.add((RecyclerView) v);
        // The walk is depth-first in child order, so the first list found is the first page's
        // list.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dayLists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static View day(RecyclerView rv, int i) {
        // The view holder for a position exists only once that position is laid out, so the list
        // is scrolled and given time to settle before the holder is looked up.
        rv.scrollToPosition(i);
        settle(200);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the task row (in a day) whose texts hold the name; returns what it started. */
    static Intent tap(ClmMainActivity main, View day, String name) {
        RecyclerView tasks = day.findViewById(R.id.rv_data);
        // Only the inner list's current children are searched; a name in a row that is not
        // attached ends in the AssertionError below.
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            if (texts(row).contains(name)) {
                row.findViewById(R.id.ll_item).performClick();
                return nextStarted(main);
            }
        }
        throw new AssertionError(name + " not in " + texts(day));
    }

    @Test
    public void tasksByDaysLeftOpenTheirDetails() {
        ClmMainActivity main = loginAs("learner");
        main.findViewById(R.id.rb_enterprise).performClick();
        settle(1500);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Only the pager page currently shown is searched, and it must hold exactly two day lists.
        List<RecyclerView> pages = dayLists(pager.getChildAt(pager.getCurrentItem()), new ArrayList<>());
        assertEquals(2, pages.size());
        assertEquals(List.of("剩3天", "月度测评", "进度：0%", "时长：67小时"), texts(day(pages.get(0), 0)));
        RecyclerView going = pages.get(1);
        View first = day(going, 0);
        // One day group can hold several tasks; texts returns them flattened in display order,
        // here two tasks of three texts each after the day label.
        assertEquals(List.of("剩1天", "销售实战工作坊", "进度：0%", "时长：7小时", "高效表达训练", "进度：100%", "时长：7小时"), texts(first));

        Intent toTraining = tap(main, first, "销售实战工作坊");
        assertEquals(TrainDetailActivity.class.getName(), toTraining.getComponent().getClassName());
        // The detail screen is started from the intent the tap produced, so it reads its data from
        // that intent.
        Activity training = open(toTraining); // reads the training under the key the app put it
        assertTrue(texts(training.getWindow().getDecorView()).contains("大客户销售"));

        // The group at position 3 holds both a study task and an exam, so one tap in it checks
        // each kind's target screen.
        View tenDays = day(going, 3);
        Intent toTask = tap(main, tenDays, "第1期 沟通技巧");
        assertEquals(LearnTaskDetailsActivity.class.getName(), toTask.getComponent().getClassName());
        // getLongExtra defaults to 0, so a missing taskId fails the assertion instead of throwing.
        assertEquals(506L, toTask.getLongExtra("taskId", 0));
        Intent toExam = tap(main, tenDays, "入职考试");
        assertEquals(ExamTaskDetailsActivity.class.getName(), toExam.getComponent().getClassName());
        assertEquals(603L, toExam.getLongExtra("taskId", 0));
    }
}
