/*
 * Walks through a chapter's after-class test from the course detail list. A heading and a tool
 * chapter are tapped first, then the test chapter opens CourseTestActivity. There the test checks
 * the unanswered-questions warning, a 3-of-4 score, a retake and a full score. The test activity's
 * result is then handed back to the detail screen by hand so it reloads chapter states from the
 * server.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.evberio.clm.R;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseTestActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The after-class test of a chapter: unanswered check, score, the chapter passed on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChapterTestTest extends CourseScreens {

    @Test
    public void unansweredThenScoredAndPassed() {
        // Course 101 holds a heading, a tool chapter and the test chapter used below.
        CourseDetailActivity detail = openCourse("learner", 101);
        ListView chapters = detail.findViewById(R.id.course_detail_chapter_list);
        // a chapter heading does not play; a tool chapter is finished at once
        tapRow(chapters, "第一章");
        // No dialog appears for the heading, and the tool chapter 10103 is still incomplete
        // because it has not been tapped yet.
        assertEquals(null, dialogView());
        assertEquals("incomplete", CoursePlayTest.chapter(chapters, 10103).getLessonStatus());
        tapRow(chapters, "1.2 学习工具");
        settle(300);
        // Confirming the dialog finishes the tool chapter; the settle lets its status report
        // complete.
        tap(dialogView(), "是");
        settle(1000);

        tapRow(chapters, "2.2 课后测验");
        settle(300);
        tap(dialogView(), "是");
        settle(800);
        // Confirming on the test chapter makes the detail screen start the test activity instead
        // of playing anything.
        Intent next = nextStarted(detail);
        assertEquals(CourseTestActivity.class.getName(), next.getComponent().getClassName());
        CourseTestActivity test = open(next);
        ListView list = test.findViewById(R.id.question_list);
        // The test has four questions.
        assertEquals(4, list.getAdapter().getCount());
        String screen = screen(test);
        // screen() joins the visible texts with "|", so the header, the question type and the
        // first question appear in a row.
        assertTrue(screen, screen.contains("课后测试|判断题|1. 沟通中，倾听与表达同样重要。"));

        tapIn(list, " A. 正确");
        tapIn(list, " C. 急于打断对方");
        View submit = test.findViewById(R.id.submit_btn);
        submit.performClick();
        // Two of the four questions are answered, so the submit is refused and the toast counts
        // the remaining 2.
        assertEquals("还有2道题未作答", lastToast());

        // Three questions are right and the third is wrong, so the score is 3 of 4, shown as 75.
        tapIn(list, " B. 一个月后"); // wrong
        // The fourth question takes several answers, A, B and D, which is why three options are
        // tapped in a row.
        tapIn(list, " A. 肢体动作");
        tapIn(list, " B. 面部表情");
        tapIn(list, " D. 语调语速");
        submit.performClick();
        settle(800);
        assertEquals("75", ((android.widget.TextView) test.findViewById(R.id.score)).getText().toString());
        // After scoring, the submit button becomes a retake button, so the next click resets the
        // test rather than submitting.
        assertEquals("重新测试", ((android.widget.Button) submit).getText().toString());
        // The list is scrolled to each question so its row is laid out and its correct or wrong
        // mark can be read.
        list.setSelection(0);
        settle(100);
        assertTrue(screen(test), screen(test).contains("1. 沟通中，倾听与表达同样重要。 (正确)"));
        list.setSelection(2);
        settle(100);
        assertTrue(screen(test), screen(test).contains("3. 反馈的最佳时机是？ (错误)"));

        // a retake starts from blank answers; 100 passes the chapter
        submit.performClick();
        // The retake clears the answers and restores the submit label; the six taps below answer
        // all four questions again, with the right option for the third.
        assertEquals("提交", ((android.widget.Button) submit).getText().toString());
        for (String o : new String[] {" A. 正确", " C. 急于打断对方", " A. 行为发生后尽快", " A. 肢体动作", " B. 面部表情", " D. 语调语速"}) {
            tapIn(list, o);
        }
        submit.performClick();
        settle(800);
        assertEquals("100", ((android.widget.TextView) test.findViewById(R.id.score)).getText().toString());

        // back on the course, the chapter shows as passed
        test.finish();
        // The activity result that the test activity set is delivered to the detail screen, which
        // then reloads the chapters.
        Shadows.shadowOf(detail).receiveResult(next, Shadows.shadowOf(test).getResultCode(), null);
        settle(800);
        // The test chapter 10106 shows as passed after the full score.
        assertEquals("passed", CoursePlayTest.chapter(chapters, 10106).getLessonStatus());
        // The tool chapter finished earlier stays completed after the reload.
        assertEquals("completed", CoursePlayTest.chapter(chapters, 10103).getLessonStatus()); // the tool chapter
    }
}
