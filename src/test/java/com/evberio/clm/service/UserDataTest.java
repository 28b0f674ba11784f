/*
 * Checks login through UserBizImpl. A wrong password is rejected with its code. A right one stores
 * the token, user id, account, password and a user object in preferences, and a later call passes
 * with that token. A second test starts push and compares the ids it keeps with those the server
 * stored. The file also holds helpers used by the other service tests: Reply collects a callback's
 * outcome and polls until it arrives, and bizLogin logs in and returns the user.
 */
package com.evberio.clm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.PreObjectOperate;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.user.entity.UserAuth;
import com.evberio.push.PushManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login through UserBizImpl and what it stores; push registration. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest extends AppTestBase {

    /** What a first-stack call delivered. */
    static class Reply<T> implements ResponseCallback<T> {
        /**
         * Set on success; if ok and code are both still null after await, no answer came in time.
         */
        Response<T> ok;
        /**
         * Boxed so that null means no failure yet; it is set together with msg on failure.
         */
        Integer code;
        String msg;

        /**
         * Nothing is recorded on finish, since success or failure alone ends the wait.
         */
        public void onRequestFinish() {
        }

        public void onSuccess(Response<T> r) {
            ok = r;
        }

        public void onFailure(int c, String m) {
            code = c;
            msg = m;
        }

        Reply<T> await() {
            // Polls settle(100) up to 50 times, about five seconds, stopping early once either
            // outcome is set; on timeout it still returns this with both null.
            for (int i = 0; i < 50 && ok == null && code == null; i++) settle(100);
            return this;
        }
    }

    /** The context the app's singletons hold (set by AppControllerImpl.initialize at the first start). */
    static Context app() {
        return AppGlobalContext.getInstance().get();
    }

    static User bizLogin(String account, String password) {
        Reply<User> r = new Reply<>();
        UserBizImpl.getInstance().login(app(), account, password, r);
        r.await();
        // Returns the logged-in user, or null when the login failed or did not answer in time.
        return r.ok == null ? null : r.ok.getValues();
    }

    @Test
    public void wrongThenRightPasswordStoresTheUserAndItsToken() {
        Reply<User> wrong = new Reply<>();
        UserBizImpl.getInstance().login(app(), "learner", "654321", wrong);
        wrong.await();
        // The failure comes back with code 11001001 and a message about the password, and nothing
        // is marked as logged in.
        assertEquals(Integer.valueOf(11001001), wrong.code);
        assertTrue(wrong.msg, wrong.msg.contains("密码"));
        assertFalse(LoginUserUtils.isAlreadyLogin(app()));

        User user = bizLogin("learner", "123456");
        assertNotNull(user.getToken());
        assertEquals(user.getToken(), LoginUserUtils.getToken(app()));
        assertEquals(user.getUserId(), LoginUserUtils.getLoginUserId(app()));
        assertEquals("learner", LoginUserUtils.getAccount(app()));
        assertEquals("123456", LoginUserUtils.getPassword(app()));
        // what the converter saved to preferences, read back as the app reads it after a restart
        User stored = PreObjectOperate.get(app(), user.getUserId() + "_userInfo", User.class, false);
        assertEquals(user.getToken(), stored.getToken());
        assertEquals(user.getFullName(), stored.getFullName());
        // later calls carry the stored token and the server accepts it
        Reply<UserAuth> auth = new Reply<>();
        UserBizImpl.getInstance().userAuthority(auth);
        assertNotNull(auth.await().ok.getValues().getCompanyAuthority());
    }

    @Test
    public void startingPushRegistersTheClientWithTheServer() throws Exception {
        bizLogin("learner", "123456");
        PushManager.getInstance(app()).startPush();
        // settle lets the registration request finish before the stored ids are read.
        settle(1500);

        // The push ids are read from the push preferences file opened with mode 0, which is
        // MODE_PRIVATE.
        String pushUserId = app().getSharedPreferences("push", 0).getString("userId", null);
        assertNotNull(pushUserId);
        // Each id the client keeps must equal the field the server stored for the account.
        assertEquals(pushUserId, serverUserField("learner", "pushUserId"));
        assertEquals(app().getSharedPreferences("push", 0).getString("channelId", null),
                serverUserField("learner", "pushChannelId"));
    }

    /** A field of the server's stored user: the server has no call that reads push ids back. */
    static Object serverUserField(String account, String field) throws Exception {
        // Reflection reaches the test server's private store field, then its byAccount method,
        // then the named field of the returned user; any missing name throws and fails the test.
        java.lang.reflect.Field storeField = server.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        java.lang.reflect.Method byAccount = store.getClass().getDeclaredMethod("byAccount", String.class);
        byAccount.setAccessible(true);
        Object user = byAccount.invoke(store, account);
        java.lang.reflect.Field f = user.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(user);
    }
}
