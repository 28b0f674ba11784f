/*
 * Checks what the Me area's lists show when empty and when the server is unreachable. The teacher
 * account has no records, so each list shows its empty text. For the learner, the server URL is
 * switched to one that fails and then back. Tapping the failure text must reload the page with the
 * real rows.
 */
package com.evberio.clm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.FootprintListActivity;
import com.evberio.clm.activity.me.LearnPlanActivity;
import com.evberio.clm.activity.me.LearnProjectActivity;
import com.evberio.clm.activity.shopping.ExchangeGoodOrderActivity;
import com.evberio.clm.activity.shopping.ExchangeRecordActivity;
import com.evberio.clm.activity.shopping.LearnShoppingActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me area's lists when there is nothing to show, and when the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class ListStatesTest extends MeScreens {

    @Test
    public void emptyListsSayThereIsNothingYet() {
        ClmMainActivity main = loginAs("teacher"); // has studied, planned and exchanged nothing
        ViewPager pager = fromMe(main, "学习项目", LearnProjectActivity.class).findViewById(R.id.view_pager);
        // All three status pages share one empty text.
        for (int i = 0; i < 3; i++) assertEquals("暂无学习项目~", page(pager, i));
        pager = fromMe(main, "学习计划", LearnPlanActivity.class).findViewById(R.id.view_pager);
        assertEquals("暂无学习计划~", page(pager, 0));
        assertEquals("暂无学习计划~", page(pager, 1));
        FootprintListActivity footprint = fromMe(main, "学习足迹", FootprintListActivity.class);
        assertTrue(screen(footprint), screen(footprint).endsWith("您还没有学习记录哦~"));

        LearnShoppingActivity shop = fromMe(main, "积分商城", LearnShoppingActivity.class);
        // Order queries and exchange records are reached from the points shop's screen, not from
        // the Me tab.
        tap(shop.getWindow().getDecorView(), "订单查询");
        pager = next(shop, ExchangeGoodOrderActivity.class).findViewById(R.id.view_pager);
        assertEquals("暂无任何订单", page(pager, 0));
        tap(shop.getWindow().getDecorView(), "兑换记录");
        ExchangeRecordActivity records = next(shop, ExchangeRecordActivity.class);
        assertTrue(screen(records), screen(records).endsWith("暂时还没有记录哦~"));
    }

    @Test
    public void unreachableServerShowsErrorAndTapRetries() {
        ClmMainActivity main = loginAs("learner");
        // Requests to this URL fail at connection, so the page shows its failure state.
        RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/"); // the network goes away
        ViewPager pager = fromMe(main, "学习项目", LearnProjectActivity.class).findViewById(R.id.view_pager);
        String failed = page(pager, 0);
        // The failure page shows some text and none of the learner's projects.
        assertFalse(failed, failed.isEmpty() || failed.contains("新员工成长项目"));

        RequestUrlManager.setUseServerUrl(server.getBaseUrl()); // and comes back
        // tap needs a single TextView whose text equals the whole string. This works because the
        // failure page consists of one visible text, so the joined page equals that text.
        tap(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView(), failed);
        // After the retry, the page holds the learner's projects again, with the first one
        // leading.
        assertTrue(page(pager, 0), page(pager, 0).startsWith("新员工成长项目|"));
    }
}
