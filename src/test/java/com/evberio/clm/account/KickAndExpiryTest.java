/*
 * Runs one learner through three server-side endings of a login, logging in again after each. A
 * kick during a message-list request leads to the kick hint screen, clears isLogin and, from the
 * dialog's left button, starts login in a new, cleared task. An expiry during the same request
 * goes straight to login and empties the stored token. A kick during the course search shows the
 * kick dialog on the search screen itself, whose left button also leads to login.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.AccountKickHintActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A login ended by the server: kicked by another device, or expired; on both request stacks. */
@RunWith(RobolectricTestRunner.class)
public class KickAndExpiryTest extends AccountTestBase {

    /**
     * The three cases share one session chain, so each round depends on the re-login that ends the
     * one before.
     */
    @Test
    public void kickedOrExpiredLoginLeadsBackToLogin() {
        ClmMainActivity main = loginAs("learner");
        drainStarted(main);

        // kicked, on an envelope call: the hint, then login in a fresh task
        server.kickAccount("learner");
        // Opening the message list makes the first request after the kick, and that request's
        // reply triggers the hint.
        MessageListActivity messages = open(new Intent(main, MessageListActivity.class));
        Intent hint = awaitStarted(messages);
        assertEquals(AccountKickHintActivity.class.getName(), className(hint));
        AccountKickHintActivity kick = open(hint);
        // The stored login flag is already cleared by the time the hint screen opens.
        assertEquals(false, SharedPreferencesUtils.get(main, "isLogin", false));
        assertTrue(dialogTexts().contains(kick.getString(R.string.account_kick_hint_text)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Intent toLogin = awaitStarted(kick);
        assertEquals(LoginActivity.class.getName(), className(toLogin));
        // The flags must be exactly these two, so the login screen starts a fresh task with the
        // old screens removed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toLogin.getFlags());

        // expired, on an envelope call: straight to login
        LoginActivity login = typeAndLogin(open(toLogin), "learner", "123456");
        main = open(nextStarted(login));
        drainStarted(main);
        // Expiry is set only after the new main screen is open, so that login itself is not
        // affected.
        server.expireAccount("learner");
        messages = open(new Intent(main, MessageListActivity.class));
        // An expired login shows no hint screen; the message list starts login directly.
        assertEquals(LoginActivity.class.getName(), className(awaitStarted(messages)));
        // The stored token is cleared to an empty string.
        assertEquals("", SharedPreferencesUtils.get(main, "token", ""));

        // on a bean call (the course search): the kick dialog on the screen itself
        login = typeAndLogin(open(toLogin), "learner", "123456");
        main = open(nextStarted(login));
        server.kickAccount("learner");
        // No drain after this login, since only the search screen's own starts are checked below.
        SearchActivity search = open(new Intent(main, SearchActivity.class));
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("沟通");
        search.findViewById(R.id.tv_search).performClick();
        // The search reply arrives asynchronously, so the looper runs until the latest dialog
        // holds the kick text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains(search.getString(R.string.account_kick_hint_text)), 5000);
        assertTrue(dialogTexts().contains(search.getString(R.string.account_kick_hint_text)));
        assertEquals(false, SharedPreferencesUtils.get(main, "isLogin", false));
        // Clears the search screen's earlier starts so that the next one awaited is the login
        // screen.
        drainStarted(search);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertEquals(LoginActivity.class.getName(), className(awaitStarted(search)));
    }
}
