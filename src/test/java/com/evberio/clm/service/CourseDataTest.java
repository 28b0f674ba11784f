/*
 * Exercises the course data layer directly, below the screens. It covers paged public course lists
 * and a course detail answered from cache once the server cannot be reached. It follows a chapter
 * download to completion through the download manager's listener. It also saves learning progress
 * while offline and has the sync service push it later. Replies are collected with
 * UserDataTest.Reply and awaited by polling. goOffline redirects every later request to a closed
 * local port, and the third test restores the server URL before syncing.
 */
package com.evberio.clm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.biz.CourseTrackBiz;
import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.sync.SyncManager;
import com.evberio.clm.service.sync.SyncPlayRecordsService;
import com.evberio.clm.ui.course.CourseLearningHelper;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.task.AbsDownloadTask;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Course lists and the cached detail (CourseBizImpl), a chapter download, play records and their offline sync. */
@RunWith(RobolectricTestRunner.class)
public class CourseDataTest extends AppTestBase {

    /**
     * Joins Reply with the page callback interface, so paged list calls deliver into the same ok
     * and code fields and are awaited the same way.
     */
    static class Page<T> extends UserDataTest.Reply<PageResponse<T>> implements PageConverter.PageResponseCallback<T> {
    }

    /** Points the app at a port where nothing listens, as when the server cannot be reached. */
    static void goOffline() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port; the socket closes when the try block
        // ends, leaving that port unbound.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Every request after this goes to that port until the server URL is set again, as the
        // sync test does with server.getBaseUrl().
        RequestUrlManager.setUseServerUrl("http://127.0.0.1:" + port + "/app/");
    }

    /**
     * Awaits the chapter reply for up to about five seconds and returns its values. If the call
     * fails or times out, ok stays null and the dereference throws, failing the test.
     */
    static List<ChapterBean> chapters(long courseId, boolean shouldCache) {
        UserDataTest.Reply<List<ChapterBean>> r = new UserDataTest.Reply<>();
        CourseBizImpl.getInstance().getChapterList(courseId, "Q", shouldCache, r);
        return r.await().ok.getValues();
    }

    /**
     * Returns the first chapter whose section type is S, or fails the test when the list has none.
     */
    static ChapterBean firstLesson(List<ChapterBean> chapters) {
        for (ChapterBean c : chapters) if ("S".equals(c.getSectionType())) return c;
        throw new AssertionError("no lesson");
    }

    @Test
    public void pagedListThenDetailServedFromCacheWhenOffline() throws Exception {
        UserDataTest.bizLogin("learner", "123456");
        Page<CourseBean> p1 = new Page<>();
        CourseBizImpl.getInstance().getPublicCourseList(1, 10, -1, "N", true, p1);
        List<CourseBean> first = p1.await().ok.getValues().getResult();
        // Page 1 is full at 10 with more to come, and page 2 is non-empty and ends the list, so
        // the server holds between 11 and 20 of these courses.
        assertTrue(p1.ok.getValues().hasNext());
        assertEquals(10, first.size());
        Page<CourseBean> p2 = new Page<>();
        CourseBizImpl.getInstance().getPublicCourseList(2, 10, -1, "N", true, p2);
        List<CourseBean> second = p2.await().ok.getValues().getResult();
        assertFalse(p2.ok.getValues().hasNext());
        assertFalse(second.isEmpty());
        // Different first ids show that page 2 is not page 1 served again.
        assertNotEquals(first.get(0).getId(), second.get(0).getId());

        UserDataTest.Reply<CourseBean> online = new UserDataTest.Reply<>();
        CourseBizImpl.getInstance().getCourseDetail(101, "Q", online);
        assertEquals("高效沟通的艺术", online.await().ok.getValues().getName());

        // Detail 101 was fetched online just above, so the offline call is answered from what that
        // call stored, origin type Q included.
        goOffline();
        UserDataTest.Reply<CourseBean> cached = new UserDataTest.Reply<>();
        CourseBizImpl.getInstance().getCourseDetail(101, "Q", cached);
        assertEquals("高效沟通的艺术", cached.await().ok.getValues().getName());
        assertEquals("Q", cached.ok.getValues().getOriginType());
        Page<CourseBean> cachedList = new Page<>();
        // The first list page also comes back offline, with the same first course as online.
        CourseBizImpl.getInstance().getPublicCourseList(1, 10, -1, "N", true, cachedList);
        assertEquals(first.get(0).getName(), cachedList.await().ok.getValues().getResult().get(0).getName());
        // a detail never fetched has nothing cached: the caller hears of the network failure
        UserDataTest.Reply<CourseBean> never = new UserDataTest.Reply<>();
        CourseBizImpl.getInstance().getCourseDetail(102, "Q", never);
        // The failed connection reaches the caller as code -1.
        assertEquals(Integer.valueOf(-1), never.await().code);
    }

    @Test
    public void chapterDownloadsToCompletionWithProgress() {
        UserDataTest.bizLogin("learner", "123456");
        CourseBizImpl.getInstance().getCourseDetail(101, "Q", new UserDataTest.Reply<>()); // the download reads it from the cache
        settle(1000);
        ChapterBean lesson = firstLesson(chapters(101, true));
        ChapterBean sameLesson = firstLesson(chapters(101, true)); // loaded before its record exists
        final List<Integer> percents = new ArrayList<>();
        // A one-element array lets the anonymous listener hand the finished file back to the test.
        final File[] done = new File[1];
        CourseDownloadManager manager = CourseDownloadManager.getInstance();
        // The listener is registered before the download starts, so the first progress event is
        // not missed; percents keeps every reported percentage in order.
        manager.registerDownloadListener(new DefaultDownloadListener() {
            @Override
            public void onUpdateProgress(AbsDownloadTask task, long totalSize, long currentSize, int percent) {
                percents.add(percent);
            }

            @Override
            public void onFinish(AbsDownloadTask task, String url, File file) {
                done[0] = file;
            }
        });

        manager.downloadSingleChapter("Q", lesson);
        // Polls up to 50 × 100 ms, about five seconds, stopping as soon as onFinish has set the
        // file.
        for (int i = 0; i < 50 && done[0] == null; i++) settle(100);

        assertNotNull(done[0]);
        CourseDownloadInfo info = manager.getDownloadInfoByChapter(101, lesson.getId(), "Q");
        assertEquals(6, info.getStatus());
        assertEquals(100, info.getProgress());
        assertTrue(info.getTotalSize() > 0);
        // The stored total size equals the file's length on disk, so the whole file was written.
        assertEquals(info.getTotalSize(), done[0].length());
        // The last progress event reported is 100.
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));
        // the chapter list now marks the lesson as downloaded
        assertTrue(firstLesson(chapters(101, true)).isDownloadFinish());
        // downloading through another object for the lesson finds the stored record by its id
        manager.downloadSingleChapter("Q", sameLesson);
        assertEquals(info, manager.findCourseDownloadInfoById(sameLesson.getDownloadId()));
    }

    @Test
    public void playRecordSavedOfflineReachesTheServerThroughSync() throws Exception {
        UserDataTest.bizLogin("learner", "123456");
        // Course 105's lesson starts not attempted; the chapters are loaded with shouldCache
        // false.
        ChapterBean lesson = firstLesson(chapters(105, false));
        assertEquals("not attempted", lesson.getLessonStatus());
        ChapterBean tool = null, exam = null;
        // Course 101 supplies one tool chapter and one exam chapter; the loop keeps the last of
        // each kind in the list.
        for (ChapterBean c : chapters(101, false)) if (c.isToolType()) tool = c; else if (c.isExamContent()) exam = c;
        CourseLearningHelper helper = new CourseLearningHelper(101, "Q", "V", "C", null);
        UserDataTest.Reply<String> created = new UserDataTest.Reply<>();
        helper.createPlayRecord(exam, created); // the chapter test opens while the server is reachable
        assertNotNull(created.await().ok);

        goOffline();
        CourseTrackBiz track = CourseTrackBizImpl.getInstance();
        // The record comes from the track layer for course 105 and is filled in as completed at
        // 100% progress.
        PlayRecordBean record = track.getPlayRecord(105, lesson.getId(), "Q");
        record.setCrsType("V");
        record.setSource("C");
        record.setLessonStatus("completed");
        record.setLessonProgress(100);
        record.setLessonLocation(30);
        record.setSessionTime(60);
        UserDataTest.Reply<Void> update = new UserDataTest.Reply<>();
        track.updateCoursePlay(record, 30, update);
        // The offline update fails with -1, but the final checks show the progress still reaches
        // the server after the sync.
        assertEquals(Integer.valueOf(-1), update.await().code);
        // a tool chapter finished without the server: the failure is reported, the completion kept
        UserDataTest.Reply<Void> finish = new UserDataTest.Reply<>();
        helper.finishToolType(tool, finish);
        assertEquals(Integer.valueOf(-1), finish.await().code);
        // and its score is sent without it too
        UserDataTest.Reply<Void> score = new UserDataTest.Reply<>();
        helper.finishCourseTest(exam, 90, 60, score);
        assertEquals(Integer.valueOf(-1), score.await().code);

        RequestUrlManager.setUseServerUrl(server.getBaseUrl());
        // Back online, the server still reports the lesson not attempted, so nothing reached it
        // while offline.
        assertEquals("not attempted", firstLesson(chapters(105, false)).getLessonStatus());
        Application app = RuntimeEnvironment.getApplication();
        // syncData only starts the service, and Robolectric records the start without running it,
        // so the test takes the intent and runs the service itself.
        SyncManager.getInstance().syncData(app);
        Intent sync = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SyncPlayRecordsService.class.getName(), sync.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(sync, 0)); // declared in the manifest
        // create and then startCommand with flags 0 and start id 1 runs the sync the intent asked
        // for.
        Robolectric.buildService(SyncPlayRecordsService.class, sync).create().startCommand(0, 1);
        settle(1500);

        // After the sync, the lesson and the tool chapter read completed and the exam reads
        // passed, the statuses recorded while offline.
        assertEquals("completed", firstLesson(chapters(105, false)).getLessonStatus());
        for (ChapterBean c : chapters(101, false)) {
            if (c.isToolType()) assertEquals("completed", c.getLessonStatus());
            if (c.isExamContent()) assertEquals("passed", c.getLessonStatus());
        }
    }
}
