package com.evberio.clm.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab: 换一批 through the latest courses, and adding a recommended course to self-study. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestBase {

    @Test
    public void changeBatchPagesLatestCoursesUntilTheLastPage() {
        ClmMainActivity main = loginAs("learner");
        View grid = main.findViewById(R.id.rv_course_new);
        View refresh = main.findViewById(R.id.tv_refresh);
        assertEquals("高效沟通的艺术", texts(grid).get(0));
        refresh.performClick();
        assertEquals("更新中...", texts(refresh).get(0));
        settle(1500);
        assertEquals("换一批", texts(refresh).get(0));
        assertEquals(List.of("团队领导力进阶", "210人观看", "保险营销技巧", "44人观看", "时间管理七法", "380人观看", "经典商业案例", "170人观看"), texts(grid));
        refresh.performClick();
        settle(1500);
        // The last page (two courses) still shows, and says there are no more.
        assertEquals(List.of("中国历史名人", "90人观看", "公司文化与价值观", "260人观看"), texts(grid));
        assertEquals("没有更多最新的课程了哦~", lastToast());
    }

    @Test
    public void addRecommendedCourseToSelfStudyOnce() {
        ClmMainActivity main = loginAs("learner");
        RecyclerView rv = main.findViewById(R.id.rv_data);
        rv.scrollToPosition(3);
        settle(300);
        View card = rv.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(texts(card).contains("公司文化与价值观"));
        card.findViewById(R.id.ll_add_learning).performClick();
        settle(1500);
        assertEquals("已加入自学", lastToast());
        card.findViewById(R.id.ll_add_learning).performClick();
        settle(500);
        assertEquals("当前课程您已加入自学", lastToast());
    }
}
