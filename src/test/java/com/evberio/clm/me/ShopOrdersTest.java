/*
 * Checks the order query screen and the exchange records, both reached from the shop home. Orders
 * sit in a ViewPager of fragments kept in step with a TabLayout. The test taps the failed tab,
 * swipes the pager to the successful one and reads each page. Only a successful order opens its
 * result page, which in turn leads to the good's details. Records are grouped under month headers
 * computed from the current date, so the expected text is built at run time.
 */
package com.evberio.clm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import com.evberio.clm.R;
import com.evberio.clm.activity.shopping.ExchangeGoodDetailsActivity;
import com.evberio.clm.activity.shopping.ExchangeGoodOrderActivity;
import com.evberio.clm.activity.shopping.ExchangeGoodResultActivity;
import com.evberio.clm.activity.shopping.ExchangeRecordActivity;
import com.evberio.clm.activity.shopping.LearnShoppingActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Points shop: the order query tabs and the exchange records, each opening an order's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // room for every row
public class ShopOrdersTest extends MeScreens {

    @Test
    public void orderTabsFilterAndOpenOnlySuccessfulOrders() {
        LearnShoppingActivity shop = fromMe("积分商城", LearnShoppingActivity.class);
        tap(shop.getWindow().getDecorView(), "订单查询");
        ExchangeGoodOrderActivity orders = next(shop, ExchangeGoodOrderActivity.class);
        // Page 0 holds all orders, page 1 the successful ones and page 2 the failed ones, as the
        // tab indices below confirm.
        ViewPager pager = orders.findViewById(R.id.view_pager);
        String all = page(pager, 0);
        assertTrue(all, all.contains("精装笔记本|兑换成功|数量：2|10学分") && all.contains("蓝牙耳机|兑换失败|数量：1|450积分"));

        tap(orders.findViewById(R.id.tl_layout), "失败订单");
        // Tapping the third tab moves the pager to index 2.
        assertEquals(2, pager.getCurrentItem());
        String failed = page(pager, 2);
        assertTrue(failed, failed.contains("蓝牙耳机") && !failed.contains("兑换成功"));
        tap(pager.getChildAt(2).findViewById(R.id.rv_data), "蓝牙耳机");
        // A failed order only toasts, and no result page starts.
        assertEquals("失败订单不能查看详情哦~", lastToast());

        pager.setCurrentItem(1); // swipe to the successful orders: the tab follows
        settle(300);
        assertEquals(1, ((android.support.design.widget.TabLayout) orders.findViewById(R.id.tl_layout)).getSelectedTabPosition());
        String success = page(pager, 1);
        assertTrue(success, success.contains("限量徽章") && !success.contains("兑换失败"));
        tap(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView(), "限量徽章");
        ExchangeGoodResultActivity result = next(orders, ExchangeGoodResultActivity.class);
        String done = screen(result);
        assertTrue(done, done.contains("限量徽章|本次消耗50积分") && done.contains("取货地址：|总部1楼前台"));
        click(result.findViewById(R.id.ll_good_details)); // the good, known from the order's details
        android.content.Intent good = nextStarted(result);
        assertEquals(ExchangeGoodDetailsActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("1307", good.getStringExtra(com.evberio.clm.ui.login.LoginUtils.DATA));
    }

    @Test
    public void recordsGroupedByMonthNewestFirst() {
        LearnShoppingActivity shop = fromMe("积分商城", LearnShoppingActivity.class);
        tap(shop.getWindow().getDecorView(), "兑换记录");
        ExchangeRecordActivity records = next(shop, ExchangeRecordActivity.class);
        // These are the header labels for 5 and 40 days back; records are expected under both, and
        // the 10-day record may share a month with either one.
        String month5 = label(5), month40 = label(40);
        List<String> rows = texts(records.findViewById(R.id.rv_data));
        String list = String.join("|", rows);
        // A month header appears only when it differs from the month above it, so the expected
        // string drops any label equal to the previous one. For example, on the 20th, 5 and 10
        // days back share a month, so one label covers both rows.
        String expected = month5 + "|精装笔记本|-10学分|x2|"
                + (month5.equals(label(10)) ? "" : label(10) + "|") + "限量徽章|-50积分|x1|"
                + (label(10).equals(month40) ? "" : month40 + "|") + "定制保温杯|-200积分|x1";
        // Each row's yyyy-MM-dd HH:mm time is removed before comparing, because it depends on when
        // the test runs.
        assertTrue(list, list.replaceAll("\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d", "").startsWith(expected));
        assertTrue(list, list.endsWith("没有更多了"));
        assertFalse(list, list.contains("蓝牙耳机")); // a failed order is no exchange

        tap(records.findViewById(R.id.rv_data), "定制保温杯");
        ExchangeGoodResultActivity result = next(records, ExchangeGoodResultActivity.class);
        String done = screen(result);
        assertTrue(done, done.contains("定制保温杯|本次消耗200积分") && done.contains("收货地址：|李明 13800000001 北京市海淀区中关村大街1号"));
    }

    /**
     * Formats the current time minus daysAgo whole days as the year-month header text. 86400000 ms
     * is one day, and the long literal keeps the product from overflowing int: 40 × 86400000 =
     * 3,456,000,000, which exceeds Integer.MAX_VALUE.
     */
    private static String label(int daysAgo) {
        return new SimpleDateFormat("yyyy年MM月").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }
}
