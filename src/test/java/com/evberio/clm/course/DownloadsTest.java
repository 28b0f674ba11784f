/*
 * Downloads every chapter of course 109, then goes through the Mine tab's offline list to reopen
 * that course and play a chapter from its saved file with no network. The download button's label
 * is checked straight after each tap, because it toggles between start-all and pause-all at once.
 * The deletion at the end runs on the offline list activity, which stays open while the reopened
 * course is used, so its screen can be read again.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.download.activity.AllCourseDownloadActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Download all chapters of a course, then the offline downloads list: open and delete. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends CourseScreens {

    @Test
    public void downloadAllThenOfflineList() {
        ClmMainActivity main = loginAs("learner");
        // Opens the course from the main screen already signed in, rather than signing in again as
        // openCourse does.
        CourseDetailActivity detail = open(NavigationUtils.buildCourseDetailsIntent(main, 109, "Q", "C"));
        TextView all = detail.findViewById(R.id.download_all);
        assertEquals("全部下载", all.getText().toString());
        all.performClick();
        settle(200);
        tap(dialogView(), "是"); // on mobile data the user confirms
        assertEquals("全部暂停", all.getText().toString());
        settle(2000);
        all.performClick(); // pause all toggles back
        assertEquals("全部下载", all.getText().toString());

        main.findViewById(R.id.rb_mine).performClick();
        settle(500);
        // The offline entry's text has no listener of its own, so tapText clicks its clickable
        // parent.
        tapText(main.getWindow().getDecorView(), "离线缓存");
        Intent toList = nextStarted(main);
        assertEquals(AllCourseDownloadActivity.class.getName(), toList.getComponent().getClassName());
        AllCourseDownloadActivity list = open(toList);
        String screen = screen(list);
        assertTrue(screen, screen.contains("时间管理七法|已下载4/4|") && screen.endsWith("|已完成")); // name, count, size, state
        ListView rows = list.findViewById(R.id.download_course_list);
        tapRow(rows, "时间管理七法");
        Intent toCourse = nextStarted(list);
        assertEquals(CourseDetailActivity.class.getName(), toCourse.getComponent().getClassName());
        assertEquals(109L, toCourse.getLongExtra("courseId", 0));

        CourseDetailActivity again = open(toCourse);
        // offline, a downloaded video chapter plays from its file
        ListView chapters = again.findViewById(R.id.course_detail_chapter_list);
        com.evberio.clm.service.resource.entity.ChapterBean second = CoursePlayTest.chapter(chapters, 10905);
        // For a downloaded chapter, the play url is a local file path, so its existence shows the
        // download wrote it.
        String local = com.evberio.clm.ui.course.CourseHelper.getPlayUrl(second, "Q");
        assertTrue(local, new java.io.File(local).exists());
        CoursePlayTest.media(local, 60000);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) again.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so playback must come from the
        // file.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        tapRow(chapters, "2.1 视频讲解");
        settle(500);
        com.evberio.clm.ui.video.fragment.VideoPlayFragment player = (com.evberio.clm.ui.video.fragment.VideoPlayFragment)
                again.getSupportFragmentManager().findFragmentByTag(again.getString(R.string.video_play_fragment_tag));
        assertEquals(10905L, player.getCurrentPlayChapter().getId());
        // A position past 0 shows the player is actually running, not only holding the chapter.
        assertTrue(player.getCurrentPosition() > 0);

        // Calls the list's long-click listener directly on the first row, which is what a long
        // press would reach.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, rows.getItemIdAtPosition(0)); // a long press
        tap(dialogView(), "是");
        settle(300);
        // Deleting the only course leaves the list's empty text.
        assertTrue(screen(list), screen(list).contains("暂无离线缓存"));
    }
}
