/*
 * Walks the course sort screen's company tabs down to course lists and a plan under Robolectric.
 * Each category or sub-category tap starts a new InsideDetailsActivity, which the test opens from
 * the started intent and then searches for the next text. Later steps go back to the sort
 * activity's own views, which stay in place while the child screens are open. The second test
 * signs in as a different account to check its extra tab, and finds a tab's page through page(),
 * matched on the "code" argument its fragment was created with.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.evberio.clm.R;
import com.evberio.clm.activity.course.CourseSortActivity;
import com.evberio.clm.activity.course.InsideDetailsActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company's own tab: plan and course categories, sub-categories, a paged course list. */
@RunWith(RobolectricTestRunner.class)
public class InsideCategoryTest extends CourseScreens {

    @Test
    public void insideCategoriesDownToCourses() {
        ClmMainActivity main = loginAs("learner");
        main.findViewById(R.id.rb_course).performClick();
        settle(500);
        main.findViewById(R.id.fl_sort).performClick();
        settle(1000);
        CourseSortActivity sort = open(nextStarted(main));
        // The tab's text is not clickable itself, so tapText climbs to the tab view.
        tapText(sort.findViewById(R.id.tl_layout), "专属学院");
        settle(300);
        String screen = screen(sort);
        assertTrue(screen, screen.contains("学习计划|内训课程|新人培养计划|能力进阶计划"));
        // Only the plan and course groups and their categories appear on this tab, without the
        // external link entry.
        assertTrue(screen, !screen.contains("外部链接"));

        // plans: category, its sub-category, a plan
        tapText(sort.getWindow().getDecorView(), "新人培养计划");
        InsideDetailsActivity planCats = open(nextStarted(sort));
        tapText(planCats.getWindow().getDecorView(), "入职第一月");
        InsideDetailsActivity plans = open(nextStarted(planCats));
        assertTrue(screen(plans), screen(plans).contains("入职第一月|新员工30天|合规必修|入职基础"));
        tapText(plans.getWindow().getDecorView(), "合规必修");
        Intent toPlan = nextStarted(plans);
        assertEquals(CoursePlanActivity.class.getName(), toPlan.getComponent().getClassName());
        // The plan screen gets its plan id as a long extra, here 9102 for the tapped plan.
        assertEquals(9102L, toPlan.getLongExtra("planId", 0));

        // courses: the left entry switches the right list
        tapText(sort.getWindow().getDecorView(), "内训课程");
        settle(1000);
        tapText(sort.getWindow().getDecorView(), "通用能力");
        InsideDetailsActivity courseCats = open(nextStarted(sort));
        tapText(courseCats.getWindow().getDecorView(), "新员工入职");
        InsideDetailsActivity courses = open(nextStarted(courseCats));
        RecyclerView rv = courses.findViewById(R.id.rv_data);
        assertEquals(12 + 1, rv.getAdapter().getItemCount());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle(1000);
        // The second page brings a single course, so there are 13 courses plus the footer.
        assertEquals(13 + 1, rv.getAdapter().getItemCount());
        tapText(rv, "安全生产常识"); // the row the second page brought
        Intent toCourse = nextStarted(courses);
        assertEquals(CourseDetailActivity.class.getName(), toCourse.getComponent().getClassName());
        assertEquals(213L, toCourse.getLongExtra("courseId", 0));

        // a category without courses
        tapText(sort.getWindow().getDecorView(), "专业技能");
        InsideDetailsActivity skills = open(nextStarted(sort));
        tapText(skills.getWindow().getDecorView(), "产品知识");
        InsideDetailsActivity none = open(nextStarted(skills));
        // A sub-category with no courses shows the empty text instead of rows.
        assertTrue(screen(none), screen(none).contains("暂无任何课程~"));
    }

    @Test
    public void oneCompanyTab() {
        ClmMainActivity main = loginAs("zbx");
        main.findViewById(R.id.rb_course).performClick();
        settle(500);
        main.findViewById(R.id.fl_sort).performClick();
        settle(1000);
        CourseSortActivity sort = open(nextStarted(main));
        // company 100276 gets the client's own 500000 tab, once; the strip scrolls to show it
        android.support.design.widget.TabLayout tabs = sort.findViewById(R.id.tl_layout);
        // This account gets 5 tabs, more than fit at once, so the strip is set to scroll.
        assertEquals(5, tabs.getTabCount());
        assertEquals(android.support.design.widget.TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
        tapText(sort.findViewById(R.id.tl_layout), "中保协课程");
        settle(300);
        android.view.View page = page(sort, "500000");
        assertEquals("[保险大讲堂, 营销学院, 保险基础, 理赔实务]", texts(page).toString());
        tapText(page, "营销学院");
        settle(1000);
        // Tapping the second entry keeps the first two texts and replaces the sub-categories below
        // them with that entry's own.
        assertEquals("[保险大讲堂, 营销学院, 客户开发, 销售话术]", texts(page).toString());
        tapText(page, "客户开发");
        Intent toList = nextStarted(sort);
        assertEquals(InsideDetailsActivity.class.getName(), toList.getComponent().getClassName());
        InsideDetailsActivity courses = open(toList);
        assertTrue(screen(courses), screen(courses).contains("客户开发|客户开发技巧"));
    }

    /** The page of the tab with the given code. */
    static android.view.View page(CourseSortActivity sort, String code) {
        for (android.support.v4.app.Fragment f : sort.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && code.equals(f.getArguments().getString("code"))) return f.getView();
        }
        throw new AssertionError(code);
    }
}
