/*
 * Opens the system content chooser for an image, copies the chosen content into a new file in the
 * app's cache directory and finishes with that file's path. Cancelling, an empty result or a
 * failed copy finishes with RESULT_CANCELED.
 */
package com.evberio.clm.ui.photo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evberio.clm.ui.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image with the system chooser and returns a local copy of it. The result code is the
 * "requestCode" extra and the copy's path goes under "path".
 */
public class PhotoActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated activity waits for the chooser already open
        // instead of opening another.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        // Set first so any exit below that does not reach the success result reports cancel.
        setResult(RESULT_CANCELED);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The timestamp gives each pick its own file; the name ends in .jpg whatever format
            // was picked.
            File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
                // The result code is the caller's "requestCode" extra, or 100 when absent.
                setResult(getIntent().getIntExtra("requestCode", 100),
                        new Intent().putExtra("path", file.getAbsolutePath()));
            } catch (Exception e) {
                ToastUtil.showCustomToast(this, "图片读取失败");
            }
        }
        finish();
    }
}
