/*
 * Opens two trainings' detail screens directly through NavigationUtils.openTrainTaskDetails,
 * passing each one's id and title, and follows the buttons to their sub-screens. A learner on
 * finished training 904 sees 查看我的总结 and no 报名. The learner goes from the summary through tv_more
 * to the shared-summary list and one shared summary, then, back on the same detail screen, opens
 * an empty report. A lecturer on training 906 sees who signed up and an empty sign-in list. next
 * checks and opens the activity a click started, and screen collects every text in a window.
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
import com.evberio.clm.activity.home.training.TrainingShareListActivity;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.trainsys.activity.CheckBaomingNumsActivity;
import com.evberio.clm.ui.trainsys.activity.CheckSignNumsActivity;
import com.evberio.clm.ui.trainsys.activity.MyReportDetailActivity;
import com.evberio.clm.ui.trainsys.activity.MySummaryDetailActivity;
import com.evberio.clm.ui.trainsys.activity.ShareSummaryDetailActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A training's sub-screens: my summary and report, the shared summaries, and the lecturer's lists. */
@RunWith(RobolectricTestRunner.class)
public class TrainingSubTest extends AppTestBase {

    static Activity next(Activity from, Class<?> expected) {
        Intent intent = nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    static List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void finishedTrainingShowsMySummaryReportAndSharedSummaries() {
        ClmMainActivity main = loginAs("learner");
        NavigationUtils.openTrainTaskDetails(main, 904, "项目管理基础"); // as its footprint opens it
        Activity detail = open(nextStarted(main));
        assertTrue(screen(detail).contains("查看我的总结"));
        // List.contains compares whole strings, so this only rules out a text that is exactly 报名;
        // the screen's list serves as the failure message.
        assertTrue(screen(detail).toString(), !screen(detail).contains("报名"));

        detail.findViewById(R.id.btn_check_minesummary).performClick();
        Activity summary = next(detail, MySummaryDetailActivity.class);
        assertTrue(screen(summary).containsAll(List.of("我的总结", "项目管理五大过程", "学会了项目启动与规划的方法。")));
        summary.findViewById(R.id.tv_more).performClick();
        Activity shared = next(summary, TrainingShareListActivity.class);
        assertTrue(screen(shared).containsAll(List.of("分享总结列表", "黄强", "甘特图工具的练习很有收获。", "杨丽", "陈静")));
        RecyclerView rows = shared.findViewById(R.id.rv_data);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity one = next(shared, ShareSummaryDetailActivity.class);
        assertTrue(screen(one).containsAll(List.of("分享总结", "黄强", "甘特图工具的练习很有收获。")));

        detail.findViewById(R.id.btn_check_minereport).performClick();
        assertTrue(screen(next(detail, MyReportDetailActivity.class)).containsAll(List.of("我的报告", "暂无报告~")));
    }

    @Test
    public void lecturerSeesWhoSignedUpAndWhoSignedIn() {
        ClmMainActivity main = loginAs("teacher");
        NavigationUtils.openTrainTaskDetails(main, 906, "内训师认证课");
        Activity detail = open(nextStarted(main));
        assertTrue(screen(detail).containsAll(List.of("查看报名人数", "查看签到人数")));
        // Passes although 查看报名人数 is on screen, since the list holds whole texts and none of them
        // is exactly 报名.
        assertTrue(!screen(detail).contains("报名"));
        detail.findViewById(R.id.btn_check_baomings).performClick();
        List<String> signedUp = screen(next(detail, CheckBaomingNumsActivity.class));
        // The first text carries the count, 1, and the second is that single person.
        assertEquals(List.of("报名人员(1)", "陈静"), signedUp.subList(0, 2));
        detail.findViewById(R.id.btn_check_signs).performClick();
        // Whole-list equality: the count of 0 and the empty message are the only texts in the
        // window.
        assertEquals(List.of("签到人员(0)", "暂无签到人员~"), screen(next(detail, CheckSignNumsActivity.class)));
    }
}
