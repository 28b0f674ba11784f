/*
 * Checks the "me" tab of the main screen for two accounts on the test server. meTab selects the
 * tab and waits until its credit and ranking fields are filled, and text reads any TextView of the
 * window by id. The learner test checks profile fields and numbers, the three header areas, the
 * avatar and edit taps, and both grids. tapAll turns each grid into "title:screen" strings. The
 * admin test expects an eleventh service entry.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.PhotoBrowseActvity;
import com.evberio.clm.activity.me.RankingActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.me.activity.MyAccountActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The "me" tab: profile and my three numbers from the server, header taps and the two grids. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends AccountTestBase {

    static View meTab(ClmMainActivity main) {
        main.findViewById(R.id.rb_mine).performClick();
        // The tab counts as loaded once both fields are non-empty; the settle after it gives the
        // grids time to lay out.
        waitFor(() -> !"".equals(text(main, R.id.tv_credits)) && !text(main, R.id.tv_ranking).isEmpty(), 3000);
        settle(500);
        // Any view gives the window's root view; rv_service is just a handy one.
        return main.findViewById(R.id.rv_service).getRootView();
    }

    static String text(ClmMainActivity main, int id) {
        // Looking up from the root view finds ids anywhere in the window, not only under the tab
        // button.
        return ((TextView) main.findViewById(R.id.rb_mine).getRootView().findViewById(id)).getText().toString();
    }

    @Test
    public void profileNumbersHeaderAndGridsOfALearner() {
        ClmMainActivity main = loginAs("learner");
        meTab(main);
        assertEquals("李明", text(main, R.id.tv_username));
        assertEquals("部门：市场部", text(main, R.id.tv_department));
        assertEquals("10", text(main, R.id.tv_ranking)); // tenth by study time in the company
        assertEquals("500", text(main, R.id.tv_integral));
        assertEquals("30", text(main, R.id.tv_credits));
        // Clears screens started so far, so each nextStarted below belongs to exactly one tap.
        drainStarted(main);

        int[] heads = {R.id.ll_ranking, R.id.ll_integral, R.id.ll_credits};
        for (int i = 0; i < 3; i++) {
            tap(main.findViewById(heads[i]));
            Intent rank = nextStarted(main);
            assertEquals(RankingActivity.class.getName(), className(rank));
            // ll_ranking, ll_integral and ll_credits pass TYPE 0, 1 and 2 in that order, which the
            // loop index checks.
            assertEquals(i, rank.getIntExtra(LoginUtils.TYPE, -1));
        }
        tap(main.findViewById(R.id.fl_edit_head));
        Intent photo = nextStarted(main);
        assertEquals(PhotoBrowseActvity.class.getName(), className(photo));
        // The avatar tap passes a list of pictures in DATA, and its first entry is a PNG path.
        assertTrue(photo.getStringArrayListExtra(LoginUtils.DATA).get(0).endsWith(".png"));
        tap(main.findViewById(R.id.rl_edit));
        assertEquals(MyAccountActivity.class.getName(), className(nextStarted(main)));

        // Ten service entries for a learner; "我的客服" shows a dialog instead of starting a screen.
        List<String> opened = tapAll(main, R.id.rv_service);
        assertEquals(List.of("学习任务:LearnTaskListActivity", "考试任务:TheTestTaskListActivity", "培训任务:TrainingTaskListActivity",
                "直播任务:PolyChannelListActivity", "学习计划:LearnPlanActivity", "学习项目:LearnProjectActivity",
                "学习足迹:FootprintListActivity", "积分商城:LearnShoppingActivity", "我的客服:dialog", "分享学习:ShareActivity"), opened);
        assertEquals(List.of("我的消息:MessageListActivity", "离线缓存:AllCourseDownloadActivity", "账户管理:MyAccountActivity",
                "设置:MoreActivity"), tapAll(main, R.id.rv_setting));
    }

    @Test
    public void trainingManagementOnlyForACompanyAdmin() {
        ClmMainActivity main = loginAs("admin");
        meTab(main);
        // Polls until the admin's service grid holds 11 items, then lets it lay out before
        // tapping.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_service)).getAdapter().getItemCount() == 11, 3000);
        settle(300);
        List<String> opened = tapAll(main, R.id.rv_service);
        assertEquals(11, opened.size());
        // For the admin, the training management entry is at index 8.
        assertEquals("培训管理:TrainTaskManagementActivity", opened.get(8));
    }

    /** Taps every entry of a grid: "title:screen it opens" (or "dialog"). */
    private static List<String> tapAll(ClmMainActivity main, int grid) {
        RecyclerView rv = main.findViewById(grid);
        List<String> out = new ArrayList<>();
        // Emptying the queue first means a tap that starts nothing yields null, not an older
        // intent.
        drainStarted(main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            String title = ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
            // The latest dialog before the tap; if a different one is latest afterwards, the tap
            // opened a dialog.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            tap(item);
            Intent next = nextStarted(main);
            // The short class name loses everything up to its last dot, so
            // ".ui.me.activity.MyAccountActivity" becomes "MyAccountActivity". With neither an
            // intent nor a new dialog, the entry reads "nothing".
            out.add(title + ":" + (next != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    : ShadowDialog.getLatestDialog() != before ? "dialog" : "nothing"));
        }
        return out;
    }
}
