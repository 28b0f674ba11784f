/*
 * Checks the home tab after login. It verifies which sections appear, with a "pkg" user whose
 * company enables fewer of them. 换一批 pages through the latest courses until the last page, and the
 * banner, research cards and shortcuts start their screens with the expected extras. A recommended
 * course can be added to self-study only once. target extracts the started class name, and
 * clickBannerPage picks the banner page at an index and clicks it.
 */
package com.evberio.clm.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.View;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.activity.comm.ScanCodeActivity;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.activity.course.CourseSortActivity;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab: its sections, banner, research cards and shortcuts; 换一批; adding a recommended course to self-study. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestBase {

    @Test
    public void changeBatchPagesLatestCoursesUntilTheLastPage() {
        ClmMainActivity main = loginAs("learner");
        View grid = main.findViewById(R.id.rv_course_new);
        View refresh = main.findViewById(R.id.tv_refresh);
        // Before any refresh, the grid's first text is the first latest course.
        assertEquals("高效沟通的艺术", texts(grid).get(0));
        refresh.performClick();
        // While the request runs, the refresh label reads 更新中...; after settling it returns to
        // 换一批.
        assertEquals("更新中...", texts(refresh).get(0));
        settle(1500);
        assertEquals("换一批", texts(refresh).get(0));
        // Each course contributes two texts, its title and its view count, giving four courses in
        // order.
        assertEquals(List.of("团队领导力进阶", "210人观看", "保险营销技巧", "44人观看", "时间管理七法", "380人观看", "经典商业案例", "170人观看"), texts(grid));
        // A partner-platform course opens as a web page, the others natively.
        ((RecyclerView) grid).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = nextStarted(main);
        assertEquals(BaseWebViewActivity.class.getName(), target(open));
        // The partner course at position 1 carries its own id as the string extra zbxCourseId.
        assertEquals("ZBX-108", open.getStringExtra("zbxCourseId"));
        ((RecyclerView) grid).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CourseDetailActivity.class.getName(), target(nextStarted(main)));
        // A second 换一批 reaches the last page.
        refresh.performClick();
        settle(1500);
        // The last page (two courses) still shows, and says there are no more.
        assertEquals(List.of("中国历史名人", "90人观看", "公司文化与价值观", "260人观看"), texts(grid));
        // The last page holds only two courses, and the toast reports there are no more.
        assertEquals("没有更多最新的课程了哦~", lastToast());
    }

    @Test
    public void companyModulesDecideWhichHomeSectionsShow() {
        ClmMainActivity main = loginAs("pkg"); // its company turns on only the latest courses
        // For the "pkg" user only the latest-courses section is shown; research and test stay
        // hidden.
        assertTrue(main.findViewById(R.id.ll_course_new).isShown());
        assertTrue(!main.findViewById(R.id.ll_course_research).isShown());
        assertTrue(!main.findViewById(R.id.ll_test).isShown());
    }

    /** Taps the banner's page shown at the given index; returns the intent it started. */
    static Intent clickBannerPage(ClmMainActivity main, int page) {
        // The banner's first child is taken to be its ViewPager.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_view)).getChildAt(0);
        // The page is set without a smooth scroll, so the pager is positioned on it right away.
        pages.setCurrentItem(page, false);
        settle(200);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The ViewPager lays page n at a left edge of n times its width, so, for example, page
            // 2 of a 1080-pixel pager sits at 2160; only that child is clicked.
            if (pages.getChildAt(i).getLeft() == page * pages.getWidth()) pages.getChildAt(i).performClick();
        }
        return nextStarted(main);
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeSectionsBannerResearchCardsAndShortcutsOpenTheirScreens() {
        ClmMainActivity main = loginAs("learner");
        List<String> head = texts(main.findViewById(R.id.rv_data));
        // The head texts include the four shortcuts, the research card with its course count, and
        // the latest-courses title.
        assertTrue(head.toString(), head.containsAll(List.of("学习", "考试", "培训", "直播", "知识研究院", "11余门课程", "企业自己的课程及学习计划", "最新课程")));
        assertTrue(!head.contains("中保协课程")); // only for its own company

        // Sequenced banners come first, in their order; then the rest as served.
        Intent banner = clickBannerPage(main, 0);
        // Sequenced banners come first in their order, so page 0 opens course 102 and page 1 opens
        // course 101.
        assertEquals(CourseDetailActivity.class.getName(), target(banner));
        assertEquals(102L, banner.getLongExtra("courseId", 0));
        assertEquals(101L, clickBannerPage(main, 1).getLongExtra("courseId", 0));
        banner = clickBannerPage(main, 2);
        assertEquals(BaseWebViewActivity.class.getName(), target(banner));
        // Page 2 is not a course; it opens a web page whose url ends with the notice path.
        assertTrue(banner.getStringExtra("url").endsWith("/app/files/page/notice.html"));

        RecyclerView cards = main.findViewById(R.id.rv_course_research);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(1500);
        Intent sort = nextStarted(main);
        assertEquals(CourseSortActivity.class.getName(), target(sort));
        // The first research card opens the course sort screen with code "200000" and a
        // serializable extra under the key "1001".
        assertEquals("200000", sort.getStringExtra("code"));
        assertNotNull(sort.getSerializableExtra("1001"));

        main.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchActivity.class.getName(), target(nextStarted(main)));
        main.findViewById(R.id.fl_scan).performClick();
        Intent scan = nextStarted(main);
        assertEquals(ScanCodeActivity.class.getName(), target(scan));
        // The scan shortcut passes the int extra "1002" with the value 1; the default of 0 makes a
        // missing extra fail.
        assertEquals(1, scan.getIntExtra("1002", 0));
        main.findViewById(R.id.fl_service).performClick();
        assertEquals("在线客服", nextStarted(main).getStringExtra("title"));
    }

    @Test
    public void addRecommendedCourseToSelfStudyOnce() {
        ClmMainActivity main = loginAs("learner");
        RecyclerView rv = main.findViewById(R.id.rv_data);
        // Position 3 of the home list is scrolled into place so that its holder exists.
        rv.scrollToPosition(3);
        settle(300);
        View card = rv.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(texts(card).contains("公司文化与价值观"));
        card.findViewById(R.id.ll_add_learning).performClick();
        settle(1500);
        assertEquals("已加入自学", lastToast());
        card.findViewById(R.id.ll_add_learning).performClick();
        settle(500);
        // Tapping add again gives the already-added toast instead of adding a second time.
        assertEquals("当前课程您已加入自学", lastToast());
        card.performClick();
        Intent open = nextStarted(main);
        assertEquals(CourseDetailActivity.class.getName(), target(open));
        // Tapping the card itself, rather than its add button, opens course 201.
        assertEquals(201L, open.getLongExtra("courseId", 0));
    }
}
