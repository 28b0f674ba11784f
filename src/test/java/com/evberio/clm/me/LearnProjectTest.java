/*
 * Opens learning projects from the Me tab and reads the three status pages: open, completed and
 * failed. A failed project's details list its courses with the project's period, plus an exam row.
 * The exam row starts the exam details with fixed extras, and a course row starts the course
 * screen. A project without an exam has an exam row that starts nothing and leaves the screen
 * open.
 */
package com.evberio.clm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.LearnProjectActivity;
import com.evberio.clm.activity.me.LearnProjectDetailsActivity;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Learning projects: three status tabs, a project's details with its courses and exam. */
@RunWith(RobolectricTestRunner.class)
public class LearnProjectTest extends MeScreens {

    @Test
    public void tabsByStatusAndFailedProjectDetails() {
        LearnProjectActivity projects = fromMe("学习项目", LearnProjectActivity.class);
        assertTrue(screen(projects), screen(projects).startsWith("学习项目|未完成|已完成|已失败"));
        ViewPager pager = projects.findViewById(R.id.view_pager);
        String open = page(pager, 0);
        // The open page holds both in-progress and not-started projects, with task counts.
        assertTrue(open, open.contains("新员工成长项目|进行中|") && open.contains("|共4项任务|") && open.contains("管理培训生项目|未开始|"));
        // Completed and failed projects must not show on the open page.
        assertFalse(open, open.contains("合规专项项目") || open.contains("销售特训营"));
        assertTrue(page(pager, 1), page(pager, 1).startsWith("合规专项项目|已完成|") && page(pager, 1).contains("完成100%"));

        tap(projects.findViewById(R.id.tl_layout), "已失败");
        // Tapping the failed tab must select pager index 2.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(page(pager, 2), page(pager, 2).startsWith("销售特训营|已失败|"));
        // The tap searches only page 2's fragment view, so rows on other pages cannot match.
        tap(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView(), "销售特训营");
        LearnProjectDetailsActivity details = next(projects, LearnProjectDetailsActivity.class);
        String s = screen(details);
        // courses carry the project's period; the exam row its paper's duration
        assertTrue(s, s.startsWith("销售特训营|"));
        // A course row shows the MM.dd-MM.dd period, then its completion, then the next course's
        // title.
        assertTrue(s, s.matches(".*顾问式销售\\|\\d\\d\\.\\d\\d-\\d\\d\\.\\d\\d\\|完成\\d+%\\|大客户管理\\|.*"));
        assertTrue(s, s.contains("销售特训营考试|时长：30分钟"));

        click(details.findViewById(R.id.rl_learn_test));
        Intent exam = nextStarted(details);
        assertEquals(ExamTaskDetailsActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(614L, exam.getLongExtra("taskId", 0));
        // The source extra is 1 for an exam opened from a project's details.
        assertEquals(1, exam.getIntExtra("source", 0));
        assertEquals(1, exam.getIntExtra("fail", 0)); // a failed project's exam is not retaken

        // Course rows in the details list start the course detail screen.
        tap(details.findViewById(R.id.rv_course), "大客户管理");
        Intent course = nextStarted(details);
        assertTrue(course.getComponent().getClassName(), course.getComponent().getClassName().endsWith("CourseDetailActivity"));
    }

    @Test
    public void projectWithoutExamIgnoresTheExamRow() {
        // Signs in as a different seed user, whose only project has a single task and no exam.
        LearnProjectActivity projects = fromMe(loginAs("admin"), "学习项目", LearnProjectActivity.class);
        ViewPager pager = projects.findViewById(R.id.view_pager);
        assertTrue(page(pager, 0), page(pager, 0).startsWith("通用素养项目|进行中|") && page(pager, 0).contains("|共1项任务|"));
        tap(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView(), "通用素养项目");
        LearnProjectDetailsActivity details = next(projects, LearnProjectDetailsActivity.class);
        assertTrue(screen(details), screen(details).startsWith("通用素养项目|课程|时间管理七法|"));
        click(details.findViewById(R.id.rl_learn_test));
        // Tapping the exam row starts nothing and does not close the details screen.
        assertNull(nextStarted(details));
        assertFalse(details.isFinishing());
    }
}
