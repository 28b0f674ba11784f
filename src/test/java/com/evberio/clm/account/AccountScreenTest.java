/*
 * Drives a logged-in learner through the account screen: it checks the fields shown on opening,
 * then changes the head photo, the signature and the bound phone, and finally redoes the user
 * portrait. Child screens report back either as a result that the test hands over with
 * receiveResult, or as a new start of MyAccountActivity that controller.newIntent delivers to the
 * same screen instance. The server's own view is checked through ask with the login token.
 * drainStarted runs before each tap, so that nextStarted returns the start caused by that tap and
 * not an earlier one.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.AddArchivesActivity;
import com.evberio.clm.activity.me.SelectedArchivesInfoActivity;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.me.activity.BindPhoneActivity;
import com.evberio.clm.ui.me.activity.EditInfoActivity;
import com.evberio.clm.ui.me.activity.MyAccountActivity;
import com.evberio.clm.ui.photo.activity.PhotoActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The account screen: what it shows, the head photo, the signature, binding a phone, the portrait. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest extends AccountTestBase {

    /**
     * Reads a view's current text as a plain string; the id must name a TextView on the given
     * screen, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A single long flow, because each later step checks values that the earlier steps changed on
     * the same screen instance.
     */
    @Test
    public void showsAccountThenChangesHeadSignatureAndPhone() throws Exception {
        ClmMainActivity main = loginAs("learner");
        // Kept for the direct server queries below, which must act as the same logged-in user.
        String token = LoginUserUtils.getToken(main);
        // The controller is kept so that later returns from child screens can reach this same
        // instance through newIntent.
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class, new Intent(main, MyAccountActivity.class)).setup();
        MyAccountActivity account = controller.get();
        assertEquals("learner@huaxin.example", text(account, R.id.tv_email));
        assertEquals("每天进步一点点", text(account, R.id.tv_sign));
        assertEquals("销售主管", text(account, R.id.tv_jobs));
        assertEquals("市场部", text(account, R.id.tv_department));
        assertEquals("13800000001", text(account, R.id.tv_mobile));
        assertEquals("你可以更新您的用户画像啦~", text(account, R.id.tv_person_portrait));
        // Clears starts made while the screen was set up, so the next recorded start is the photo
        // picker.
        drainStarted(account);

        // head photo: the picker copies the chosen picture, the screen uploads it and points the user at it
        tap(account.findViewById(R.id.rl_edit));
        // The picker is started for a result, and its request intent is kept so the result can be
        // routed back to it.
        ShadowActivity.IntentForResult toPicker = Shadows.shadowOf(account).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), className(toPicker.intent));
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, toPicker.intent).setup().get();
        // On creation the picker itself asks the system for content, which the test answers in
        // place of a gallery.
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        // A real 8 by 8 PNG is written to the cache so the returned file URI points at a decodable
        // image.
        File picture = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(picker.isFinishing());
        // Hands the finished picker's result code and data to the account screen, as if it were
        // returning from the picker.
        Shadows.shadowOf(account).receiveResult(toPicker.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // The upload runs off the main thread, so the looper is run for up to five seconds until
        // the success toast appears.
        waitFor(() -> "头像上传成功".equals(lastToast()), 5000);
        assertEquals("头像上传成功", lastToast());
        // The server's user info now refers to an uploaded file, which shows that the user was
        // pointed at the new picture.
        assertTrue(ask("clm.user.info.get", token).contains("files/upload/"));

        // signature
        drainStarted(account);
        tap(account.findViewById(R.id.rl_sing));
        EditInfoActivity edit = open(nextStarted(account));
        EditText content = edit.findViewById(R.id.et_content);
        assertEquals("每天进步一点点", content.getText().toString());
        // A blank entry of one space is refused with the same toast as an empty field, and the
        // screen stays open.
        content.setText(" ");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入内容", lastToast());
        content.setText("学无止境");
        edit.findViewById(R.id.btn_save).performClick();
        // Saving ends by starting MyAccountActivity, not by setting a result, and it waits on the
        // server, hence awaitStarted.
        Intent back = awaitStarted(edit);
        assertEquals(MyAccountActivity.class.getName(), className(back));
        // Delivers that start to the existing screen, which must refresh its signature row from
        // it.
        controller.newIntent(back);
        assertEquals("学无止境", text(account, R.id.tv_sign));
        assertTrue(ask("clm.user.info.get", token).contains("\"sign\":\"学无止境\""));

        // phone: number check, a number someone else holds, the code check, then the bound number shows
        tap(account.findViewById(R.id.rl_mobile));
        BindPhoneActivity bind = open(nextStarted(account));
        EditText phone = bind.findViewById(R.id.et_phone), code = bind.findViewById(R.id.et_code);
        // Ten digits fail the local number check at once, with no server call, so the toast is
        // checked without waiting.
        phone.setText("2380000000");
        bind.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入正确的手机号", lastToast());
        phone.setText("13800000002");
        bind.findViewById(R.id.btn_get_code).performClick();
        // A well-formed number that another user already holds is refused by the server.
        waitFor(() -> "该手机号已被绑定".equals(lastToast()), 3000);
        assertEquals("该手机号已被绑定", lastToast());
        phone.setText("13900000009");
        bind.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> "验证码已发送".equals(lastToast()), 3000);
        // Reads the code the test server issued for this number, which stands in for the SMS the
        // user would get.
        String sent = server.lastVerifyCode("13900000009");
        assertNotNull(sent);
        // A two-digit code is refused locally with the screen's own code prompt.
        code.setText("12");
        bind.findViewById(R.id.btn_bind).performClick();
        assertEquals(bind.getString(R.string.et_auth), lastToast());
        // Picks a six-digit code sure to differ from the sent one: 222222 if the server sent
        // 111111, else 111111.
        code.setText(sent.equals("111111") ? "222222" : "111111");
        bind.findViewById(R.id.btn_bind).performClick();
        waitFor(() -> "验证码错误或已过期".equals(lastToast()), 3000);
        assertEquals("验证码错误或已过期", lastToast());
        code.setText(sent);
        bind.findViewById(R.id.btn_bind).performClick();
        // The start that binding makes carries the new number in the LoginUtils.DATA extra.
        back = awaitStarted(bind);
        assertEquals("13900000009", back.getStringExtra(LoginUtils.DATA));
        controller.newIntent(back);
        assertEquals("13900000009", text(account, R.id.tv_mobile));
        // shown again from the cache when the screen opens next
        MyAccountActivity reopened = open(new Intent(main, MyAccountActivity.class));
        // A new instance shows both changed values, so they outlive the screen that made them.
        assertEquals("13900000009", text(reopened, R.id.tv_mobile));
        assertEquals("学无止境", text(reopened, R.id.tv_sign));
    }

    /**
     * Reads the current portrait picks, submits a new choice, and checks that the old picks are
     * replaced rather than added to.
     */
    @Test
    public void portraitShownThenCompletedAgain() {
        ClmMainActivity main = loginAs("learner");
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class, new Intent(main, MyAccountActivity.class)).setup();
        MyAccountActivity account = controller.get();
        drainStarted(account);
        tap(account.findViewById(R.id.rl_person_portrait));
        // Awaited rather than taken at once, since the tap may have to fetch the picks before it
        // starts the next screen.
        Intent shown = awaitStarted(account);
        assertEquals(SelectedArchivesInfoActivity.class.getName(), className(shown));
        SelectedArchivesInfoActivity selected = open(shown);
        // The three picks the learner holds before the change, in list order.
        assertEquals(java.util.List.of("岗位序列：销售", "职级：中级", "业务线：零售"), texts(selected.findViewById(R.id.lv_selected)));
        selected.findViewById(R.id.btn_edit).performClick();
        Intent redo = nextStarted(selected);
        // The edit button marks the new screen with source 1.
        assertEquals(1, redo.getIntExtra("source", 0));
        AddArchivesActivity add = open(redo);
        ListView options = add.findViewById(R.id.lv_options);
        // All ten options are offered at once.
        assertEquals(10, options.getAdapter().getCount());
        // Submitting with nothing checked is refused.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请至少选择一项", lastToast());
        options.setItemChecked(1, true); // 岗位序列：技术
        options.setItemChecked(6, true); // 职级：高级
        add.findViewById(R.id.btn_submit).performClick();
        Intent back = awaitStarted(add);
        assertEquals(MyAccountActivity.class.getName(), className(back));
        // Submitting returns to the account screen with TYPE set to 2.
        assertEquals(2, back.getIntExtra(LoginUtils.TYPE, -1));
        controller.newIntent(back);
        // The portrait row keeps its prompt text after the change.
        assertEquals("你可以更新您的用户画像啦~", text(account, R.id.tv_person_portrait));
        tap(account.findViewById(R.id.rl_person_portrait));
        // Only the two new picks remain, so the submission replaced the earlier three.
        assertEquals(java.util.List.of("岗位序列：技术", "职级：高级"), texts(open(awaitStarted(account)).findViewById(R.id.lv_selected)));
    }
}
