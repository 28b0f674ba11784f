/*
 * Drives the login screen under Robolectric through the base class's helpers: each test types into
 * views, clicks, and reads back the last toast and the next started intent. The first test covers
 * the checks made before any request: empty fields, the login button's enabled state, the
 * show-password box and the account clear icon. The second follows the forgotten-password path
 * from the login screen through the code screen and the reset screen, then back to login. It reads
 * the issued code from the test server and ends by logging in with the old password and then the
 * new one.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.ForgetPwdActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.login.activity.ResetPwdActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's own checks, and a password reset through a verification code. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest extends AppTestBase {

    @Test
    public void emptyAccountOrPasswordIsRefusedBeforeTheServer() {
        // An empty account with a password filled is refused with the account hint toast, and the
        // button stays disabled.
        LoginActivity login = login("", "123456");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals(login.getString(R.string.account_input_tips), lastToast());
        // The account is now filled but the password is empty, so the password hint shows instead.
        typeAndLogin(login, "learner", "");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals(login.getString(R.string.password_input_tips), lastToast());
        // Neither refused attempt started any screen.
        assertNull(nextStarted(login));
        // typing both enables the button; clearing the account with its clear icon clears the password too
        input(login, R.id.password_layout).setText("123456");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        // the password shows while its box is checked
        android.widget.CheckBox look = login.findViewById(R.id.password_layout).findViewById(R.id.cb_look_password);
        assertEquals(android.view.View.VISIBLE, look.getVisibility());
        look.performClick();
        // Only the variation bits are compared, through TYPE_MASK_VARIATION, because the input
        // type also carries the class bits such as TYPE_CLASS_TEXT.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, input(login, R.id.password_layout).getInputType() & InputType.TYPE_MASK_VARIATION);
        look.performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, input(login, R.id.password_layout).getInputType() & InputType.TYPE_MASK_VARIATION);
        // This is the clear icon inside account_layout; the checks after it show that the password
        // box was emptied too and the button disabled again.
        login.findViewById(R.id.account_layout).findViewById(R.id.iv_clean).performClick();
        assertEquals("", input(login, R.id.password_layout).getText().toString());
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void forgotPasswordWithCodeThenLoginWithTheNewOne() {
        LoginActivity login = login("", "");
        login.findViewById(R.id.tv_forget_pwssword).performClick();
        ForgetPwdActivity forget = open(nextStarted(login));
        EditText account = forget.findViewById(R.id.pwd_phone_email_et), code = forget.findViewById(R.id.pwd_auth_et);
        account.setText("1380000");
        // A seven-digit account keeps the code button disabled, while the eleven-digit numbers
        // below let it be clicked.
        assertFalse(forget.findViewById(R.id.pwd_auth_btn).isEnabled());
        account.setText("13811112222"); // nobody's phone
        forget.findViewById(R.id.pwd_auth_btn).performClick();
        settle(1000);
        // settle gives the server's reply time to arrive; an unknown number gets the
        // not-registered toast.
        assertEquals("该账号未注册", lastToast());
        account.setText("13800000001");
        forget.findViewById(R.id.pwd_auth_btn).performClick();
        settle(1500);
        assertEquals("验证码已发送", lastToast());
        // Once a code has gone out, the button stays disabled while it counts down.
        assertFalse(forget.findViewById(R.id.pwd_auth_btn).isEnabled()); // counting down
        // The test server keeps the last code issued for each number, so the test can type the
        // real one later.
        String sent = server.lastVerifyCode("13800000001");
        assertNotNull(sent);

        code.setText("12a");
        forget.findViewById(R.id.pwd_commit_btn).performClick();
        // The malformed code "12a" is refused locally with the et_auth hint, so no wait is needed
        // before checking.
        assertEquals(forget.getString(R.string.et_auth), lastToast());
        // This picks a code certain to differ from the sent one: 111111, or 222222 when 111111 was
        // the code sent.
        code.setText(sent.equals("111111") ? "222222" : "111111");
        forget.findViewById(R.id.pwd_commit_btn).performClick();
        settle(1500);
        assertEquals("验证码错误或已过期", lastToast());
        assertNull(nextStarted(forget));

        code.setText(sent);
        forget.findViewById(R.id.pwd_commit_btn).performClick();
        settle(1500);
        Intent next = nextStarted(forget);
        assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());
        ResetPwdActivity reset = open(next);
        EditText pwd = reset.findViewById(R.id.et_new_pwd), confirm = reset.findViewById(R.id.et_confirm_pwd);
        // Both entries match, so only the six-character minimum fails here.
        pwd.setText("abc");
        confirm.setText("abc");
        reset.findViewById(R.id.btn_reset).performClick();
        assertEquals("密码长度不能少于6位", lastToast());
        pwd.setText("654321");
        confirm.setText("654320");
        reset.findViewById(R.id.btn_reset).performClick();
        assertEquals("两次输入的密码不一致", lastToast());
        confirm.setText("654321");
        reset.findViewById(R.id.btn_reset).performClick();
        settle(1500);
        assertEquals("密码重置成功", lastToast());
        Intent back = nextStarted(reset);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        // The old password 123456 no longer starts any screen, and the new one 654321 opens the
        // main screen.
        LoginActivity again = typeAndLogin(open(back), "learner", "123456");
        assertNull(nextStarted(again));
        typeAndLogin(again, "learner", "654321");
        assertEquals(ClmMainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    /**
     * Account and password layouts share the inner id et_input, so the outer layout id picks which
     * box is meant.
     */
    private static EditText input(Activity a, int layout) {
        return a.findViewById(layout).findViewById(R.id.et_input);
    }
}
