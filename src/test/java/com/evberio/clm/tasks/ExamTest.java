/*
 * Walks the exam flow from the exam home to the exam-task detail, then into an exam and on to its
 * result. examDetail logs in, taps shortcut 1 on the home tab, opens the exam home and taps a row
 * there. It stores that home screen and the detail intent in static fields for later use. Results
 * between screens are delivered by hand with receiveResult, passing the started intent and the
 * finished screen's result code. The tests cover a full submission, resuming and saving an
 * attempt, a blank hand-in followed by a timed-out retake, and the detail button for each exam
 * phase.
 */
package com.evberio.clm.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.ui.exam.activity.ExamShowResultActivity;
import com.evberio.clm.ui.exam.activity.TaskExamActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

/** Exam home → exam-task detail → taking the exam (answer, submit / save) → its result. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest extends AppTestBase {

    /**
     * Scrolls first because a position's view holder exists only once it is laid out.
     */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        settle(200);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Reads the intent of the last startActivityForResult call, as opposed to nextStarted, which
     * reads plain starts.
     */
    static Intent nextForResult(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /**
     * These fields are shared by every test and overwritten on each examDetail call, so a test may
     * use them only after its own call.
     */
    static Activity home;
    static Intent toDetail;

    /** From the home tab's 考试 to the detail of the exam task in the given row. */
    static Activity examDetail(int rowIndex) {
        ClmMainActivity main = loginAs("learner");
        row(main.findViewById(R.id.rv_function), 1).performClick();
        home = open(nextStarted(main));
        row(home.findViewById(R.id.rv_test), rowIndex).performClick();
        toDetail = nextForResult(home);
        assertEquals(ExamTaskDetailsActivity.class.getName(), toDetail.getComponent().getClassName());
        return open(toDetail);
    }

    @Test
    public void answerAndSubmitThenDetailShowsScoreAndResultPaper() {
        Activity detail = examDetail(0);
        List<String> screen = texts(detail.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.containsAll(List.of("考试详情", "综合知识测试卷", "考试时长", "30分钟", "及格分", "60分", "立即考试")));
        detail.findViewById(R.id.btn_action).performClick();
        Intent toExam = nextForResult(detail);
        assertEquals(TaskExamActivity.class.getName(), toExam.getComponent().getClassName());
        Activity exam = open(toExam);
        assertTrue(texts(exam.getWindow().getDecorView()).contains("1. 公司的核心价值观不包括？"));
        // There are ten answers, one per question, each listing the option letters to tick; for
        // example, "ABC" ticks three boxes and leaves the fourth as it was.
        for (String answer : new String[]{"D", "A", "B", "C", "ABC", "ABD", "AC", "B", "A", "B"}) {
            LinearLayout options = exam.findViewById(R.id.ll_options);
            for (int i = 0; i < options.getChildCount(); i++) {
                CheckBox box = (CheckBox) options.getChildAt(i);
                // A box is ticked when the first character of its text appears in the answer
                // string; indexOf returns -1 for letters not in it.
                if (answer.indexOf(box.getText().charAt(0)) >= 0) box.setChecked(true);
            }
            exam.findViewById(R.id.btn_next).performClick(); // the last one reads 交卷
            settle(300);
        }
        // Every question was answered, so the confirmation asks plainly, with no unanswered count.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定交卷吗？"));
        confirm.findViewById(R.id.btn_right).performClick();
        settle(1500);
        assertEquals("提交成功", lastToast());
        assertTrue(exam.isFinishing());
        assertEquals(512, Shadows.shadowOf(exam).getResultCode());

        // Handing 512 back to the detail makes it reload, and it then shows the completed state
        // with the score.
        Shadows.shadowOf(detail).receiveResult(toExam, 512, null);
        settle(1500);
        screen = texts(detail.getWindow().getDecorView());
        assertTrue(screen.toString(), screen.containsAll(List.of("已完成", "阅卷得分", "100分")));
        detail.findViewById(R.id.btn_action).performClick();
        Intent toResult = nextForResult(detail);
        assertEquals(ExamShowResultActivity.class.getName(), toResult.getComponent().getClassName());
        Activity result = open(toResult);
        screen = texts(result.getWindow().getDecorView());
        // The result page shows the verdict with the score, and for each question the learner's
        // answer next to the correct one.
        assertTrue(screen.toString(), screen.containsAll(List.of("合格 100分", "你的答案：D  正确答案：D")));

        // Leaving the detail hands the result on; the exam home then counts the new attempt.
        assertTrue(texts(home.getWindow().getDecorView()).contains("2次"));
        detail.onBackPressed();
        // The result code that the detail set on back is forwarded to the exam home, whose attempt
        // count then moves from 2次 to 3次.
        Shadows.shadowOf(home).receiveResult(toDetail, Shadows.shadowOf(detail).getResultCode(), null);
        settle(1500);
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("3次", "100分")));
    }

    @Test
    public void resumedExamShowsSavedAnswersTheAnswerCardAndBackSavesProgress() {
        Activity detail = examDetail(1); // 产品知识考试: an attempt under way
        detail.findViewById(R.id.btn_action).performClick();
        Activity exam = open(nextForResult(detail));
        LinearLayout options = exam.findViewById(R.id.ll_options);
        // The resumed attempt restores the saved answer: the fourth option of the first question
        // is already ticked.
        assertTrue(((CheckBox) options.getChildAt(3)).isChecked());
        ((CheckBox) options.getChildAt(0)).setChecked(true);

        // The answer card: counts, and 交卷 asks about the unanswered questions.
        View cardIcon = exam.findViewById(R.id.common_right_menu_view);
        assertTrue(cardIcon.isShown());
        cardIcon.performClick();
        settle(1000);
        View card = exam.findViewById(R.id.exam_outline_view);
        // The card's first two texts are the counts, 8 unanswered and 2 answered, out of ten
        // questions.
        assertEquals(List.of("未答 8", "已答 2"), texts(card).subList(0, 2));
        card.findViewById(R.id.btn_hand_paper).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("还有8题未作答，确定交卷吗？"));
        ask.findViewById(R.id.btn_left).performClick();
        exam.onBackPressed(); // closes the card
        settle(1000);
        assertTrue(!card.isShown());
        exam.onBackPressed();
        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(texts(save.getWindow().getDecorView()).contains("是否保存答题进度？"));
        // btn_left saves here; the exam then toasts 保存成功 and finishes with 514, unlike the 512 of
        // a hand-in.
        save.findViewById(R.id.btn_left).performClick();
        settle(1500);
        assertEquals("保存成功", lastToast());
        assertEquals(514, Shadows.shadowOf(exam).getResultCode());
    }

    @Test
    public void afterAFailedAttemptAProjectsExamOffersARetakeThatTimeOutHandsIn() {
        Activity detail = examDetail(0); // 季度知识测试: two attempts
        detail.findViewById(R.id.btn_action).performClick();
        Intent toExam = nextForResult(detail);
        Activity exam = open(toExam);
        exam.findViewById(R.id.common_right_menu_view).performClick();
        settle(1000);
        // Handing in with nothing answered goes through the card, whose dialog counts all 10
        // questions as unanswered.
        exam.findViewById(R.id.btn_hand_paper).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("还有10题未作答，确定交卷吗？"));
        ask.findViewById(R.id.btn_right).performClick();
        settle(1500);
        assertEquals(512, Shadows.shadowOf(exam).getResultCode());
        Shadows.shadowOf(detail).receiveResult(toExam, 512, null);
        settle(1500);
        // After the blank paper is returned with 512, the detail shows a score of 0.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("0分"));

        // Opened as a learning project opens its exam (source 1): one attempt left → 重新考试.
        NavigationUtils.openExamTaskDetails(detail, 601, 1);
        // The detail is opened again with a third argument of 1; with one attempt left, the button
        // now reads 重新考试.
        Activity fromProject = open(nextStarted(detail));
        Button action = fromProject.findViewById(R.id.btn_action);
        assertEquals("重新考试", action.getText().toString());
        action.performClick();
        Intent retake = nextForResult(fromProject);
        assertEquals(TaskExamActivity.class.getName(), retake.getComponent().getClassName());
        // The retake intent carries source "T_E" as a string extra.
        assertEquals("T_E", retake.getStringExtra("source"));
        Activity again = open(retake);
        LinearLayout options = again.findViewById(R.id.ll_options);
        assertTrue(texts(again.getWindow().getDecorView()).contains("1. 公司的核心价值观不包括？"));
        // The retake starts blank: the option that the previous screens ticked is unchecked here.
        assertTrue(!((CheckBox) options.getChildAt(0)).isChecked());

        // When the time is up the paper is handed in without asking.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        settle(1500);
        assertEquals("提交成功", lastToast());
        assertEquals(512, Shadows.shadowOf(again).getResultCode());
    }

    @Test
    public void detailButtonAndCountdownFollowTheExamsPhase() {
        ClmMainActivity main = loginAs("learner");
        // Each case gives an exam-task id, the expected button label, and whether the button is
        // enabled; only 603 (查看阅卷) is enabled.
        String[][] cases = {{"603", "查看阅卷", "true"}, {"604", "阅卷中", "false"}, {"605", "未作答", "false"}, {"606", "未开始", "false"}};
        for (String[] c : cases) {
            NavigationUtils.openExamTaskDetails(main, Long.parseLong(c[0]));
            Activity detail = open(nextStarted(main));
            Button action = detail.findViewById(R.id.btn_action);
            // The task id is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], action.getText().toString());
            assertEquals(c[0], Boolean.parseBoolean(c[2]), action.isEnabled());
            // Only the exam starting within the day counts down.
            assertEquals(c[0], "606".equals(c[0]), detail.findViewById(R.id.ll_countdown_time).isShown());
        }
        // Asking for an exam-task id that does not exist shows 考试任务不存在 as a toast.
        NavigationUtils.openExamTaskDetails(main, 999);
        open(nextStarted(main));
        assertEquals("考试任务不存在", lastToast());

        // An exam that has ended does not start: the server's message; back just closes.
        NavigationUtils.openExamActivity(main, 605, 701);
        // The exam for task 605 (未作答 above) is refused with the server's message 考试已结束 as a toast.
        Activity exam = open(nextForResult(main));
        assertEquals("考试已结束", lastToast());
        // The fragment root must not contain the text "0dp".
        assertTrue(!texts(exam.findViewById(R.id.fragment_root_layout)).contains("0dp")); // no placeholder text
        exam.onBackPressed();
        // Back closes the refused exam directly, with no save dialog.
        assertTrue(exam.isFinishing());
    }
}
