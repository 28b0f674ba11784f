/*
 * Follows the new course-category screens from the main screen's course tab and home tiles into
 * plans, courses and tutors. Each step taps visible text, reads the intent the screen started,
 * checks its class and extras, and opens it for the next step. Network failure is staged by
 * pointing RequestUrlManager at a closed local port. The real base URL is put back before each
 * retry, so the error tips and toasts can be checked and then reloaded.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.evberio.clm.R;
import com.evberio.clm.activity.course.CourseSortActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.tutor.activity.TutorDetailsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the course tab to the category screen, its plan and tutor lists, a plan and its course. */
@RunWith(RobolectricTestRunner.class)
public class CourseCategoryTest extends CourseScreens {

    @Test
    public void categoriesPlansAndTutors() {
        // loginAs gives the main screen of a logged-in learner; the course tab must be selected
        // before its sort entry is clickable.
        ClmMainActivity main = loginAs("learner");
        main.findViewById(R.id.rb_course).performClick();
        settle(500);
        main.findViewById(R.id.fl_sort).performClick();
        settle(1000);
        // The intent is read before opening, so its target class can be asserted first.
        Intent toSort = nextStarted(main);
        assertEquals(CourseSortActivity.class.getName(), toSort.getComponent().getClassName());
        CourseSortActivity sort = open(toSort);
        String screen = screen(sort);
        // one tab per shown entry; the first tab lists its left entries and the plans of the first
        assertTrue(screen, screen.contains("知识研究院|版权学院|企业党校|专属学院|管理技能|职业素养|办公技能|名师讲堂|领导力|沟通力提升计划|领导力成长路径|团队管理|团队建设实战"));
        // An entry the server marks as not shown gets no tab.
        assertTrue(screen, !screen.contains("未开放学院"));

        // Tapping a plan in the first tab's list starts the plan screen with that plan's id.
        tapText(sort.getWindow().getDecorView(), "沟通力提升计划");
        Intent toPlan = nextStarted(sort);
        assertEquals(CoursePlanActivity.class.getName(), toPlan.getComponent().getClassName());
        assertEquals(9001L, toPlan.getLongExtra("planId", 0));
        CoursePlanActivity plan = open(toPlan);
        String planScreen = screen(plan);
        assertTrue(planScreen, planScreen.contains("沟通力提升计划|全部|阶段一|阶段二|高效沟通的艺术|时间管理七法|互动情景：客户拜访|团队领导力进阶"));
        // After switching to the second stage tab, visibleList finds the list on the page now
        // shown, since the pager keeps other pages as children too.
        tapText(plan.findViewById(R.id.course_plan_tab), "阶段二");
        settle(300);
        tapRow(visibleList(plan), "互动情景：客户拜访");
        Intent toCourse = nextStarted(plan);
        assertEquals(CourseDetailActivity.class.getName(), toCourse.getComponent().getClassName());
        assertEquals(104L, toCourse.getLongExtra("courseId", 0));
        // A course opened from a plan carries source "P".
        assertEquals("P", toCourse.getStringExtra("source"));

        // the tutors entry lists tutors; a tutor opens his page
        tapText(sort.getWindow().getDecorView(), "名师讲堂");
        settle(1000);
        tapText(sort.getWindow().getDecorView(), "陈教授");
        Intent toTutor = nextStarted(sort);
        assertEquals(TutorDetailsActivity.class.getName(), toTutor.getComponent().getClassName());
        TutorDetailsActivity tutor = open(toTutor);
        assertTrue(screen(tutor), screen(tutor).contains("陈教授"));
    }

