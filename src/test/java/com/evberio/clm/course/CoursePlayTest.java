/*
 * Plays course videos on the detail screen with Robolectric's shadow media player, registering a
 * duration for each file URL so the fake player can run it. chapter() and statusIcon() read
 * chapter state from the adapter and from the drawn rows; both fail with an AssertionError when
 * nothing matches. The first test follows a play to completion and the automatic move to the next
 * chapter, then a seek, the save on pause and the state icons. After that it checks the note
 * intent and the offline refusal. The second test rotates to full screen and back with an admin
 * user, who may not seek.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Playing a video chapter: the mobile-data check, progress saved, the next chapter on completion. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayTest extends CourseScreens {

    /**
     * The shadow player gets the file's duration for this URL, in milliseconds, with no delay
     * before it is prepared.
     */
    static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * Linear search of the adapter's ChapterBean items by id; the failure message carries the id
     * sought.
     */
    static ChapterBean chapter(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChapterBean c = (ChapterBean) list.getAdapter().getItem(i);
            if (c.getId() == id) return c;
        }
        throw new AssertionError(id);
    }

    /** The learning-state icon of the chapter row showing the text. */
    static int statusIcon(ListView list, String text) {
        // Each position is scrolled into view and settled, so the row is laid out and can be
        // searched among the list's children.
        for (int p = 0; p < list.getCount(); p++) {
            list.setSelection(p);
            settle(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                android.view.View row = list.getChildAt(i);
                if (findText(row, text) != null) {
                    android.widget.ImageView icon = row.findViewById(R.id.item_chapter_left_statusimg);
                    // The result is the resource id the icon's drawable was created from, which
                    // can be compared with R.mipmap ids.
                    return org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
                }
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void playsSavesProgressAndGoesOn() {
        // Chapter 10903 lasts 2 s, so it plays out within the next settle of 3 s; 10905 lasts 120
        // s, so it is still playing when checked.
        media(server.getBaseUrl() + "files/course/10903.mp4", 2000);
        media(server.getBaseUrl() + "files/course/10905.mp4", 120000);
        CourseDetailActivity detail = openCourse("learner", 109);
        ListView chapters = detail.findViewById(R.id.course_detail_chapter_list);
        // Before playing, the chapter's status is "not attempted".
        assertEquals("not attempted", chapter(chapters, 10903).getLessonStatus());

        tapRow(chapters, "1.2 视频讲解");
        settle(300);
        // on mobile data the user confirms first
        assertTrue(String.join("|", texts(dialogView())).contains("是"));
        tap(dialogView(), "是");
        settle(3000); // 2 s of video play out; the next video chapter asks again
        assertEquals("completed", chapter(chapters, 10903).getLessonStatus());
        tap(dialogView(), "是");
        settle(1000);
        // The next chapter's title appears in the player once it starts.
        assertEquals("2.1 视频讲解", ((android.widget.TextView) detail.findViewById(R.id.video_name)).getText().toString());

        // this user may drag: the seek bar moves the video to the middle
        android.widget.SeekBar bar = detail.findViewById(R.id.portrait_controller).findViewById(R.id.video_controller_seekbar);
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        // The listener is called around setProgress as a touch drag would, since setting the
        // progress from code alone does not count as the user seeking.
        android.widget.SeekBar.OnSeekBarChangeListener drag = org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Half of the bar is 60000 ms of the 120000 ms video, and the assertion below allows up to
        // 2 s of play after the seek.
        bar.setProgress(bar.getMax() / 2);
        drag.onStopTrackingTouch(bar);
        settle(50);
        com.evberio.clm.ui.video.fragment.VideoPlayFragment player = (com.evberio.clm.ui.video.fragment.VideoPlayFragment)
                detail.getSupportFragmentManager().findFragmentByTag(detail.getString(R.string.video_play_fragment_tag));
        assertTrue("at " + player.getCurrentPosition(), player.getCurrentPosition() >= 60000 && player.getCurrentPosition() < 62000);

        // leaving the screen saves where the user stopped
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        settle(800);
        assertEquals("incomplete", chapter(chapters, 10905).getLessonStatus());
        // the rows show learnt, learning and not yet learnt
        assertEquals(R.mipmap.icon_course_learn_small, statusIcon(chapters, "1.2 视频讲解"));
        assertEquals(R.mipmap.icon_course_learning_small, statusIcon(chapters, "2.1 视频讲解"));
        assertEquals(R.mipmap.icon_course_unlear_small, statusIcon(chapters, "2.2 视频讲解"));

        // a note from the more menu is tied to the chapter playing and its position
        detail.getTitleBarLayout().getRightMenuView().performClick();
        settle(300);
        tapPopup("笔记");
        android.content.Intent toNote = nextStarted(detail);
        assertEquals(com.evberio.clm.ui.note.activity.WriteNoteActivity.class.getName(), toNote.getComponent().getClassName());
        // The note is tied to chapter 10905, the one playing, and to a play time past zero.
        assertEquals(10905L, toNote.getLongExtra("chapterId", 0));
        assertTrue(toNote.getIntExtra("playTime", -1) > 0);

        // without a network a chapter not downloaded does not play
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) detail.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, a chapter not downloaded is refused with the no-network tip
        // before it plays.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        tapRow(chapters, "2.2 视频讲解");
        assertEquals(detail.getString(R.string.no_network_tips), lastToast());
    }

    @Test
    public void fullScreenAndBack() {
        // The controller is kept so a configuration change can be delivered to the same activity
        // later.
        org.robolectric.android.controller.ActivityController<CourseDetailActivity> screen = org.robolectric.Robolectric.buildActivity(
                CourseDetailActivity.class, com.evberio.clm.navigation.NavigationUtils.buildCourseDetailsIntent(signIn("admin"), 109, "Q", "C")).setup();
        // The wait lets the detail load and the player set up before its controls are read.
        settle(1500);
        CourseDetailActivity detail = screen.get();
        // this user may not drag: no seek bar, a plain progress bar
        android.view.View portrait = detail.findViewById(R.id.portrait_controller);
        // The admin user may not seek: the seek bar is gone and a plain progress bar is shown.
        assertEquals(android.view.View.GONE, portrait.findViewById(R.id.video_controller_seekbar).getVisibility());
        assertEquals(android.view.View.VISIBLE, portrait.findViewById(R.id.video_controller_progressbar).getVisibility());
        detail.findViewById(R.id.portrait_controller).findViewById(R.id.switch_screen).performClick();
        // The switch only requests landscape; Robolectric does not rotate on its own.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        // The test rotates by switching the qualifiers to landscape and delivering a configuration
        // change, after which the landscape controls are shown.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        settle(300);
        // In full screen the title bar and the bottom content are hidden.
        assertTrue(!detail.getTitleBarLayout().isShown());
        assertTrue(!detail.findViewById(R.id.bottom_content).isShown());
        android.view.View landscape = detail.findViewById(R.id.landscape_controller);
        assertTrue(landscape.isShown());
        // the lock hides the title and the bar until unlocked
        android.widget.ImageView lock = detail.findViewById(R.id.lock_screen);
        assertTrue(detail.findViewById(R.id.full_video_title).isShown() && detail.findViewById(R.id.bottom_controller).isShown());
        lock.performClick();
        settle(100); // the bars slide out
        assertTrue(!detail.findViewById(R.id.full_video_title).isShown() && !detail.findViewById(R.id.bottom_controller).isShown());
        // While locked, the lock button shows the unlock icon; a second tap restores the lock icon
        // and the bars.
        assertEquals(R.drawable.icon_screen_unlock, org.robolectric.Shadows.shadowOf(lock.getDrawable()).getCreatedFromResId());
        lock.performClick();
        settle(100);
        assertEquals(R.drawable.icon_screen_lock, org.robolectric.Shadows.shadowOf(lock.getDrawable()).getCreatedFromResId());
        assertTrue(detail.findViewById(R.id.full_video_title).isShown() && detail.findViewById(R.id.bottom_controller).isShown());

        // the chapter dialog of the landscape bar
        tap(landscape, "选集");
        settle(200);
        String chapters = String.join("|", texts(dialogView()));
        assertTrue(chapters, chapters.contains("1.1 视频讲解") && chapters.contains("2.2 视频讲解"));
        // the full-screen title's back arrow returns to portrait instead of closing
        detail.findViewById(R.id.video_back_view).performClick();
        // The back arrow does not finish the activity; it requests portrait instead.
        assertTrue(!detail.isFinishing());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        // The rotation back is delivered the same way, after which the title bar and bottom
        // content show again.
        org.robolectric.RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        settle(300);
        assertTrue(detail.getTitleBarLayout().isShown());
        assertTrue(detail.findViewById(R.id.bottom_content).isShown());
    }
}
