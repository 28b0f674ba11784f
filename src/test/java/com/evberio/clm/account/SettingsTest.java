/*
 * Drives MoreActivity and the screens it opens. Confirming logout starts the login screen in a
 * cleared task, resets the login preferences, and leaves the old token answered with 11001003 by
 * the server. Changing the password runs the local checks in order, then the server's old-password
 * check, and keeps the new password. Switches flip AppSetting values and icons, the update row
 * reports the latest version, and clearing cache deletes a cache file and changes the shown size.
 * Feedback refuses blank, overlong and emoji text before sending, and the version screen shows
 * versionName and links to a web page.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.setting.activity.ChangePwdActivity;
import com.evberio.clm.ui.setting.activity.FeedbackActivity;
import com.evberio.clm.ui.setting.activity.MoreActivity;
import com.evberio.clm.ui.setting.activity.VersionActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: its switches and rows, changing the password, feedback, version, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestBase {

    @Test
    public void logoutEndsTheLoginHereAndOnTheServer() throws Exception {
        ClmMainActivity main = loginAs("learner");
        // Taken before logout so the server can be asked with this token once logout has run.
        String token = com.evberio.clm.service.user.LoginUserUtils.getToken(main);
        MoreActivity more = open(new Intent(main, MoreActivity.class));
        drainStarted(more);
        more.findViewById(R.id.btn_exit_login).performClick();
        // dialogTexts is the failure message, so a failing run shows what the dialog held.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(more.getString(R.string.exit_login_tips)));
        // btn_right confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Intent next = awaitStarted(more);
        assertEquals(LoginActivity.class.getName(), className(next));
        // Exactly these two flags and no others, so the login screen starts a new task with
        // earlier screens cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Logout resets the isLogin flag and token in shared preferences.
        assertEquals(false, SharedPreferencesUtils.get(main, "isLogin", false));
        assertEquals("", SharedPreferencesUtils.get(main, "token", ""));
        // Polls until the user-info request made with the old token answers with 11001003.
        waitFor(() -> ask("clm.user.info.get", token).contains("11001003"), 3000);
        assertTrue(ask("clm.user.info.get", token).contains("11001003"));
    }

    @Test
    public void changePasswordChecksThenServerThenNewPasswordKept() {
        ClmMainActivity main = loginAs("learner");
        MoreActivity more = open(new Intent(main, MoreActivity.class));
        drainStarted(more);
        row(more, R.string.pwd_change_title).performClick();
        Intent intent = nextStarted(more);
        assertEquals(ChangePwdActivity.class.getName(), className(intent));
        ChangePwdActivity change = open(intent);
        EditText old = change.findViewById(R.id.et_old_pwd), pwd = change.findViewById(R.id.et_new_pwd), confirm = change.findViewById(R.id.et_confirm_pwd);
        View commit = change.findViewById(R.id.btn_commit);
        // With all three boxes empty, the first check to fail is the missing password.
        commit.performClick();
        assertEquals("请输入密码", lastToast());
        old.setText("123456");
        // The old password is filled and the new one has five characters, so the length check
        // fails before the match check.
        pwd.setText("12345");
        confirm.setText("12345");
        commit.performClick();
        assertEquals("新密码长度不能少于6位", lastToast());
        // The new password now has six characters, but confirm still holds "12345", so the match
        // check fails.
        pwd.setText("abcdef");
        commit.performClick();
        assertEquals("两次输入的新密码不一致", lastToast());
        confirm.setText("abcdef");
        // Every local check passes now; the server refuses the wrong old password and the screen
        // stays open.
        old.setText("000000");
        commit.performClick();
        waitFor(() -> "原密码错误".equals(lastToast()), 3000);
        assertEquals("原密码错误", lastToast());
        assertFalse(change.isFinishing());
        old.setText("123456");
        commit.performClick();
        waitFor(change::isFinishing, 3000);
        assertEquals("密码修改成功", lastToast());
        // The new password is kept under userPassword, and the server now logs the account in with
        // it, answering executeStatus 0.
        assertEquals("abcdef", SharedPreferencesUtils.get(main, "userPassword", ""));
        assertTrue(ask("clm.system.login&account=learner&password=abcdef", "").contains("\"executeStatus\":0"));
    }

    @Test
    public void switchesUpdateCheckAndClearCache() throws Exception {
        Activity start = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        File junk = new File(start.getCacheDir(), "junk.bin");
        // A 20 KB file in the cache directory gives clearing something to delete and a shown size
        // that must change.
        try (FileOutputStream out = new FileOutputStream(junk)) { out.write(new byte[20 * 1024]); }
        MoreActivity more = open(new Intent(start, MoreActivity.class));
        AppSetting setting = AppSetting.getInstance(more);

        // The starting value is read first, so the test works whichever way the switch starts.
        boolean push = setting.isReceivePush();
        ImageView pushSwitch = row(more, R.string.switch_push_title).findViewById(R.id.on_off);
        pushSwitch.performClick();
        assertEquals(!push, setting.isReceivePush());
        // The icon is checked by the resource it was created from: the off icon if push was on
        // before the click, the on icon otherwise.
        assertEquals(push ? R.mipmap.icon_switch_off : R.mipmap.icon_switch_on, org.robolectric.Shadows.shadowOf(pushSwitch.getDrawable()).getCreatedFromResId());
        boolean wifi = setting.getWifi3gValue();
        row(more, R.string.switch_not_wifi_title).findViewById(R.id.on_off).performClick();
        assertEquals(!wifi, setting.getWifi3gValue());

        row(more, R.string.online_update).performClick();
        // The update check answers by toast after the server replies, so the toast is polled for.
        waitFor(() -> "当前已是最新版本".equals(lastToast()), 3000);
        assertEquals("当前已是最新版本", lastToast());

        TextView size = row(more, R.string.clear_cache_title).findViewById(R.id.value_txt);
        String before = size.getText().toString();
        row(more, R.string.clear_cache_title).performClick();
        assertTrue(dialogTexts().contains(more.getString(R.string.warning_clear_cache)));
        // In the clear-cache dialog, btn_left confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // sizeText looks the row up again instead of reusing size, so it reads the row as
        // currently shown.
        waitFor(() -> !junk.exists() && !before.equals(sizeText(more)), 3000);
        assertFalse(junk.exists());
        assertNotEquals(before, sizeText(more));
    }

    @Test
    public void feedbackChecksThenSendsAndVersionLinksToItsPage() throws Exception {
        Activity start = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        MoreActivity more = open(new Intent(start, MoreActivity.class));
        drainStarted(more);
        row(more, R.string.feedback).performClick();
        FeedbackActivity feedback = open(nextStarted(more));
        EditText text = feedback.findViewById(R.id.moreText);
        View send = feedback.findViewById(R.id.sumbit_btn);
        // Whitespace alone counts as no content.
        text.setText("   ");
        send.performClick();
        assertEquals(feedback.getString(R.string.send_feedback_not_content), lastToast());
        // A 301-character char array is filled with one character, one over the 300 limit.
        text.setText(new String(new char[301]).replace('\0', '好'));
        send.performClick();
        assertEquals(feedback.getString(R.string.feedback_content_length_300), lastToast());
        text.setText("很好用\uD83D\uDE00");
        send.performClick();
        assertEquals(feedback.getString(R.string.input_emoji_tips), lastToast());
        assertFalse(feedback.isFinishing());
        text.setText("希望增加夜间模式");
        send.performClick();
        waitFor(feedback::isFinishing, 3000);
        assertEquals(feedback.getString(R.string.feedback_commit_success), lastToast());

        row(more, R.string.version_info).performClick();
        VersionActivity version = open(nextStarted(more));
        String shown = String.join("|", texts(version.getWindow().getDecorView()));
        // The screen must show the app's own versionName after the version prefix; all texts are
        // joined with "|" into the failure message.
        assertTrue(shown, shown.contains("版本号：" + version.getPackageManager().getPackageInfo(version.getPackageName(), 0).versionName));
        TextView link = version.findViewById(R.id.tv_url);
        link.performClick();
        Intent web = nextStarted(version);
        assertEquals(BaseWebViewActivity.class.getName(), className(web));
        assertTrue(web.getStringExtra("url").startsWith("http://"));
    }

    private static String sizeText(MoreActivity more) {
        return ((TextView) row(more, R.string.clear_cache_title).findViewById(R.id.value_txt)).getText().toString();
    }

    /** The clickable part of the settings row with the given name. */
    private static View row(MoreActivity more, int name) {
        // Only rows laid out as children of the ListView are searched.
        ListView list = more.findViewById(R.id.common_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's clickable part is non_space_view, and its name is in name_txt.
            View v = list.getChildAt(i).findViewById(R.id.non_space_view);
            TextView t = v.findViewById(R.id.name_txt);
            if (t.getText().toString().equals(more.getString(name))) return v;
        }
        // Fails the test with the row's name when no laid-out row shows it.
        throw new AssertionError("no row " + more.getString(name));
    }
}
