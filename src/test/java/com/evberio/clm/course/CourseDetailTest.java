/*
 * Exercises the course detail screen for a learner and a trial user. The tests read its chapters
 * and its comment list, which pages and reloads. Through the title bar's more menu they like,
 * unlike and share the course. They also add it to self-study, write a comment through the discuss
 * screen, retry a failed load and close an off-shelf course. Each step is checked by toast,
 * visible texts, view visibility or the intent started.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course detail: details, chapters, comments with paging, like and unlike, add to my study. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends CourseScreens {

    @Test
    public void detailChaptersCommentsAndLike() {
        // Course 109 has six chapter rows and more than one page of comments.
        CourseDetailActivity detail = openCourse("learner", 109);
        String screen = screen(detail);
        assertTrue(screen, screen.contains("时间管理七法"));
        assertTrue(screen, screen.contains("课程目录|简介|评论"));
        ListView chapters = detail.findViewById(R.id.course_detail_chapter_list);
        assertEquals(6, chapters.getAdapter().getCount());
        assertTrue(screen, screen.contains("1.1 视频讲解"));

        // comments: a page of 20, then the rest
        ListView comments = detail.findViewById(R.id.xlist);
        // The comment adapter counts a header and a footer besides the comments, so 2 is
        // subtracted: the first page holds 20.
        assertEquals(20, comments.getAdapter().getCount() - 2);
        tap(comments.getAdapter().getView(comments.getAdapter().getCount() - 1, null, comments), "查看更多");
        settle(1000);
        // The second page adds the remaining 5, making 25.
        assertEquals(25, comments.getAdapter().getCount() - 2);
        // pulling down reloads the first page
        long t = android.os.SystemClock.uptimeMillis();
        // The list is scrolled to its top first, as the pull only refreshes from there.
        comments.setSelection(0);
        settle(50);
        comments.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        comments.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
        comments.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
        comments.onTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        settle(1000);
        // The refresh replaces the list with the first page, so 25 drops back to 20.
        assertEquals(20, comments.getAdapter().getCount() - 2);

        // like, then unlike, from the title bar's more menu
        detail.getTitleBarLayout().getRightMenuView().performClick();
        settle(500);
        // Each menu action reopens the more menu, since choosing an item closes the popup.
        tapPopup("点赞");
        settle(800);
        assertEquals("点赞成功", lastToast());
        detail.getTitleBarLayout().getRightMenuView().performClick();
        settle(500);
        // After liking, the same menu item reads "已赞", and choosing it takes the like back.
        tapPopup("已赞");
        settle(800);
        assertEquals("已取消点赞", lastToast());

        // share from the same menu: to another app, with the course name
        detail.getTitleBarLayout().getRightMenuView().performClick();
        settle(300);
        tapPopup("分享");
        settle(200);
        android.widget.ListView choices = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // The share dialog's list offers the targets; this row sends to another app through the
        // system chooser.
        tapRow(choices, "分享到其他应用");
        android.content.Intent chooser = nextStarted(detail);
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra; the course name is
        // the shared text.
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("时间管理七法", send.getStringExtra(android.content.Intent.EXTRA_TEXT));
    }

    @Test
    public void addToMyStudyAndSynopsis() {
        CourseDetailActivity detail = openCourse("learner", 110);
        View add = detail.findViewById(R.id.course_detail_add);
        assertTrue(add.isShown());
        String screen = screen(detail);
        // The synopsis line starts with the enrolment count, 170 here, followed by the date.
        assertTrue(screen, screen.contains("经典商业案例|170 / ")); // synopsis: name, enrolment / date
        add.performClick();
        settle(1000);
        assertEquals("已加入自学", lastToast());
        // Once added, the add button hides and the screen shows the joined label.
        assertTrue(!add.isShown());
        assertTrue(screen(detail).contains("已加入学习"));
        // the server now counts the user in
        CourseDetailActivity again = open(NavigationUtils.buildCourseDetailsIntent(detail, 110, "Q", "C"));
        assertTrue(!again.findViewById(R.id.course_detail_add).isShown());
    }

    @Test
    public void writeCommentAndSeeItListed() {
        CourseDetailActivity detail = openCourse("learner", 110);
        // The empty-comment block is shown because the course has no comments yet.
        assertTrue(detail.findViewById(R.id.ll_comments).isShown()); // no comment yet
        assertTrue(screen(detail), screen(detail).contains("暂无相关内容"));
        detail.findViewById(R.id.tv_comments).performClick();
        // The discuss screen is started for a result, so it is read from the for-result queue; its
        // intent is needed again to deliver that result.
        android.content.Intent toDiscuss = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        com.evberio.clm.ui.course.activity.DiscussActivity discuss = open(toDiscuss);
        View submit = discuss.findViewById(R.id.discuss_submit);
        submit.performClick();
        // Checks run in order: a rating is asked for first, then the text.
        assertEquals("请先评分", lastToast());
        android.view.ViewGroup stars = discuss.findViewById(R.id.discuss_rating);
        // Child 3 is the fourth star, giving 4.0.
        stars.getChildAt(3).performClick();
        assertTrue(screen(discuss), screen(discuss).contains("4.0分"));
        submit.performClick();
        assertEquals("请输入评论内容", lastToast());
        ((android.widget.EditText) discuss.findViewById(R.id.discuss_content)).setText("案例讲得透彻");
        submit.performClick();
        settle(800);
        assertEquals("评论成功", lastToast());
        // A successful comment finishes the discuss screen.
        assertTrue(discuss.isFinishing());
        // The result goes back to the detail screen by hand, which then reloads its comments and
        // lists the new one.
        org.robolectric.Shadows.shadowOf(detail).receiveResult(toDiscuss, org.robolectric.Shadows.shadowOf(discuss).getResultCode(), null);
        settle(800);
        assertTrue(screen(detail), screen(detail).contains("案例讲得透彻"));
    }

    @Test
    public void experienceUserOnlyOnPerfectCourses() {
        // A trial user may study only premium courses, and course 105 is not one.
        CourseDetailActivity detail = openCourse("trial", 105);
        tapRow((ListView) detail.findViewById(R.id.course_detail_chapter_list), "1.1 视频讲解");
        assertEquals("体验用户只能学习精品课程", lastToast());
        detail.findViewById(R.id.course_detail_add).performClick();
        assertEquals("体验用户只能学习精品课程", lastToast());
        // Both the chapter tap and the add button stop at the toast, before any dialog.
        assertEquals(null, dialogView());
    }

    @Test
    public void failedDetailRetriesFromTheTip() {
        com.evberio.clm.ui.login.activity.LoginActivity login = signIn("learner");
        String up = server.getBaseUrl();
        com.evberio.clm.service.protocol.RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/"); // the network fails
        // The URL is broken before opening, so the first detail load fails.
        CourseDetailActivity detail = open(NavigationUtils.buildCourseDetailsIntent(login, 110, "Q", "C"));
        assertEquals("网络异常，请检查网络设置", lastToast());
        View tip = detail.findViewById(R.id.load_layout);
        assertTrue(texts(tip).toString(), texts(tip).contains("数据加载失败"));
        // The content stays hidden until a load succeeds, and only the failure tip is shown.
        assertTrue(!detail.findViewById(R.id.course_detail_content).isShown());
        com.evberio.clm.service.protocol.RequestUrlManager.setUseServerUrl(up);
        tapText(tip, "数据加载失败");
        settle(1000);
        // The retry loads the course and shows its content with the course name first.
        assertTrue(detail.findViewById(R.id.course_detail_content).isShown());
        assertTrue(screen(detail), screen(detail).startsWith("经典商业案例"));
    }

    @Test
    public void offShelfCourseClosesThroughDialog() {
        CourseDetailActivity detail = openCourse("learner", 107);
        // An off-shelf course opens a dialog at once instead of showing its content.
        String shown = String.join("|", texts(dialogView()));
        assertTrue(shown, shown.contains("课程已下架"));
        tap(dialogView(), "确定");
        // Confirming the dialog finishes the detail screen.
        assertTrue(detail.isFinishing());
    }
}
