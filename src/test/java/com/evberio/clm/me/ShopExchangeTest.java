/*
 * Walks one full exchange by mail through the points shop. It goes from the shop home reached from
 * Me, to the goods payable with points, to one good's details, the delivery dialog and the result
 * page. It then returns to the home to check the lowered balance. Each step takes the next
 * activity from the intent the previous one started, and each network-bound click is followed by
 * settle before the screen is read.
 */
package com.evberio.clm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import com.evberio.clm.R;
import com.evberio.clm.activity.shopping.ExchangeGoodDetailsActivity;
import com.evberio.clm.activity.shopping.ExchangeGoodResultActivity;
import com.evberio.clm.activity.shopping.LearnShoppingActivity;
import com.evberio.clm.activity.shopping.MoreGoodActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Points shop: home with balances, goods of one kind, a good's details, exchange by mail, the result. */
@RunWith(RobolectricTestRunner.class)
public class ShopExchangeTest extends MeScreens {

    @Test
    public void exchangeByMailShowsResultAndLowersPoints() {
        LearnShoppingActivity shop = fromMe("积分商城", LearnShoppingActivity.class);
        String home = screen(shop);
        assertTrue(home, home.contains("30|我的学分|500|我的积分"));

        tap(shop.getWindow().getDecorView(), "积分兑换");
        MoreGoodActivity goods = next(shop, MoreGoodActivity.class);
        String grid = screen(goods);
        assertTrue(grid, grid.contains("更多商品") && grid.contains("年度台历|60积分") && grid.contains("咖啡券|3学分/积分"));
        assertFalse(grid, grid.contains("精装笔记本")); // payable with credits only

        tap(goods.findViewById(R.id.rv_data), "年度台历");
        ExchangeGoodDetailsActivity details = next(goods, ExchangeGoodDetailsActivity.class);
        String page = screen(details);
        assertTrue(page, page.contains("60积分") && page.contains("积分兑换") && page.contains("收货方式：邮寄"));
        // Starting at 1, the first plus gives 2. The second plus hits the per-person limit of 2,
        // which shows the toast and leaves 2.
        click(details.findViewById(R.id.fl_exchange_add));
        click(details.findViewById(R.id.fl_exchange_add));
        assertEquals("此商品您最多可兑换2个", lastToast());
        assertEquals("2", ((android.widget.TextView) details.findViewById(R.id.tv_good_number)).getText().toString());

        click(details.findViewById(R.id.tv_exchange));
        settle(1000);
        Dialog delivery = ShadowDialog.getLatestDialog();
        // Confirming with every field empty keeps the dialog open and toasts instead of
        // submitting.
        delivery.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写完整的收货信息", lastToast()); // the dialog refuses empty fields
        ((EditText) delivery.findViewById(R.id.et_consignee)).setText("李明");
        // Typed text would be invisible if its color matched the dialog's background.
        assertTrue(((EditText) delivery.findViewById(R.id.et_consignee)).getCurrentTextColor() != android.graphics.Color.WHITE); // on the white dialog
        ((EditText) delivery.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) delivery.findViewById(R.id.et_address)).setText("北京市海淀区");
        delivery.findViewById(R.id.btn_confirm).performClick();
        settle(1500);
        ExchangeGoodResultActivity result = next(details, ExchangeGoodResultActivity.class);
        // The details page finishes itself as the result page opens.
        assertTrue(details.isFinishing());
        String done = screen(result);
        // The cost shown is 2 × 60 = 120 points.
        assertTrue(done, done.contains("兑换结果") && done.contains("年度台历|本次消耗120积分"));
        assertTrue(done, done.contains("数量|2") && done.contains("收货地址：|李明 13800000001 北京市海淀区"));

        // back on the shop home: its resume reloads the balances
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming the shop runs its resume handler without navigating back to
        // it.
        host.callActivityOnPause(shop);
        host.callActivityOnResume(shop);
        settle(1500);
        // The balance drops from 500 to 500 − 120 = 380 points; credits stay at 30, since the good
        // was paid with points.
        assertTrue(screen(shop), screen(shop).contains("30|我的学分|380|我的积分"));
    }
}
