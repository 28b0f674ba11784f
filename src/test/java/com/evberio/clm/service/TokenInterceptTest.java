/*
 * Checks that two server error codes, on any call through the first stack, are handled by app-wide
 * intercepts instead of reaching the caller's callback. An expired token logs the user out, clears
 * the cached user info and starts LoginActivity with the task cleared. A kicked account is logged
 * out and the kick hint is started. Both cases run after draining the activities the login
 * started, so each check reads only the intent the intercept started.
 */
package com.evberio.clm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.UserAuth;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.login.activity.AccountKickHintActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The intercepts AppControllerImpl registers: an expired token (11001003) and a kicked one (11001015)
 * on any first-stack call. One method: the intercepts keep the context of the app's first start.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenInterceptTest extends AppTestBase {

    @Test
    public void expiredTokenOpensLoginAndKickedTokenOpensTheHint() {
        loginAs("learner");
        assertTrue(LoginUtils.isLogin(UserDataTest.app()));
        assertNotNull(CacheUtils.getUserInfo(UserDataTest.app()));
        // Drains the intents queued while logging in, so the next one read is the intercept's.
        while (nextStarted() != null) {
        }

        server.expireAccount("learner");
        UserDataTest.Reply<UserAuth> r = new UserDataTest.Reply<>();
        UserBizImpl.getInstance().userAuthority(r);
        // settle lets the failed reply reach the intercept and lets its activity start be
        // recorded.
        settle(1500);
        assertNull(r.code); // the intercept handles it instead of the caller
        assertFalse(LoginUtils.isLogin(UserDataTest.app()));
        assertFalse(LoginUserUtils.isAlreadyLogin(UserDataTest.app()));
        assertNull(CacheUtils.getUserInfo(UserDataTest.app()));
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the existing task's activities are cleared before the
        // login activity starts.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Logs in again below the screens, so the second call carries a fresh token that the
        // server then marks as kicked.
        UserDataTest.bizLogin("learner", "123456");
        server.kickAccount("learner");
        UserBizImpl.getInstance().userAuthority(r = new UserDataTest.Reply<>());
        settle(1500);
        assertNull(r.code);
        assertFalse(LoginUserUtils.isAlreadyLogin(UserDataTest.app()));
        assertEquals(AccountKickHintActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Pops the next activity intent Robolectric recorded for the application, or null once none
     * are left.
     */
    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
