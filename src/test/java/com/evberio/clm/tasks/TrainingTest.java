/*
 * Follows a learner from the home tab's function entry at position 2 to TrainingListActivity, then
 * into two trainings' TrainDetailActivity screens. On the first training the learner signs up,
 * which must show a 报名成功 dialog and turn the button to 已报名. A scan of that training's own code is
 * then refused with a toast, because sign-in is not open yet. On the second training, already
 * joined, a code for another training or a code without an id brings a mismatch dialog whose left
 * button finishes the screen, while a code carrying the right id after another parameter signs in.
 * scan plays the scanner's returned result, and dialogTexts reads only a dialog still showing.
 */
package com.evberio.clm.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.activity.home.training.TrainingListActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.trainsys.activity.TrainDetailActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Training list from the home tab's 培训, a training's detail, sign-up and QR sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest extends AppTestBase {

    /**
     * Scrolls first so findViewHolderForAdapterPosition has a laid-out holder to return instead of
     * null.
     */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        settle(200);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Each call starts the detail again from the list, so each later scan runs on a newly opened
     * screen.
     */
    static Activity openRow(Activity list, int i) {
        row(list.findViewById(R.id.rv_data), i).performClick();
        Intent next = nextStarted(list);
        assertEquals(TrainDetailActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** The scanner hands back the text it read, as ScanCodeActivity does. */
    static void scan(Activity detail, String text) {
        // The sign button must start an activity for result; getNextStartedActivityForResult then
        // yields its intent, and receiveResult sends RESULT_OK with these extras back under that
        // request's code.
        detail.findViewById(R.id.btn_sign).performClick();
        Intent toScan = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putExtra("result_type", 1).putExtra("result_string", text);
        Shadows.shadowOf(detail).receiveResult(toScan, Activity.RESULT_OK, data);
        settle(1500);
    }

    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog gives an empty list, so text from a dialog that was already
        // closed is not counted.
        return d.isShowing() ? texts(d.getWindow().getDecorView()) : List.of();
    }

    @Test
    public void signUpThenSignInWithTheTrainingsCode() {
        ClmMainActivity main = loginAs("learner");
        row(main.findViewById(R.id.rv_function), 2).performClick();
        Intent toList = nextStarted(main);
        assertEquals(TrainingListActivity.class.getName(), toList.getComponent().getClassName());
        Activity list = open(toList);
        List<String> screen = texts(list.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.containsAll(List.of("培训任务", "新任经理训练营", "地址：总部3楼培训室", "销售实战工作坊")));

        // 新任经理训练营: enrolment open.
        Activity detail = openRow(list, 1);
        screen = texts(detail.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.containsAll(List.of("从骨干到经理", "讲师：刘洋", "地址：总部3楼培训室", "报名", "签到")));
        detail.findViewById(R.id.btn_baoming).performClick();
        settle(1500);
        assertTrue(dialogTexts().contains("报名成功"));
        assertTrue(texts(detail.findViewById(R.id.btn_baoming)).contains("已报名"));
        scan(detail, "http://example.invalid/train?id=901"); // its sign-in opens next week
        assertEquals("不在签到时间内", lastToast());

        // 销售实战工作坊: enrolled, sign-in open. Another training's code is refused and closes the screen.
        detail = openRow(list, 2);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("已报名"));
        scan(detail, "http://example.invalid/train?id=901");
        List<String> refused = dialogTexts();
        assertTrue(refused.toString(), refused.contains("课程不匹配,请选择正确课程扫码签到~"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // isFinishing is true once finish() has been called, which is what the dialog's left
        // button must do.
        assertTrue(detail.isFinishing());
        // a code without an id is refused the same way
        detail = openRow(list, 2);
        // The code carries a number but no id parameter.
        scan(detail, "TRAIN-902");
        assertTrue(dialogTexts().contains("课程不匹配,请选择正确课程扫码签到~"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();

        // another parameter ending in id is not part of the id
        detail = openRow(list, 2);
        scan(detail, "http://example.invalid/train?cmpid=3&id=902");
        // Success shows that 902 from id, not 3 from cmpid, was read as the training's id.
        assertTrue(dialogTexts().contains("签到成功"));
        assertTrue(texts(detail.findViewById(R.id.btn_sign)).contains("已签到"));
    }
}
