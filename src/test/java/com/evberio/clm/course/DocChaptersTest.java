/*
 * Opens document and HTML5 chapters from a course's chapter list, through the network question
 * dialog, and checks that returning from the player marks the chapter completed. swipeLeft stands
 * in for a finger flick on the PDF view and moves one page per call. Robolectric does not send a
 * result back by itself, so each test finishes the player and hands its result code to the detail
 * screen with receiveResult before reading the chapter status. The PDF test also writes a page
 * note, opens the share dialog and plays a chapter that was downloaded first from its row.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.note.activity.WriteNoteActivity;
import com.evberio.clm.ui.pdf.activity.PdfPlayActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Document and HTML5 chapters: opened from the course, progress saved, the chapter completed. */
@RunWith(RobolectricTestRunner.class)
public class DocChaptersTest extends CourseScreens {

    /**
     * Builds a fast right-to-left drag across the middle of the view: down at 80% of the width, a
     * move to 50%, and up at 20%, 10 ms apart each.
     */
    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, w = v.getWidth();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
    }

    @Test
    public void pagesNoteAndCompletion() {
        CourseDetailActivity detail = openCourse("learner", 102);
        // Course 102 has only document chapters, so the video player at the top stays hidden.
        assertTrue(!detail.findViewById(R.id.top_content).findViewById(R.id.video_play_view).isShown()); // no player
        ListView chapters = detail.findViewById(R.id.course_detail_chapter_list);
        tapRow(chapters, "1.1 文档阅读");
        settle(300);
        // Confirming the network question is what lets the chapter download and open.
        tap(dialogView(), "是");
        settle(800);
        Intent toPdf = nextStarted(detail);
        assertEquals(PdfPlayActivity.class.getName(), toPdf.getComponent().getClassName());
        PdfPlayActivity pdf = open(toPdf);
        settle(1000); // the file downloads, then opens
        TextView label = pdf.findViewById(R.id.tv_pageNumber);
        // The label reads the current page and the page count; the downloaded file has 4 pages.
        assertEquals("1/4", label.getText().toString());
        View pages = pdf.findViewById(R.id.pdfview);
        swipeLeft(pages);
        assertEquals("2/4", label.getText().toString());

        // a note on this page
        pdf.findViewById(R.id.note_pdf).performClick();
        Intent toNote = nextStarted(pdf);
        assertEquals(WriteNoteActivity.class.getName(), toNote.getComponent().getClassName());
        // The label shows page 2, yet the note is given 1, so the page passed on counts from 0.
        assertEquals(1, toNote.getIntExtra("playTime", -1));
        WriteNoteActivity note = open(toNote);
        note.findViewById(R.id.note_save).performClick();
        // An empty note is refused with a toast, and the screen stays open.
        assertEquals("请输入笔记内容", lastToast());
        ((EditText) note.findViewById(R.id.note_content)).setText("第二页的要点");
        note.findViewById(R.id.note_save).performClick();
        settle(800);
        assertEquals("笔记保存成功", lastToast());
        assertTrue(note.isFinishing());

        // the title's share icon offers the share targets
        pdf.getTitleBarLayout().getRightMenuView().performClick();
        settle(200);
        assertTrue(String.join("|", texts(dialogView())), String.join("|", texts(dialogView())).contains("分享给同事|分享到其他应用"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        swipeLeft(pages);
        swipeLeft(pages);
        // The two further swipes end on the last page, and the toast reports that there is no page
        // after it.
        assertEquals("4/4", label.getText().toString());
        assertEquals("已经是最后一页了", lastToast());
        settle(500);
        pdf.finish();
        // Delivers the PDF screen's result code to the detail screen as if it had returned; only
        // then does the detail screen update the chapter.
        Shadows.shadowOf(detail).receiveResult(toPdf, Shadows.shadowOf(pdf).getResultCode(), null);
        settle(800);
        assertEquals("completed", CoursePlayTest.chapter(chapters, 10202).getLessonStatus());

        // the next chapter downloaded from its row's ring opens from the file at once
        View row = findText(chapters, "1.2 文档阅读");
        while (row.getParent() != chapters) row = (View) row.getParent();
        // The ring sits in the chapter's row, so the loop above first climbs from the title to the
        // list's direct child.
        row.findViewById(R.id.download_bar).performClick();
        settle(200);
        tap(dialogView(), "是");
        settle(1500);
        tapRow(chapters, "1.2 文档阅读"); // no network question for a downloaded chapter
        settle(800);
        PdfPlayActivity local = open(nextStarted(detail));
        // No progress dialog means the chapter was read from the saved file, not downloaded again.
        assertTrue(!(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)); // no download
        // This file has 5 pages, which tells it apart from the first chapter's 4.
        assertEquals("1/5", ((TextView) local.findViewById(R.id.tv_pageNumber)).getText().toString());
    }

    @Test
    public void htmlChapterShownAndCompletedOnLeaving() {
        CourseDetailActivity detail = openCourse("learner", 104);
        ListView chapters = detail.findViewById(R.id.course_detail_chapter_list);
        tapRow(chapters, "1.1 互动课件");
        settle(300);
        tap(dialogView(), "是");
        settle(800);
        Intent toHtml = nextStarted(detail);
        assertEquals(com.evberio.clm.ui.course.activity.HtmlPlayActivity.class.getName(), toHtml.getComponent().getClassName());
        android.app.Activity html = open(toHtml);
        android.webkit.WebView web = html.findViewById(R.id.html_web_view);
        // The web view loads the chapter's page from the test server, with a path built from
        // chapter id 10402.
        assertEquals(server.getBaseUrl() + "files/course/10402.html", Shadows.shadowOf(web).getLastLoadedUrl());
        assertTrue(screen(html), screen(html).contains("互动情景：客户拜访"));
        html.finish();
        settle(500);
        Shadows.shadowOf(detail).receiveResult(toHtml, Shadows.shadowOf(html).getResultCode(), null);
        settle(800);
        // Leaving the HTML5 chapter is enough to complete it; no page has to be turned.
        assertEquals("completed", CoursePlayTest.chapter(chapters, 10402).getLessonStatus());
    }
}
