/*
 * Checks the rules on a good's details page, with each test opening a given good id straight from
 * the logged-in main activity. Quantity is read from the tv_good_number text after the minus and
 * plus controls. A refused exchange is checked through the latest dialog's texts and the absence
 * of any started activity. A pickup-only good is followed through the delivery dialog to the
 * result activity it leads to.
 */
package com.evberio.clm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.activity.shopping.ExchangeGoodDetailsActivity;
import com.evberio.clm.activity.shopping.ExchangeGoodResultActivity;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules an exchange rests on: the quantity limits, the server's refusal, self-pickup paid either way. */
@RunWith(RobolectricTestRunner.class)
public class ShopExchangeRulesTest extends MeScreens {

    /**
     * Logs in, starts the details activity for the given good id through the navigation helper and
     * returns that started activity, so each test begins on a fresh details page.
     */
    private static ExchangeGoodDetailsActivity good(String id) {
        ClmMainActivity main = loginAs("learner");
        NavigationUtils.startLearnShoppingGoodDetailActivity(main, id);
        return next(main, ExchangeGoodDetailsActivity.class);
    }

    /**
     * Reads the shown quantity as text, so the assertions compare strings such as "1".
     */
    private static String quantity(ExchangeGoodDetailsActivity details) {
        return ((TextView) details.findViewById(R.id.tv_good_number)).getText().toString();
    }

    @Test
    public void quantityStaysWithinOneAndWhatIsLeftToExchange() {
        ExchangeGoodDetailsActivity details = good("1307"); // limit 1, already exchanged once
        assertTrue(screen(details), screen(details).contains("限量徽章") && screen(details).contains("取货地址(自取)：|总部1楼前台"));
        // Pressing minus at 1 leaves 1, so the quantity does not drop below one.
        click(details.findViewById(R.id.fl_exchange_reduction));
        assertEquals("1", quantity(details));
        // One is allowed and one is already exchanged, so zero remain: plus is refused with a
        // toast and the count stays at 1.
        click(details.findViewById(R.id.fl_exchange_add));
        assertEquals("此商品您可兑换数量为0个", lastToast());
        assertEquals("1", quantity(details));
    }

    @Test
    public void refusedExchangeShowsTheServersReason() {
        ExchangeGoodDetailsActivity details = good("1308"); // 5000 points, the learner has 500
        // The button stays enabled despite the low balance, so the refusal has to come back from
        // the exchange request.
        assertTrue(details.findViewById(R.id.tv_exchange).isEnabled());
        click(details.findViewById(R.id.tv_exchange));
        settle(1000);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        String s = String.join("|", texts(hint.getWindow().getDecorView()));
        assertTrue(s, s.contains("积分不足"));
        // After the refusal no activity is started, so the result page never opens.
        assertNull(nextStarted(details));
    }

    @Test
    public void selfPickupPaidWithCreditsWhenEitherWorks() {
        ExchangeGoodDetailsActivity details = good("1311"); // 3 credits or points, pickup only
        assertTrue(screen(details), screen(details).contains("3学分/积分") && screen(details).contains("学分/积分兑换"));
        click(details.findViewById(R.id.tv_exchange));
        settle(1000);
        Dialog delivery = ShadowDialog.getLatestDialog();
        // The mail fields are hidden for a pickup-only good, leaving the pickup address as the
        // only delivery text.
        assertEquals(View.GONE, delivery.findViewById(R.id.ll_mail).getVisibility());
        String s = String.join("|", texts(delivery.getWindow().getDecorView()));
        assertTrue(s, s.contains("一楼咖啡厅"));
        delivery.findViewById(R.id.btn_confirm).performClick();
        settle(1500);
        // Confirming starts the result activity, which reports credits spent even though points
        // would also have paid.
        ExchangeGoodResultActivity result = next(details, ExchangeGoodResultActivity.class);
        String done = screen(result);
        assertTrue(done, done.contains("咖啡券|本次消耗3学分") && done.contains("取货地址：|一楼咖啡厅"));
    }
}
