/*
 * Tests the course centre screens, opened by explicit intents from a signed-in login screen rather
 * than through the main screen. The centre's tabs, category browsers, plan links and the paged
 * inside-course list are each checked by reading screen texts and the intents their taps start.
 * Two helpers are shared: centre opens the centre with an origin type, and retry restores the
 * server URL and taps a failure tip. Tests stage a failed load before opening a browser so that
 * retry has a tip to tap.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.evberio.clm.R;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.ui.course.activity.CourseAllActivity;
import com.evberio.clm.ui.course.activity.CourseCategoryDetailActivity;
import com.evberio.clm.ui.course.activity.CourseCenterActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.course.activity.InsideCategoryActivity;
import com.evberio.clm.ui.course.activity.InsideCategoryDetailsActivity;
import com.evberio.clm.ui.course.activity.InsideCourseActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older course centre and its category browsers, started by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class CourseCentreTest extends CourseScreens {

    /**
     * The origin type chooses the centre's content: the tests pass "Q" for the public centre and
     * "C" for the inside one.
     */
    static CourseCenterActivity centre(LoginActivity from, String originType) {
        return open(new Intent(from, CourseCenterActivity.class).putExtra("title", "课程中心").putExtra("originType", originType));
    }

    /**
     * Precondition: the view holds only the network-error tip, which means the URL was broken
     * before the screen loaded.
     */
    static void retry(android.view.View tip) {
        assertEquals("[网络异常，请检查网络设置]", texts(tip).toString());
        // The URL is restored from the shared server before tapping, otherwise the retry would
        // fail again.
        RequestUrlManager.setUseServerUrl(server.getBaseUrl());
        tapText(tip, "网络异常，请检查网络设置");
        // The wait lets the reload reach the server and redraw before the caller reads the screen.
        settle(1000);
    }

    @Test
    public void publicCentreAndPlanCategories() {
        LoginActivity login = signIn("learner");
        CourseCenterActivity centre = centre(login, "Q");
        String screen = screen(centre);
        // newest, best graded and most taken first
        assertTrue(screen, screen.contains("课程中心|最新|推荐|最热|下拉刷新|高效沟通的艺术|"));
        // Each tab's list starts with its pull-to-refresh header followed by its first course, so
        // the texts of the other two tabs also appear.
        assertTrue(screen, screen.contains("|下拉刷新|Excel数据分析实战|") && screen.contains("|下拉刷新|党史百年|"));
        tapText(centre.getWindow().getDecorView(), "高效沟通的艺术");
        Intent toCourse = nextStarted(centre);
        assertEquals(CourseDetailActivity.class.getName(), toCourse.getComponent().getClassName());
        // The course id in the intent is the one the tapped row shows.
        assertEquals(101L, toCourse.getLongExtra("courseId", 0));

        centre.findViewById(R.id.search_view).performClick();
        assertEquals(com.evberio.clm.activity.comm.SearchActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
        centre.findViewById(R.id.classification_view).performClick();
        Intent toAll = nextStarted(centre);
        assertEquals(CourseAllActivity.class.getName(), toAll.getComponent().getClassName());
        // The category screen is opened only after the URL is broken, so its first load fails and
        // retry can reload it.
        RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/"); // the network fails, then the tip retries
        CourseAllActivity all = open(toAll);
        retry(all.findViewById(R.id.load_layout));
        tapText(all.getWindow().getDecorView(), "领导力");
        Intent toCat = nextStarted(all);
        assertEquals(CourseCategoryDetailActivity.class.getName(), toCat.getComponent().getClassName());
        CourseCategoryDetailActivity cat = open(toCat);
        screen = screen(cat);
        // Each plan row carries its course count in brackets; the row text must be tapped exactly
        // as shown.
        assertTrue(screen, screen.contains("领导力|沟通力提升计划 (4)|领导力成长路径 (3)|四门课系统提升沟通力"));
        tapText(cat.getWindow().getDecorView(), "沟通力提升计划 (4)");
        Intent toPlan = nextStarted(cat);
        assertEquals(CoursePlanActivity.class.getName(), toPlan.getComponent().getClassName());
        assertEquals(9001L, toPlan.getLongExtra("planId", 0));
    }

    @Test
    public void insideCentreAndCategories() {
        LoginActivity login = signIn("learner");
        CourseCenterActivity centre = centre(login, "C");
        // The inside centre ("C") lists the company's own courses instead of the public ones.
        assertTrue(screen(centre), screen(centre).contains("|下拉刷新|公司文化与价值观|"));
        centre.findViewById(R.id.classification_view).performClick();
        Intent toInside = nextStarted(centre);
        assertEquals(InsideCategoryActivity.class.getName(), toInside.getComponent().getClassName());
        RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/"); // the network fails, then the tip retries
        InsideCategoryActivity inside = open(toInside);
        retry(inside.findViewById(R.id.loading_layout));
        assertTrue(screen(inside), screen(inside).contains("通用能力|专业技能"));
        tapText(inside.getWindow().getDecorView(), "通用能力");
        Intent toDetails = nextStarted(inside);
        assertEquals(InsideCategoryDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        InsideCategoryDetailsActivity details = open(toDetails);
        String screen = screen(details);
        // The details screen shows the category name, its subcategory tabs and the first tab's
        // course list with its refresh header.
        assertTrue(screen, screen.contains("通用能力|新员工入职|合规培训|下拉刷新|公司文化与价值观|"));
        assertTrue(screen, screen.contains("|下拉刷新|反商业贿赂|"));

        // the plain inside-course list pages by ten
        InsideCourseActivity courses = open(new Intent(login, InsideCourseActivity.class));
        android.widget.ListView list = courses.findViewById(R.id.xlist);
        // The adapter counts a header row and a footer row besides the courses, hence the 2
        // subtracted.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // The last adapter item is the footer; its view is built and its load-more text tapped to
        // fetch the next page.
        tap(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), "查看更多");
        settle(1000);
        // After loading, more than ten courses are listed, so the second page was appended.
        assertTrue(list.getAdapter().getCount() - 2 > 10);
        tapRow(list, "公司文化与价值观");
        // Course rows start the course detail with their id.
        assertEquals(201L, nextStarted(courses).getLongExtra("courseId", 0));
    }

    @Test
    public void categoryBrowser() {
        LoginActivity login = signIn("learner");
        com.evberio.clm.ui.course.activity.CourseCategoryActivity browser = open(new Intent(login, com.evberio.clm.ui.course.activity.CourseCategoryActivity.class));
        String screen = screen(browser);
        // The browser shows its top categories and the first one's subcategories and plans.
        assertTrue(screen, screen.contains("公开课|党建课堂|版权课程|精品公开课|公开课精选"));
        tapText(browser.getWindow().getDecorView(), "公开课精选");
        Intent toPlan = nextStarted(browser);
        assertEquals(CoursePlanActivity.class.getName(), toPlan.getComponent().getClassName());
        assertEquals(9013L, toPlan.getLongExtra("planId", 0));

        tapText(browser.getWindow().getDecorView(), "党建课堂");
        settle(1000);
        // A category without content shows the empty tip as its last text.
        assertTrue(screen(browser), screen(browser).endsWith("党建课堂|版权课程|暂无相关内容"));

        // Discarding the intent left by the sign-in means the next read gets the one the search
        // view starts.
        nextStarted(browser); // (the main screen the sign-in started)
        findSearchView(browser.getWindow().getDecorView()).performClick();
        assertEquals(com.evberio.clm.activity.comm.SearchActivity.class.getName(), nextStarted(browser).getComponent().getClassName());
    }

    /**
     * Depth-first search returning the first SearchView found in child order, the view itself
     * included; null when the tree has none.
     */
    static android.view.View findSearchView(android.view.View v) {
        if (v instanceof com.evberio.clm.ui.search.view.SearchView) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = findSearchView(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
