/*
 * Checks the note-details screen against the test server. The signed-in user's notes, grouped by
 * course, are read straight from the server's note-list endpoint, and one course's group is handed
 * to the navigation helper. The test then opens the activity that was started and compares its
 * visible text. Tapping a note is expected to open the course at the note's chapter and time, or
 * the PDF reader at a document note's page; a hidden course's rows start nothing. writeNote saves
 * notes through the write-note screen, so notesOf must run after it, because notesOf reads the
 * server's list at the moment it is called.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.note.activity.NoteDetailsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Note details (no screen of the app starts it): a course's notes, a note opening its chapter at its time. */
@RunWith(RobolectricTestRunner.class)
public class NoteDetailsTest extends CourseScreens {

    /** The user's notes by course, as the server lists them (what a notes list screen would hold). */
    static List<NoteCourseBean> myNotes(String token) throws Exception {
        // setDoOutput makes the connection send a request body, which turns the request into a
        // form POST to the router endpoint.
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + "router.do?method=clm.task.course.mynote.list").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The token is URL-encoded so that characters such as + or = survive the form body.
            // Only the first page of up to 20 course groups is requested, so a course beyond that
            // page is not in the result.
            out.write(("token=" + URLEncoder.encode(token, "UTF-8") + "&pageNo=1&pageSize=20").getBytes(StandardCharsets.UTF_8));
        }
        // The reply is parsed as a generic JSON object. A reply lacking values or result throws
        // here, which fails the test.
        JsonObject reply = new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        // The TypeToken keeps the generic element type, so Gson builds NoteCourseBean items rather
        // than maps.
        return new Gson().fromJson(reply.getAsJsonObject("values").get("result"), new TypeToken<List<NoteCourseBean>>() {}.getType());
    }

    @Test
    public void notesOfACourseOpenTheirChapter() throws Exception {
        LoginActivity login = signIn("learner");
        NavigationUtils.openNoteDetails(login, notesOf(login, 101));
        // Checking the started component shows that the navigation helper targets the details
        // screen itself.
        Intent toNotes = nextStarted(login);
        assertEquals(NoteDetailsActivity.class.getName(), toNotes.getComponent().getClassName());
        NoteDetailsActivity notes = open(toNotes);
        String screen = screen(notes);
        // The screen text is the visible texts joined by "|": course title, note count, then each
        // note's chapter, time as mm:ss and content. For example, 03:30 is 210 seconds.
        assertTrue(screen, screen.contains("高效沟通的艺术|笔记(2)|2.1 视频讲解|03:30|反馈要具体、及时。|"));
        assertTrue(screen, screen.contains("|1.1 视频讲解|01:35|倾听时先复述再回应。|"));
        ListView list = notes.findViewById(R.id.note_details_list);
        tapText(list, "倾听时先复述再回应。");
        Intent toCourse = nextStarted(notes);
        assertEquals(CourseDetailActivity.class.getName(), toCourse.getComponent().getClassName());
        // The tapped note's chapter id and its time in seconds travel as extras; 95 is the 01:35
        // shown on its row.
        assertEquals(10102L, toCourse.getLongExtra("chapterId", 0));
        assertEquals(95, toCourse.getIntExtra("playTime", 0));

        // the course opens on that chapter; play starts at the note's time
        CoursePlayTest.media(server.getBaseUrl() + "files/course/10102.mp4", 200000);
        CourseDetailActivity detail = open(toCourse);
        detail.findViewById(R.id.player_center_button).performClick();
        settle(200);
        // Answers the dialog that appears after the play tap with its affirmative button; play
        // would not start without this.
        tap(dialogView(), "是");
        settle(500);
        // The play fragment is looked up by the tag string that the app's resources define.
        com.evberio.clm.ui.video.fragment.VideoPlayFragment player = (com.evberio.clm.ui.video.fragment.VideoPlayFragment)
                detail.getSupportFragmentManager().findFragmentByTag(detail.getString(R.string.video_play_fragment_tag));
        assertEquals(10102L, player.getCurrentPlayChapter().getId());
        // Position is in milliseconds, so 95 s is 95000. Using >= instead of equality allows for
        // playback that has moved on during settle.
        assertTrue("at " + player.getCurrentPosition(), player.getCurrentPosition() >= 95000);
    }

    /**
     * Writes a note through the real write-note screen with the given course, chapter and time,
     * then types the text and saves it. The 800 ms settle gives the save request time to reach the
     * server before anything reads the list.
     */
    static void writeNote(LoginActivity from, long courseId, long chapterId, int playTime, String text) {
        NavigationUtils.openWriteNote(from, courseId, chapterId, "Q", playTime);
        com.evberio.clm.ui.note.activity.WriteNoteActivity write = open(nextStarted(from));
        ((android.widget.EditText) write.findViewById(R.id.note_content)).setText(text);
        write.findViewById(R.id.note_save).performClick();
        settle(800);
    }

    static NoteCourseBean notesOf(LoginActivity login, long courseId) throws Exception {
        // This is a linear search over the first page of groups. A course with no saved notes ends
        // in an AssertionError that carries its id.
        for (NoteCourseBean b : myNotes(LoginUserUtils.getToken(login))) if (b.getCourseId() == courseId) return b;
        throw new AssertionError(courseId);
    }

    @Test
    public void documentNoteOpensItsPageAndHiddenCourseIsGreyedOut() throws Exception {
        LoginActivity login = signIn("learner");
        nextStarted(login); // the main screen the sign-in started
        // This note is on a document chapter, where the time argument is a page counted from zero.
        // Value 2 is shown as P3, and the reader opens at 3/4.
        writeNote(login, 102, 10202, 2, "第三页的表格");
        // This note is on a video chapter, so 30 is read as seconds and shown as 00:30.
        writeNote(login, 106, 10602, 30, "情绪管理三步法");

        // a document note shows its page and opens the document there
        NavigationUtils.openNoteDetails(login, notesOf(login, 102));
        NoteDetailsActivity doc = open(nextStarted(login));
        assertTrue(screen(doc), screen(doc).contains("商务写作指南|笔记(1)|1.1 文档阅读|P3|第三页的表格"));
        tapText(doc.findViewById(R.id.note_details_list), "第三页的表格");
        Intent toPdf = nextStarted(doc);
        assertEquals(com.evberio.clm.ui.pdf.activity.PdfPlayActivity.class.getName(), toPdf.getComponent().getClassName());
        android.app.Activity pdf = open(toPdf);
        settle(1000);
        // The reader's page label reads page 3 of 4, the note's page 2 counted from one.
        assertEquals("3/4", ((android.widget.TextView) pdf.findViewById(R.id.tv_pageNumber)).getText().toString());

        // a hidden course: status shown, rows take no tap
        NavigationUtils.openNoteDetails(login, notesOf(login, 106));
        NoteDetailsActivity notes = open(nextStarted(login));
        String screen = screen(notes);
        // For a hidden course, the status text follows the title in the header.
        assertTrue(screen, screen.contains("职场心理健康|已屏蔽|笔记(1)|1.1 视频讲解|00:30|情绪管理三步法"));
        ListView list = notes.findViewById(R.id.note_details_list);
        tapText(list, "情绪管理三步法");
        // Both a note row and the header are tapped, so that neither kind of row can start a
        // screen.
        tapText(list, "职场心理健康");
        assertEquals(null, nextStarted(notes));
    }
}
