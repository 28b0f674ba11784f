/*
 * Opens the learning home from home-tab shortcut 0 and checks its task, self-study and
 * recommendation sections. It then adds the first recommendation to self-study, once. It checks
 * that my self-study lists that course first and opens course and plan rows by id. It opens a
 * study task's detail, whose deleted item starts nothing, and shows the server's message for a
 * task the user cannot see. Every row is tapped through its fl_item after row scrolls it into
 * place.
 */
package com.evberio.clm.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.activity.home.learn.LearnHomePageActivity;
import com.evberio.clm.activity.home.learn.LearnTaskDetailsActivity;
import com.evberio.clm.activity.home.learn.MySelfStudyActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The learning home from the home tab's 学习, adding a recommended course there, my self-study, and a study task's detail. */
@RunWith(RobolectricTestRunner.class)
public class LearnTaskTest extends AppTestBase {

    /**
     * Scrolls first because the view holder exists only for laid-out positions.
     */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        settle(200);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void learnHomeThenStudyTaskDetailAndItsItems() {
        ClmMainActivity main = loginAs("learner");
        row(main.findViewById(R.id.rv_function), 0).performClick();
        Intent next = nextStarted(main);
        assertEquals(LearnHomePageActivity.class.getName(), next.getComponent().getClassName());
        Activity learn = open(next);
        List<String> screen = texts(learn.getWindow().getDecorView());
        // The learning home shows tasks with their progress or 不限时间, self-study with lesson
        // length, and 猜你喜欢 recommendations.
        assertTrue(screen.toString(), screen.containsAll(List.of("学习任务", "新员工入职必修", "完成19%", "年度合规学习", "不限时间",
                "我的自学", "商务写作指南", "课时30分钟", "猜你喜欢", "Excel数据分析实战")));

        // The first recommendation (no header in this list) goes into self-study, once.
        View card = row(learn.findViewById(R.id.rv_recommended_course), 0);
        assertTrue(texts(card).contains("Excel数据分析实战"));
        card.findViewById(R.id.ll_add_learning).performClick();
        settle(1500);
        assertEquals("已加入自学", lastToast());
        card.findViewById(R.id.ll_add_learning).performClick();
        // No settle between the two taps: the already-added toast is expected at once.
        assertEquals("当前课程您已加入自学", lastToast());

        // 我的自学 now starts with it; a plan row opens the plan.
        learn.findViewById(R.id.tv_more_learn).performClick();
        next = nextStarted(learn);
        assertEquals(MySelfStudyActivity.class.getName(), next.getComponent().getClassName());
        Activity self = open(next);
        RecyclerView own = self.findViewById(R.id.rv_data);
        assertEquals(List.of("Excel数据分析实战", "课时60分钟", "完成0%"), texts(row(own, 0)));
        // Row 3 is a plan, not a course: it shows 不限时间 where a course shows its lesson length.
        assertEquals(List.of("新员工30天", "不限时间", "完成7%"), texts(row(own, 3)));
        row(own, 0).findViewById(R.id.fl_item).performClick();
        next = nextStarted(self);
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 0, the newly added course, opens as a course with courseId 103.
        assertEquals(103L, next.getLongExtra("courseId", 0));
        row(own, 3).findViewById(R.id.fl_item).performClick();
        next = nextStarted(self);
        assertEquals(CoursePlanActivity.class.getName(), next.getComponent().getClassName());
        // A plan row opens CoursePlanActivity with planId 9101 instead of a course detail.
        assertEquals(9101L, next.getLongExtra("planId", 0));

        row(learn.findViewById(R.id.rv_task), 0).findViewById(R.id.fl_item).performClick();
        next = nextStarted(learn);
        assertEquals(LearnTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The first task row opens the task detail with taskId 501.
        assertEquals(501L, next.getLongExtra("taskId", 0));
        Activity detail = open(next);
        screen = texts(detail.getWindow().getDecorView());
        // The detail lists the task's items with their progress; the deleted item keeps its name
        // and is marked (已删除).
        assertTrue(screen.toString(), screen.containsAll(List.of("任务详情", "新员工入职必修", "指派人:人力资源部", "完成19%", "课程数量：4",
                "公司文化与价值观", "课时：30分钟", "完成50%", "新员工30天", "旧版产品介绍", "(已删除)")));
        RecyclerView items = detail.findViewById(R.id.rv_data);
        row(items, 0).findViewById(R.id.fl_item).performClick();
        next = nextStarted(detail);
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(201L, next.getLongExtra("courseId", 0));
        row(items, 2).findViewById(R.id.fl_item).performClick();
        next = nextStarted(detail);
        assertEquals(CoursePlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9101L, next.getLongExtra("planId", 0));
        row(items, 3).findViewById(R.id.fl_item).performClick(); // deleted from the task: opens nothing
        // nextStarted returns null when the tap started nothing.
        assertNull(nextStarted(detail));

        // A task that is not the user's: the server's message in the load layout.
        NavigationUtils.openStudyTaskDetails(learn, 999);
        // Task 999 opens a detail whose screen shows the server's text 学习任务不存在 instead of content.
        assertTrue(texts(open(nextStarted(learn)).getWindow().getDecorView()).contains("学习任务不存在"));
    }
}
