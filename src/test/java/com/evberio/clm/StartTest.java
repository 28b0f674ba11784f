package com.evberio.clm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import com.evberio.clm.ui.guide.activity.GuidePageActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.splash.activity.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, guide on a first launch, login with a seed user, the main screen's home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    private static LoginActivity login(String account, String password) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(3500);
        Intent next = nextStarted(splash);
        if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            return typeAndLogin(open(next), account, password); // the guide shows once per version
        }
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        GuidePageActivity guide = open(next);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        settle(300);
        Button start = findButton(pager);
        start.performClick();
        Intent toLogin = nextStarted(guide);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        return typeAndLogin(open(toLogin), account, password);
    }

    private static LoginActivity typeAndLogin(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.account_layout).findViewById(R.id.et_input)).setText(account);
        ((EditText) activity.findViewById(R.id.password_layout).findViewById(R.id.et_input)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        settle(3000);
        return activity;
    }

    private static Button findButton(android.view.View v) {
        if (v instanceof Button && v.isShown()) return (Button) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((android.view.ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void firstLaunchGuideLoginAndHomeTabFromServer() {
        LoginActivity activity = login("learner", "123456");
        Intent toMain = nextStarted(activity);
        assertEquals(ClmMainActivity.class.getName(), toMain.getComponent().getClassName());
        ClmMainActivity main = open(toMain);
        settle(3000);
        String screen = String.join("|", texts(main.getWindow().getDecorView()));
        // A course of the server's latest list shows on the home tab.
        assertTrue(screen, screen.contains("最新课程"));
    }

    @Test
    public void wrongPasswordShowsServersError() {
        LoginActivity activity = login("learner", "wrong");
        assertNull(nextStarted(activity));
        assertTrue(lastToast(), lastToast().contains("密码"));
    }
}
