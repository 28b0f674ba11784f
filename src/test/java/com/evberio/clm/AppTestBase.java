package com.evberio.clm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evberio.clm.service.protocol.RequestUrlManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import com.evberio.clm.ui.guide.activity.GuidePageActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.splash.activity.SplashActivity;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubserver.ReplacementServer;

/**
 * What the host does for the app in every test: the replacement server on this machine (one per JVM,
 * its data reset per test), the server-URL setting pointing at it, and the permissions the splash asks
 * for granted, as the user would.
 */
public abstract class AppTestBase {

    protected static ReplacementServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = new ReplacementServer(0);
            server.start();
        }
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("serverUrl", 0).edit().putString("url", server.getBaseUrl()).commit();
        RequestUrlManager.setUseServerUrl(server.getBaseUrl());
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CHANGE_NETWORK_STATE,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.DISABLE_KEYGUARD,
                android.Manifest.permission.WRITE_SETTINGS);
    }

    /** From the app's start (splash, the guide on a first launch) to the login screen, then logs in there. */
    protected static LoginActivity login(String account, String password) {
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

    protected static LoginActivity typeAndLogin(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.account_layout).findViewById(R.id.et_input)).setText(account);
        ((EditText) activity.findViewById(R.id.password_layout).findViewById(R.id.et_input)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        settle(3000);
        return activity;
    }

    protected static Button findButton(android.view.View v) {
        if (v instanceof Button && v.isShown()) return (Button) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((android.view.ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Logs in with a seed user (password 123456) from the app's start and opens the main screen. */
    protected static ClmMainActivity loginAs(String account) {
        LoginActivity activity = login(account, "123456");
        Intent toMain = nextStarted(activity);
        assertEquals(ClmMainActivity.class.getName(), toMain.getComponent().getClassName());
        ClmMainActivity main = open(toMain);
        settle(2000);
        return main;
    }

    /** Lets the main looper run, with the clock, until network replies have arrived. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the app started from the given one, or null. */
    protected static Intent nextStarted(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** The text of the toast shown last: its own text, or the texts of its custom view. */
    protected static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return String.join(" ", texts(toast.getView()));
    }

    /** Starts the activity the intent names, as the system would, and lets it load. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            A a = org.robolectric.Robolectric.buildActivity(cls, intent).setup().get();
            settle(1500);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every visible text on screen, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
