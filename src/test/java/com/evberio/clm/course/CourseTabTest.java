/*
 * Drives the main screen's course tab under Robolectric against the test server. One test signs
 * in, pages through the recommended list and opens rows; the other points the global server url at
 * a dead address to force failures, then checks each retry path. Both tests read the list through
 * courseList, which finds the CourseFragment's RecyclerView. They tap rows through tapRow, which
 * scrolls a position into view before clicking its holder. The class extends AppTestBase, not
 * CourseScreens, so that class's helpers are called by its name. The server url is shared state,
 * so each failure step restores it before the retry it checks.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course tab: recommended courses, paging, opening a course, the hidden-course check. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest extends AppTestBase {

    @Test
    public void listsPagesAndOpensCourses() {
        ClmMainActivity main = loginAs("learner");
        main.findViewById(R.id.rb_course).performClick();
        settle(1500);
        RecyclerView rv = courseList(main);
        int first = rv.getAdapter().getItemCount();
        assertEquals(12 + 1, first); // a page of 12 and the load-more footer
        // scrolling to the footer loads the next pages until hasNext is false
        for (int i = 0; i < 3; i++) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            // Each scroll to the last row reaches the footer, and the pause lets that page's
            // request finish before the next scroll; three rounds are enough to run out of pages.
            settle(1200);
        }
        int all = rv.getAdapter().getItemCount();
        // More than 25 rows means at least a third page came in after the first two of 12.
        assertTrue("rows " + all, all > 24 + 1);
        // The end-of-list text appears in the footer only once no next page is reported.
        assertTrue(texts(rv).contains("没有更多数据了"));

        ((View) rv.getParent().getParent()).findViewById(R.id.iv_return_top).performClick(); // back to the top
        settle(300);
        assertEquals(0, ((android.support.v7.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        String screen = String.join("|", texts(rv));
        // The list must be back at position 0, so the first texts are the first course's name and
        // view count.
        assertTrue(screen, screen.startsWith("时间管理七法|380人观看")); // the user's portrait matches first
        tapRow(rv, 0);
        Intent next = nextStarted(main);
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The course id and the "C" source are read from the extras that the row's click puts on
        // the intent.
        assertEquals(109L, next.getLongExtra("courseId", 0));
        assertEquals("C", next.getStringExtra("source"));

        // a hidden course is not opened
        tapRow(rv, indexOf(rv, "职场心理健康"));
        assertEquals("此课程已屏蔽不能观看", lastToast());
        // No activity is started, so the toast is the only effect of tapping a hidden course.
        assertEquals(null, nextStarted(main));
    }

    @Test
    public void failuresAndRetries() {
        com.evberio.clm.ui.login.activity.LoginActivity login = CourseScreens.signIn("learner");
        Intent toMain = nextStarted(login);
        // Saves the working url so it can be put back after each forced failure.
        String up = server.getBaseUrl();
        RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/"); // the network fails
        ClmMainActivity main = open(toMain);
        main.findViewById(R.id.rb_course).performClick();
        settle(1500);
        View load = ((View) courseList(main).getParent().getParent()).findViewById(R.id.ly_load);
        // With no rows yet, the failure shows in the load tip as its only text, not in a footer.
        assertEquals("[网络异常，请检查网络设置]", texts(load).toString());

        RequestUrlManager.setUseServerUrl(up);
        // tapText climbs from the tip's text to the nearest parent with a click listener.
        CourseScreens.tapText(load, "网络异常，请检查网络设置"); // the tip reloads page 1
        settle(1500);
        RecyclerView rv = courseList(main);
        assertEquals(12 + 1, rv.getAdapter().getItemCount());

        // with rows shown, a failed page shows in the footer, whose tap retries
        RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/");
        // Position 12 is the footer after the first page, so scrolling there asks for page 2 while
        // the url is still dead.
        rv.scrollToPosition(12);
        settle(1500);
        assertTrue(texts(rv).contains("加载失败，点击重试"));
        RequestUrlManager.setUseServerUrl(up);
        CourseScreens.tapText(rv, "加载失败，点击重试");
        settle(1500);
        assertEquals(24 + 1, rv.getAdapter().getItemCount());

        // a failed pull-to-refresh keeps the rows; the footer's retry then brings the next page, not the first again
        RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/");
        android.support.v4.widget.SwipeRefreshLayout pull = ((View) rv.getParent().getParent()).findViewById(R.id.sw_refresh);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        settle(1500);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle(300);
        assertTrue(texts(rv).contains("加载失败，点击重试"));
        RequestUrlManager.setUseServerUrl(up);
        CourseScreens.tapText(rv, "加载失败，点击重试");
        settle(1500);
        java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        assertTrue(rows.size() > 24);
        java.util.Set<String> ids = new java.util.HashSet<>();
        // HashSet.add returns false for an id it already holds, so this fails if the retry
        // appended page 1 again.
        for (Object row : rows) assertTrue(ids.add(String.valueOf(((com.evberio.clm.service.resource.entity.CourseBean) row).getId())));

        // the title buttons
        main.findViewById(R.id.ll_search).performClick();
        assertEquals(com.evberio.clm.activity.comm.SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.fl_service).performClick();
        assertEquals(com.evberio.clm.activity.comm.BaseWebViewActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Finds the adapter index of the course with this name; a missing name fails the test instead
     * of returning -1.
     */
    static int indexOf(RecyclerView rv, String name) {
        java.util.List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(((com.evberio.clm.service.resource.entity.CourseBean) data.get(i)).getName())) return i;
        }
        throw new AssertionError(name);
    }

    static void tapRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        settle(300);
        // The holder is looked up only after the scroll and pause, because a position off screen
        // has no bound holder.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle(300);
    }

    static RecyclerView courseList(ClmMainActivity main) {
        View page = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The last CourseFragment found wins; its view holds the rv_data list together with
            // the tip, top button and refresh layout reached through the list's grandparent.
            if (f instanceof com.evberio.clm.fragment.course.CourseFragment) page = f.getView();
        }
        return page.findViewById(R.id.rv_data);
    }
}
