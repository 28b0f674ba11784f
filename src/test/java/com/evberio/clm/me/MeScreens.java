package com.evberio.clm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.ui.home.activity.ClmMainActivity;

/** What the Me-area tests share: reaching a screen from the Me tab, tapping a text, reading a screen. */
abstract class MeScreens extends AppTestBase {

    /** Logs in as the learner, taps the Me tab's service cell with this title and opens what it starts. */
    protected static <A extends Activity> A fromMe(String title, Class<A> expected) {
        return fromMe(loginAs("learner"), title, expected);
    }

    /** Taps the Me tab's service cell with this title and opens what it starts. */
    protected static <A extends Activity> A fromMe(ClmMainActivity main, String title, Class<A> expected) {
        tap(main.findViewById(com.evberio.clm.R.id.rv_service), title);
        return next(main, expected);
    }

    /** Opens the activity the given one started last, checking its class. */
    protected static <A extends Activity> A next(Activity from, Class<A> expected) {
        Intent intent = nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Taps the visible view showing exactly this text: the nearest clickable view holding it. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" in " + texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle(1500);
    }

    /** Taps a view and lets the main looper run (ButterKnife takes the next tap only after that). */
    protected static void click(View v) {
        v.performClick();
        settle(300);
    }

    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The visible texts of a pager's page i. */
    protected static String page(android.support.v4.view.ViewPager pager, int i) {
        return String.join("|", texts(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()));
    }

    /** The visible texts of the activity's window, joined by "|". */
    protected static String screen(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }
}
