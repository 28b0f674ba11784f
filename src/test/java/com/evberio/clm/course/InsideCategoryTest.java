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
        tapText(sort.findViewById(R.id.tl_layout), "专属学院");
        settle(300);
        String screen = screen(sort);
        assertTrue(screen, screen.contains("学习计划|内训课程|新人培养计划|能力进阶计划"));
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
        assertEquals(13 + 1, rv.getAdapter().getItemCount());
        tapText(rv, "安全生产常识"); // the row the second page brought
        Intent toCourse = nextStarted(courses);
        assertEquals(CourseDetailActivity.class.getName(), toCourse.getComponent().getClassName());
        assertEquals(213L, toCourse.getLongExtra("courseId", 0));
    }
}
