/*
 * Drives ScanCodeActivity by writing QR pictures into the cache directory and handing them over as
 * a picker result, so decoding runs on real pixels under NATIVE graphics mode. Started from the
 * home screen with TYPE 1, the screen treats the sign URL as training sign-in or enrolment and
 * answers each scan in a hint dialog. Before each new picture, scanned closes the previous hint
 * with its positive button. Started by another activity without TYPE, the screen returns the
 * decoded text as result_string and finishes. A refused camera permission also finishes it, with a
 * toast.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import com.evberio.clm.R;
import com.evberio.clm.activity.comm.ScanCodeActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The scan screen decoding pictures (the camera is a stand-in): training sign-in and enrolment, bad codes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeTest extends AccountTestBase {

    /**
     * Only this host and path count as a training code; the same path on another host is refused.
     */
    private static final String SIGN = "http://m.learning.example/activity/sign";

    @Test
    public void homeScanSignsInEnrolsAndRefusesBadCodes() throws Exception {
        ClmMainActivity main = loginAs("learner");
        drainStarted(main);
        tap(main.findViewById(R.id.fl_scan));
        Intent intent = nextStarted(main);
        assertEquals(1, intent.getIntExtra(LoginUtils.TYPE, 0));
        ScanCodeActivity scan = open(intent);

        // With type=replace, the first scan of training 902 signs in and every later scan answers
        // that the user has already signed in.
        assertEquals("培训签到成功", scanned(scan, SIGN + "?id=902&type=replace"));
        assertEquals("您已签到", scanned(scan, SIGN + "?id=902&type=replace"));
        assertEquals("您已签到", scanned(scan, SIGN + "?id=902&type=replace&from=app")); // a parameter after the type
        // type=sign enrols in training 901.
        assertEquals("培训报名成功", scanned(scan, SIGN + "?id=901&type=sign"));
        // A foreign host, a missing id and a missing type all get the same invalid-code hint.
        assertEquals("此二维码或者条形码无效", scanned(scan, "http://elsewhere.example/activity/sign?id=901&type=sign"));
        assertEquals("此二维码或者条形码无效", scanned(scan, SIGN + "?type=sign"));
        assertEquals("此二维码或者条形码无效", scanned(scan, SIGN + "?id=901"));
        // With null text the picture is plain white, so decoding fails and its own hint shows.
        assertEquals("解析二维码失败,请选择正确的二维码图片", scanned(scan, null));
        // The hint's negative button closes the scan screen.
        tap(hint().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void scanForACallerHandsTheTextBackAndRefusedCameraCloses() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent forCaller = new Intent(caller, ScanCodeActivity.class);
        ScanCodeActivity scan = open(forCaller);
        deliver(scan, picture(scan, "TRAIN-901"));
        assertTrue(scan.isFinishing());
        // The decoded text comes back with RESULT_OK.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(scan).getResultCode());
        assertEquals("TRAIN-901", Shadows.shadowOf(scan).getResultIntent().getStringExtra("result_string"));

        Shadows.shadowOf(scan.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        ScanCodeActivity refused = open(new Intent(caller, ScanCodeActivity.class));
        // The callback is called by hand with request code 0, and -1 is
        // PackageManager.PERMISSION_DENIED.
        refused.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("获取权限失败,请重试", lastToast());
        assertTrue(refused.isFinishing());
    }

    /** Decodes a picture holding the text (or no code when null) and returns the hint shown, then scans on. */
    private static String scanned(ScanCodeActivity scan, String text) throws Exception {
        AlertDialog before = hint();
        // Closes a hint still showing, so the wait below only ends once a hint shows again for
        // this picture.
        if (before != null && before.isShowing()) tap(before.getButton(DialogInterface.BUTTON_POSITIVE));
        deliver(scan, picture(scan, text));
        waitFor(() -> hint() != null && hint().isShowing(), 3000);
        // The screen stays open after each hint, so the same instance scans the next picture.
        assertFalse(scan.isFinishing());
        return ((TextView) hint().findViewById(android.R.id.message)).getText().toString();
    }

    /** The scan screen's hint dialog, once shown. */
    private static AlertDialog hint() {
        // Returns the first AlertDialog among those shown so far, or null before any has shown.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) return (AlertDialog) d;
        return null;
    }

    /** A picture the user picked, handed to the screen as the picker's result. */
    private static void deliver(ScanCodeActivity scan, File file) {
        // onActivityResult is protected, so it is reached by reflection on Activity, with request
        // code 1000, RESULT_OK and the file's URI as data.
        ReflectionHelpers.callInstanceMethod(Activity.class, scan, "onActivityResult", ClassParameter.from(int.class, 1000),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().setData(Uri.fromFile(file))));
    }

    /**
     * Gives each picture a new file name (code0.png, code1.png, and so on) for the whole test run.
     */
    private static int n;

    private static File picture(Activity a, String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            // Pixels set in QRCodeWriter's 200 by 200 matrix are painted black on the white
            // bitmap.
            for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) if (m.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        File file = new File(a.getCacheDir(), "code" + (n++) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
