package com.evberio.clm.course;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** What the course tests share: a signed-in course screen and lookups of texts to tap. */
abstract class CourseScreens extends AppTestBase {

    /** Signs in on the login screen, then opens the course the way the app's course lists do. */
    static CourseDetailActivity openCourse(String account, long courseId) {
        return open(NavigationUtils.buildCourseDetailsIntent(signIn(account), courseId, "Q", "C"));
    }

    static LoginActivity signIn(String account) {
        return typeAndLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), account, "123456");
    }

    static String screen(Activity a) {
        return String.join("|", texts(a.getWindow().getDecorView()));
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void tap(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError(text + " not in " + texts(root));
        v.performClick();
    }

    /** Taps the text or, when the text itself takes no tap, the row around it. */
    static void tapText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError(text + " not in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AbsListView) { // a row of a list or grid
                android.widget.AbsListView list = (android.widget.AbsListView) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the list row that shows the text, as a finger on the row would. */
    static void tapRow(android.widget.AbsListView list, String text) {
        for (int p = 0; p < list.getCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (findText(row, text) != null) {
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            list.setSelection(p); // scroll on, as a finger would
            settle(50);
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Taps a view inside a list that shows the text, scrolling the list to it. */
    static void tapIn(android.widget.AbsListView list, String text) {
        for (int p = 0; p < list.getCount(); p++) {
            list.setSelection(p);
            settle(50);
            View v = findText(list, text);
            if (v != null) { v.performClick(); return; }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    static void tapPopup(String text) {
        tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }
}
