/*
 * Logs in, then starts the main screen with the intent the login screen started. The test checks
 * that each tab button moves the view pager and that the interactive tab loads the group list. It
 * then checks that intents delivered through newIntent pick the tab, and that one back press only
 * warns while a second one finishes. The ActivityController is kept so newIntent reaches the same
 * running instance, which keeps pager pointing at live views.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import com.evberio.clm.R;
import com.evberio.clm.activity.home.test.TheTestHomePageActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its tabs, re-entry to a tab and the double back press. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AccountTestBase {

    @Test
    public void tabsReentryAndBackTwiceToLeave() {
        LoginActivity login = login("learner", "123456");
        ActivityController<ClmMainActivity> controller = Robolectric.buildActivity(ClmMainActivity.class, nextStarted(login)).setup();
        ClmMainActivity main = controller.get();
        settle(1500);
        ViewPager pager = main.findViewById(R.id.view_pager);
        // rb_home is listed last, so clicking tab i selects page (i + 1) % 5: enterprise is page
        // 1, and home at i = 4 wraps to page 0.
        int[] tabs = {R.id.rb_enterprise, R.id.rb_course, R.id.rb_interactive, R.id.rb_mine, R.id.rb_home};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals((i + 1) % 5, pager.getCurrentItem());
        }
        main.findViewById(R.id.rb_interactive).performClick();
        // waitFor polls for up to 3000 ms for the group list; the assertion after it is what fails
        // the test if the group never shows.
        waitFor(() -> texts(main.findViewById(R.id.lv_group)).contains("销售精英圈"), 3000);
        assertTrue(texts(main.findViewById(R.id.lv_group)).contains("销售精英圈"));

        // "more" of the exam home re-enters the main screen on the enterprise tab; a plain start on home
        TheTestHomePageActivity exams = open(new Intent(main, TheTestHomePageActivity.class));
        // Clears intents started while the exam screen opened, so nextStarted below returns the
        // one from the "more" tap.
        drainStarted(exams);
        tap(exams.findViewById(R.id.tv_more));
        // The intent goes to the existing main activity rather than a new one, so the same pager
        // shows the change.
        controller.newIntent(nextStarted(exams));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_enterprise)).isChecked());
        // The checked tab's text colour is compared with the unchecked home tab's.
        int selected = ((RadioButton) main.findViewById(R.id.rb_enterprise)).getCurrentTextColor();
        assertTrue(selected != ((RadioButton) main.findViewById(R.id.rb_home)).getCurrentTextColor()); // the checked tab stands out
        // A plain intent with no extras puts the pager back on page 0.
        controller.newIntent(new Intent(main, ClmMainActivity.class));
        assertEquals(0, pager.getCurrentItem());

        // Only ACTION_DOWN events are sent. The first gives the exit_one_more_click toast and
        // leaves the activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit_one_more_click), lastToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
