package com.evberio.clm.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.evberio.clm.AppTestBase;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Small helpers of the start, account, me and settings tests. */
abstract class AccountTestBase extends AppTestBase {

    /** Runs the main looper until the condition holds, at most the given time. */
    static void waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps a view and lets the main looper run (ButterKnife takes one tap per looper turn). */
    static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the next activity the app starts and returns its intent, or null. */
    static Intent awaitStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(from)) != null, 5000);
        return next[0];
    }

    /** Forgets every start recorded so far. */
    static void drainStarted(Activity from) {
        while (nextStarted(from) != null) { }
    }

    static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The visible texts of the dialog shown last. */
    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return texts(d.getWindow().getDecorView());
    }

    /** Asks the server a method directly, as another client would. */
    static String ask(String method, String token) {
        try (InputStream in = new URL(server.getBaseUrl() + "router.do?method=" + method + "&token=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
