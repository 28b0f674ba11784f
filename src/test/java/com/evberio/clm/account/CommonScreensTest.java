/*
 * Checks the login screen's side actions and a set of shared screens. The first test opens the
 * customer service dialog twice, once for each of its two buttons (a dial intent, then the web
 * service page), and checks how back and cancel close the login and web screens. The second test
 * starts from a logged-in main screen and covers the URL of a partner course's web page, the index
 * shown by the photo browser, the browsing history and the study-together videos. Both open the
 * started screens through nextStarted after drainStarted, so each check sees only the start that
 * its own action caused.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.activity.comm.PhotoBrowseActvity;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.me.activity.BrowsingHistoryActivity;
import com.evberio.clm.ui.studytogether.activity.MicroVideoActivity;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Side actions of the login screen, customer service, web pages, the photo browser, history and study together. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest extends AccountTestBase {

    /**
     * Each button of the customer service dialog leaves the dialog, so the dialog is opened once
     * for the dial and once for the web page.
     */
    @Test
    public void loginSideActionsAndCustomerService() {
        // Empty credentials are used only to get a login screen; no login is attempted here.
        LoginActivity login = login("", "");
        drainStarted(login);
        login.findViewById(R.id.tv_contact_customer_service).performClick();
        List<String> dialog = dialogTexts();
        assertTrue(dialog.toString(), dialog.containsAll(List.of("联系客服", login.getString(R.string.customer_service_phone))));
        // The right button dials; the intent's data is "tel:" followed by the same number string
        // the dialog showed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent dial = nextStarted(login);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + login.getString(R.string.customer_service_phone), dial.getDataString());
        login.findViewById(R.id.tv_contact_customer_service).performClick();
        // The left button opens the online service as an in-app web page instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        BaseWebViewActivity web = open(nextStarted(login));
        assertTrue(texts(web.getWindow().getDecorView()).contains("在线客服"));
        assertTrue(((WebView) web.findViewById(R.id.wb_url)).getUrl().startsWith("http://"));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing()); // no page history: back closes it

        // A second login screen over the first: cancel closes it, and back on the first closes
        // that one too.
        LoginActivity again = open(new Intent(login, LoginActivity.class));
        again.findViewById(R.id.tv_cancel).performClick();
        assertTrue(again.isFinishing());
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    @Test
    public void courseWebPagePhotoBrowserHistoryAndStudyTogether() {
        // Starts logged in, as the partner course URL has to carry the user's id.
        ClmMainActivity main = loginAs("learner");
        drainStarted(main);

        // a partner course opens as a web page carrying the user's and the course's ids
        NavigationUtils.openCourseDetailIfPublic(main, "ZBX-108", 108L, "Q", "C");
        // The course URL is built from the call's arguments: "ZBX-108" becomes id, 108 becomes
        // crsId and "Q" becomes crsSource, after the user's id cas-1.
        BaseWebViewActivity web = open(nextStarted(main));
        String url = ((WebView) web.findViewById(R.id.wb_url)).getUrl();
        assertTrue(url, url.contains("_CONST_USER_ID_=cas-1&id=ZBX-108&crsId=108&crsSource=Q"));

        ArrayList<String> photos = new ArrayList<>();
        // Three image URLs on the test server; only their number and order matter to the counter.
        for (int i = 1; i <= 3; i++) photos.add(server.getBaseUrl() + "files/img/p" + i + ".png");
        // The start index is zero-based, so index 1 of three shows as "2/3".
        NavigationUtils.startPhotoBrowseActivity(main, true, photos, 1);
        PhotoBrowseActvity browse = open(nextStarted(main));
        TextView number = browse.findViewById(R.id.tv_number);
        assertEquals("2/3", number.getText().toString());
        ViewPager pager = browse.findViewById(R.id.view_pager);
        // Moving the pager to index 2 updates the counter to "3/3" with no tap.
        pager.setCurrentItem(2);
        assertEquals("3/3", number.getText().toString());
        pager.getChildAt(0).performClick(); // a tap on the photo closes the browser
        assertTrue(browse.isFinishing());

        // The history lists both courses, in any order and among any other rows.
        BrowsingHistoryActivity history = open(new Intent(main, BrowsingHistoryActivity.class));
        ListView rows = history.findViewById(R.id.xlist);
        assertTrue(texts(rows).toString(), texts(rows).containsAll(List.of("高效沟通的艺术", "时间管理七法")));
        drainStarted(history);
        // Reuses the list helper, which finds the row by its text and clicks it by adapter
        // position.
        ListScreensTest.click(rows, "高效沟通的艺术");
        assertEquals(CourseDetailActivity.class.getName(), className(nextStarted(history)));

        MicroVideoActivity micro = open(new Intent(main, MicroVideoActivity.class));
        ListView videos = micro.findViewById(R.id.micro_video_list);
        // The videos list includes its "一起学" title row beside the two videos.
        assertTrue(texts(videos).toString(), texts(videos).containsAll(List.of("一起学", "一分钟演讲", "三分钟谈判")));
        drainStarted(micro);
        ListScreensTest.click(videos, "三分钟谈判");
        Intent detail = nextStarted(micro);
        assertEquals(CourseDetailActivity.class.getName(), className(detail));
    }
}