    @Test
    public void homeTileOpensItsTab() {
        ClmMainActivity main = loginAs("learner");
        // The real base URL is kept so it can be restored after the failure is staged.
        String up = server.getBaseUrl();
        // Nothing listens on port 1 of the loopback address, so every request fails with the
        // network error.
        com.evberio.clm.service.protocol.RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/"); // the network fails
        tapText(main.getWindow().getDecorView(), "企业党校"); // the home tab's research tile
        settle(800);
        assertEquals("网络异常，请检查网络设置", lastToast());
        // On failure the tile shows only the toast and starts nothing.
        assertEquals(null, nextStarted(main));
        com.evberio.clm.service.protocol.RequestUrlManager.setUseServerUrl(up);
        tapText(main.getWindow().getDecorView(), "企业党校");
        settle(1000);
        Intent toSort = nextStarted(main);
        // The URL is broken again after the intent is captured, so the sort screen's own page load
        // fails on opening.
        com.evberio.clm.service.protocol.RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/"); // and fails again
        CourseSortActivity sort = open(toSort);
        android.view.View page = InsideCategoryTest.page(sort, "600000");
        // texts() lists every text under the view, so a failed page shows only the network tip.
        assertEquals("[网络异常，请检查网络设置]", texts(page).toString());
        com.evberio.clm.service.protocol.RequestUrlManager.setUseServerUrl(up);
        tapText(page, "网络异常，请检查网络设置"); // the tip reloads
        settle(1000);
        // The tip reloads the page once the URL is restored; the page then lists its categories
        // and plan.
        assertEquals("[党史学习, 党建实务, 党史专题, 党史学习计划]", texts(page).toString());
        android.support.design.widget.TabLayout tabs = sort.findViewById(R.id.tl_layout);
        // The tile opens its own tab directly: both the tab bar and the pager are on index 2.
        assertEquals(2, tabs.getSelectedTabPosition()); // 企业党校, the third tab
        assertEquals(2, ((android.support.v4.view.ViewPager) sort.findViewById(R.id.view_pager)).getCurrentItem());

        sort.findViewById(R.id.ll_search).performClick();
        assertEquals(com.evberio.clm.activity.comm.SearchActivity.class.getName(), nextStarted(sort).getComponent().getClassName());
        sort.findViewById(R.id.iv_service).performClick();
        assertEquals(com.evberio.clm.activity.comm.BaseWebViewActivity.class.getName(), nextStarted(sort).getComponent().getClassName());
        sort.findViewById(R.id.fl_back).performClick();
        // The back button finishes the sort screen.
        assertTrue(sort.isFinishing());
    }

    @Test
    public void planAndTutorRetryAfterFailure() {
        // The signed-in login screen serves as the context for starting screens through
        // NavigationUtils.
        com.evberio.clm.ui.login.activity.LoginActivity login = signIn("learner");
        String up = server.getBaseUrl();
        com.evberio.clm.service.protocol.RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/"); // the network fails
        com.evberio.clm.navigation.NavigationUtils.openPlanActivity(login, 9003, "Q");
        CoursePlanActivity plan = open(nextStarted(login));
        com.evberio.clm.navigation.NavigationUtils.startTutorDetail(login, 2512);
        // Both screens open while the URL is broken, so both loads fail.
        TutorDetailsActivity tutor = open(nextStarted(login));
        String failed = "网络异常，请检查网络设置";
        // The toast read is the last one shown, so only one of the two loads is checked by toast;
        // the screens are checked by their tips.
        assertEquals(failed, lastToast());
        assertTrue(screen(plan), screen(plan).contains(failed));
        assertTrue(screen(tutor), screen(tutor).contains(failed));

        com.evberio.clm.service.protocol.RequestUrlManager.setUseServerUrl(up);
        // Each screen's load layout holds its tip; tapping it retries with the restored URL.
        tapText(plan.findViewById(R.id.load_layout), failed);
        tapText(tutor.findViewById(R.id.loading_layout), failed);
        settle(1000);
        assertTrue(screen(plan), screen(plan).contains("团队建设实战|全部|阶段一|团队领导力进阶|时间管理七法"));
        assertTrue(screen(tutor), screen(tutor).contains("林老师"));

        // a plan the server does not have
        com.evberio.clm.navigation.NavigationUtils.openPlanActivity(login, 1, "Q");
        CoursePlanActivity missing = open(nextStarted(login));
        assertEquals("学习计划不存在", lastToast());
        assertTrue(screen(missing), screen(missing).contains("学习计划不存在"));
    }

    /** The plan page's list on the tab now shown. */
    static android.widget.ListView visibleList(CoursePlanActivity plan) {
        // The pager lays its pages side by side, so the page shown is the child whose left edge
        // equals the pager's scroll offset.
        android.support.v4.view.ViewPager vp = plan.findViewById(R.id.course_plan_vp);
        for (int i = 0; i < vp.getChildCount(); i++) {
            android.view.View page = vp.getChildAt(i);
            // For example, with pages 480 px wide, after moving to the second tab the scroll
            // offset is 480 and the page whose left edge is 480 is the one returned.
            if (page.getLeft() == vp.getScrollX()) return page.findViewById(R.id.plan_resource_list);
        }
        // No page is aligned when the pager is mid-scroll or empty, so callers settle before
        // calling.
        throw new AssertionError("no page");
    }
}
