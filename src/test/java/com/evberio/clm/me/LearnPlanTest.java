/*
 * Opens the learning-plan screen from the Me tab as the learner and reads its two pager pages.
 * In-progress plans sit on the first page and achieved ones on the second. Tapping an achieved
 * plan must start the plan screen carrying that plan's id.
 */
package com.evberio.clm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.LearnPlanActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Learning plans: joined plans in progress and achieved, a row opening its plan. */
@RunWith(RobolectricTestRunner.class)
public class LearnPlanTest extends MeScreens {

    @Test
    public void twoTabsAndRowOpensPlan() {
        LearnPlanActivity plans = fromMe("学习计划", LearnPlanActivity.class);
        assertTrue(screen(plans), screen(plans).startsWith("学习计划|未完成|已完成"));
        ViewPager pager = plans.findViewById(R.id.view_pager);
        String open = page(pager, 0);
        // The in-progress page lists its plans in this order, each with a completion percentage,
        // no time limit and an in-progress status.
        assertTrue(open, open.matches("新员工30天\\|完成\\d+%\\|不限时间\\|进行中\\|沟通力提升计划\\|完成\\d+%\\|不限时间\\|进行中.*"));
        assertFalse(open, open.contains("入职基础"));

        tap(plans.findViewById(R.id.tl_layout), "已完成");
        // Tapping the tab must move the pager to page index 1.
        assertEquals(1, pager.getCurrentItem());
        String done = page(pager, 1);
        assertTrue(done, done.matches("入职基础\\|完成100%\\|不限时间\\|完成时间：\\d{4}-\\d\\d-\\d\\d.*"));
        // The tap searches only page 1's fragment view, so a row on another page cannot match.
        tap(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView(), "入职基础");
        Intent plan = nextStarted(plans);
        assertTrue(plan.getComponent().getClassName(), plan.getComponent().getClassName().endsWith(".CoursePlanActivity"));
        // The plan id is looked for in the string form of all extras, so no extra key is assumed.
        assertTrue(String.valueOf(plan.getExtras()), String.valueOf(plan.getExtras()).contains("9104"));
    }
}
