/*
 * Checks, as a logged-in learner, the first three entries of the Me tab's service list. Each entry
 * must start its own list activity, whose ViewPager pages hold the unfinished, finished and failed
 * rows. Tapping a row must then start the matching detail activity or, for a finished training,
 * nothing. fromMe taps an entry and checks the class it started, tab shows a page and finds its
 * RecyclerView, row scrolls a position into view before reading its holder, and opened reports
 * what a click started.
 */
package com.evberio.clm.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.activity.home.learn.LearnTaskDetailsActivity;
import com.evberio.clm.activity.home.learn.LearnTaskListActivity;
import com.evberio.clm.activity.home.test.TheTestTaskListActivity;
import com.evberio.clm.activity.home.training.TrainingTaskListActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;
import com.evberio.clm.ui.trainsys.activity.TrainDetailActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab's study, exam and training task lists with their 未完成/已完成/已失败 tabs, and my self-study. */
@RunWith(RobolectricTestRunner.class)
public class TaskListsTest extends AppTestBase {

    /**
     * Scrolling and settling first are needed because findViewHolderForAdapterPosition returns
     * null for a position with no laid-out holder, and reading itemView would then throw.
     */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        settle(200);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The list of tab p, once the tab has been shown. */
    static RecyclerView tab(Activity a, int p) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        pager.setCurrentItem(p, false);
        settle(1000);
        // The RecyclerView is looked up inside the shown page's fragment view on every call, so
        // callers call tab again rather than keep a list from another tab.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(p).getView().findViewById(R.id.rv_data);
    }

    static Activity fromMe(ClmMainActivity main, int entry, Class<?> expected) {
        row(main.findViewById(R.id.rv_service), entry).performClick();
        Intent next = nextStarted(main);
        // Compared by class name, so a wrong entry position fails here, before the activity is
        // opened.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    static String opened(Activity from) {
        Intent next = nextStarted(from);
        // Null when the click started nothing, which lets a caller assert that a row does not
        // open.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void taskTabsFilterByStatusAndOpenTheirDetails() {
        ClmMainActivity main = loginAs("learner");
        main.findViewById(R.id.rb_mine).performClick();
        settle(500);

        Activity learn = fromMe(main, 0, LearnTaskListActivity.class);
        List<String> first = texts(row(tab(learn, 0), 0));
        assertEquals("新员工入职必修", first.get(0));
        // Text index 0 is the title and index 2 the progress; index 1 is not checked here.
        assertEquals("完成19%", first.get(2));
        // Twelve a page: scrolling to the end brings the other two.
        RecyclerView open = tab(learn, 0);
        assertEquals(13, open.getAdapter().getItemCount()); // with the load-more footer
        row(open, 12);
        settle(1500);
        // From 13 to 15: the first 12 rows plus the 2 loaded make 14 tasks, and the footer is
        // still counted.
        assertEquals(15, open.getAdapter().getItemCount());
        // Position 13 is the 14th and last task, just above the footer.
        assertEquals("第11期 安全生产", texts(row(open, 13)).get(0));
        first = texts(row(tab(learn, 1), 0));
        assertEquals("入职基础回顾", first.get(0));
        assertTrue(first.get(1).startsWith("完成时间："));
        first = texts(row(tab(learn, 2), 0));
        assertEquals("产品知识学习", first.get(0));
        assertTrue(first.get(1).startsWith("失败时间："));
        // The click goes to the row's fl_item child, not to the row view itself.
        row(tab(learn, 0), 0).findViewById(R.id.fl_item).performClick();
        assertEquals(LearnTaskDetailsActivity.class.getName(), opened(learn));

        Activity exams = fromMe(main, 1, TheTestTaskListActivity.class);
        View done = row(tab(exams, 1), 0);
        assertEquals("入职考试", texts(done).get(0));
        assertEquals("85分", texts(done).get(2));
        assertTrue(texts(row(tab(exams, 2), 0)).get(1).startsWith("失败时间："));
        row(tab(exams, 1), 0).performClick();
        assertEquals(ExamTaskDetailsActivity.class.getName(), opened(exams));

        Activity trainings = fromMe(main, 2, TrainingTaskListActivity.class);
        // The first two texts of a training row are its title and its status.
        assertEquals(List.of("项目管理基础", "已完成"), texts(row(tab(trainings, 1), 0)).subList(0, 2));
        assertEquals(List.of("财务知识入门", "已失败"), texts(row(tab(trainings, 2), 0)).subList(0, 2));
        row(tab(trainings, 1), 0).performClick(); // finished trainings do not open
        assertNull(opened(trainings));
        row(tab(trainings, 0), 0).performClick();
        assertEquals(TrainDetailActivity.class.getName(), opened(trainings));
    }
}
