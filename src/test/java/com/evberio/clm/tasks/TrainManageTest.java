/*
 * Logs in as an admin, opens the Me tab and checks that the service entry at position 8 reads 培训管理
 * and starts TrainTaskManagementActivity. That screen must list a training with its address. Its
 * first row must then start TrainDetailActivity, whose screen shows 从骨干到经理.
 */
package com.evberio.clm.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.trainsys.activity.TrainDetailActivity;
import com.evberio.clm.ui.trainsys.trainmanage.activity.TrainTaskManagementActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An admin's 培训管理 (Me tab): the trainings under way, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class TrainManageTest extends AppTestBase {

    /**
     * Scrolls first so findViewHolderForAdapterPosition has a laid-out holder to return; otherwise
     * it gives null.
     */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        settle(200);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void adminOpensATrainingFromTrainingManagement() {
        ClmMainActivity main = loginAs("admin");
        main.findViewById(R.id.rb_mine).performClick();
        settle(500);
        View entry = row(main.findViewById(R.id.rv_service), 8);
        // Whole-list equality: the entry's only text must be 培训管理.
        assertEquals(List.of("培训管理"), texts(entry));
        entry.performClick();
        Intent next = nextStarted(main);
        assertEquals(TrainTaskManagementActivity.class.getName(), next.getComponent().getClassName());
        Activity manage = open(next);
        List<String> screen = texts(manage.getWindow().getDecorView());
        // The screen's text list is the failure message, so a failing run shows what was actually
        // found.
        assertTrue(screen.toString(), screen.containsAll(List.of("培训管理", "新任经理训练营", "地址：总部3楼培训室")));
        row(manage.findViewById(R.id.rv_data), 0).performClick();
        next = nextStarted(manage);
        assertEquals(TrainDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(texts(open(next).getWindow().getDecorView()).contains("从骨干到经理"));
    }
}
