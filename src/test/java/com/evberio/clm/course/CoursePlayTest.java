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

    static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    static ChapterBean chapter(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChapterBean c = (ChapterBean) list.getAdapter().getItem(i);
            if (c.getId() == id) return c;
        }
        throw new AssertionError(id);
    }

    @Test
    public void playsSavesProgressAndGoesOn() {
        media(server.getBaseUrl() + "files/course/10903.mp4", 8000);
        media(server.getBaseUrl() + "files/course/10905.mp4", 60000);
        CourseDetailActivity detail = openCourse("learner", 109);
        ListView chapters = detail.findViewById(R.id.course_detail_chapter_list);
        assertEquals("not attempted", chapter(chapters, 10903).getLessonStatus());

        tapRow(chapters, "1.2 视频讲解");
        settle(300);
        // on mobile data the user confirms first
        assertTrue(String.join("|", texts(dialogView())).contains("是"));
        tap(dialogView(), "是");
        settle(3000); // 8 s of video play out; the next video chapter asks again
        assertEquals("completed", chapter(chapters, 10903).getLessonStatus());
        tap(dialogView(), "是");
        settle(1000);
        assertEquals("2.1 视频讲解", ((android.widget.TextView) detail.findViewById(R.id.video_name)).getText().toString());

        // leaving the screen saves where the user stopped
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        settle(800);
        assertEquals("incomplete", chapter(chapters, 10905).getLessonStatus());
    }
}
