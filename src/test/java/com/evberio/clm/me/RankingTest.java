/*
 * Drives the rankings screen under Robolectric. The test logs in, opens the screen from the main
 * activity's header item, then switches between its three tabs. After each switch it checks the
 * learner's own place, the listed rows and the tab label sizes. Each tab click is followed by
 * settle, so the tab's list has reloaded before the screen text is read. Text size tells which tab
 * is selected: the selected label reads 18sp and an unselected one 14sp.
 */
package com.evberio.clm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.RankingActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rankings: opened on the points tab from the Me header, then the class-hours and credits tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // room for every ranked row
public class RankingTest extends MeScreens {

    /**
     * Converts the label's pixel text size back to sp by dividing by the pixel size of one sp
     * under the current display metrics; for example, 54px at a scale of 3 gives 18.
     */
    private static float sp(RankingActivity a, int id) {
        TextView t = a.findViewById(id);
        return t.getTextSize() / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, a.getResources().getDisplayMetrics());
    }

    @Test
    public void threeTabsShowMyPlaceAndTheList() {
        ClmMainActivity main = loginAs("learner");
        click(main.findViewById(R.id.ll_integral));
        RankingActivity ranking = next(main, RankingActivity.class);
        String s = screen(ranking);
        // The header line gives the learner's place and points for the points tab, and the same
        // figures recur in the learner's list row.
        assertTrue(s, s.contains("第9名|500分"));
        assertTrue(s, s.contains("陈静|市场部|1100分|") && s.contains("|09|李明|市场部|500分|"));
        // The points tab starts selected, so its label is the enlarged one.
        assertEquals(18f, sp(ranking, R.id.tv_integral), 0.1f);
        // the first three rows show medals instead of their number
        View first = ((android.view.ViewGroup) ranking.findViewById(R.id.rv_data)).getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_ranking).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_ranking).getVisibility());

        click(ranking.findViewById(R.id.tv_school));
        settle(1500);
        s = screen(ranking);
        // The learner's own row shows its place zero-padded to two digits, while the header line
        // shows it plainly.
        assertTrue(s, s.contains("第10名|620分") && s.contains("|10|李明|市场部|620分|") && s.contains("陈静|市场部|1500分|"));
        assertEquals(18f, sp(ranking, R.id.tv_school), 0.1f);
        assertEquals(14f, sp(ranking, R.id.tv_integral), 0.1f);

        click(ranking.findViewById(R.id.tv_credits));
        settle(1500);
        s = screen(ranking);
        assertTrue(s, s.contains("第9名|30分") && s.contains("|09|李明|市场部|30分|") && s.contains("陈静|市场部|70分|"));
        assertEquals(18f, sp(ranking, R.id.tv_credits), 0.1f);
    }
}
