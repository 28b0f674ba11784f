/*
 * Drives the public-course screen and the party-building screen using seed data. First-level
 * entries sit in lv_firstlevel, and the selected entry's categories with their plans sit in
 * lv_secondlevel. Tapping a plan starts the plan screen with the plan's id as a long extra.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import com.evberio.clm.R;
import com.evberio.clm.ui.course.activity.CourseDanJianActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.course_publiclearn.activity.CoursePublicLearnActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public-course and party-building pages: first-level entries, their categories and plans. */
@RunWith(RobolectricTestRunner.class)
public class PublicCourseTest extends CourseScreens {

    @Test
    public void publicCourseAndPartyBuilding() {
        LoginActivity login = signIn("learner");
        CoursePublicLearnActivity pub = open(new Intent(login, CoursePublicLearnActivity.class));
        String screen = screen(pub);
        assertTrue(screen, screen.contains("管理技能|职业素养|办公技能|名师讲堂"));
        // The first entry's categories and plans are already listed before any tap.
        assertTrue(screen, screen.contains("领导力|沟通力提升计划|领导力成长路径|团队管理|团队建设实战"));
        tapRow((ListView) pub.findViewById(R.id.lv_firstlevel), "职业素养");
        // Waits for the chosen entry's categories to load before the screen is read again.
        settle(800);
        screen = screen(pub);
        assertTrue(screen, screen.contains("职场礼仪|职场礼仪速成|时间管理|高效时间管理"));
        tapText(pub.findViewById(R.id.lv_secondlevel), "高效时间管理");
        Intent toPlan = nextStarted(pub);
        assertEquals(CoursePlanActivity.class.getName(), toPlan.getComponent().getClassName());
        assertEquals(9005L, toPlan.getLongExtra("planId", 0));
        tapRow((ListView) pub.findViewById(R.id.lv_firstlevel), "名师讲堂");
        settle(800);
        // An entry with nothing under it shows the empty-data text instead of rows.
        assertTrue(screen(pub), screen(pub).contains("没有数据"));

        CourseDanJianActivity party = open(new Intent(login, CourseDanJianActivity.class));
        screen = screen(party);
        assertTrue(screen, screen.contains("党史学习|党建实务|") && screen.contains("|党史专题|党史学习计划"));
        tapText(party.findViewById(R.id.lv_secondlevel), "党史学习计划");
        // The party-building screen follows the same tap path and passes its plan id in the same
        // way.
        assertEquals(9011L, nextStarted(party).getLongExtra("planId", 0));
    }
}
