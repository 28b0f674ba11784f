/*
 * Checks the all-goods list, the banner above it and a good's picture banner. The grid's text is
 * read after the list has loaded both of its pages. The banner helper selects a page of the
 * ViewPager inside a banner view, finds the child laid out at that page's offset and clicks it.
 * The started intents are then inspected for the good id or for the picture browser's extras.
 */
package com.evberio.clm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import com.evberio.clm.R;
import com.evberio.clm.activity.shopping.ExchangeGoodDetailsActivity;
import com.evberio.clm.activity.shopping.LearnShoppingActivity;
import com.evberio.clm.activity.shopping.MoreGoodActivity;
import com.evberio.clm.ui.login.LoginUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Points shop: all goods over two pages, the banner's goods, a good's numbered pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // room for the whole grid
public class ShopGoodsTest extends MeScreens {

    /** Taps the banner's page i. */
    private static void tapBanner(View banner, int i) {
        // The banner view must hold its ViewPager as its first child; otherwise the cast throws.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        // Selecting without smooth scrolling and then idling the main looper lets the pager lay
        // out page i before it is searched.
        pager.setCurrentItem(i, false);
        ShadowLooper.idleMainLooper();
        View page = null;
        // The page is matched by its left edge rather than by child index: page i is laid out at i
        // times the pager width, so page 2 of a 1080px-wide pager starts at 2160.
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) page = pager.getChildAt(c);
        }
        assertNotNull("no banner page " + i, page);
        // Clicking the page runs the banner's click handler, and idling again lets any activity
        // start be recorded.
        page.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void allGoodsBannerAndPictures() {
        LearnShoppingActivity shop = fromMe("积分商城", LearnShoppingActivity.class);
        tap(shop.getWindow().getDecorView(), "全部商品");
        MoreGoodActivity goods = next(shop, MoreGoodActivity.class);
        String grid = String.join("|", texts(goods.findViewById(R.id.rv_data)));
        // 14 goods, 12 a page: the second page is loaded at the end of the first
        assertTrue(grid, grid.startsWith("定制保温杯|200积分|蓝牙耳机|450积分|精装笔记本|5学分|书店礼品卡|10学分/积分|"));
        assertTrue(grid, grid.endsWith("U盘32G|15学分|年度台历|60积分|没有更多数据了"));

        View banner = goods.findViewById(R.id.banner_view);
        tapBanner(banner, 2); // no good behind it
        assertNull(nextStarted(goods));
        // Banner page 1 links to good 1302, whose id travels as a string extra under
        // LoginUtils.DATA.
        tapBanner(banner, 1);
        Intent toGood = nextStarted(goods);
        assertEquals(ExchangeGoodDetailsActivity.class.getName(), toGood.getComponent().getClassName());
        assertEquals("1302", toGood.getStringExtra(LoginUtils.DATA));

        ExchangeGoodDetailsActivity details = open(toGood);
        String page = screen(details);
        assertTrue(page, page.contains("蓝牙耳机") && page.contains("收货方式(邮寄/自取)：|(取货地址)总部1楼前台") && page.contains("市场价：¥299"));
        // Tapping the second picture opens the browser at index 1 with the list of both pictures
        // and numbering switched on.
        tapBanner(details.findViewById(R.id.banner_view), 1);
        Intent photos = nextStarted(details);
        assertTrue(photos.getComponent().getClassName(), photos.getComponent().getClassName().endsWith("PhotoBrowseActvity"));
        assertEquals(1, photos.getIntExtra("selectedPosition", -1));
        assertEquals(2, photos.getStringArrayListExtra(LoginUtils.DATA).size());
        assertTrue(photos.getBooleanExtra("isShowNumber", false));
    }
}
