package com.evberio.clm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.evberio.clm.ui.splash.activity.SplashActivity;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app (README: mvn -B test -Dtest=AppHost): the server, the setting and the
 * permissions come from AppTestBase; this launches the launcher activity, lets the splash delay pass,
 * prints the activity now showing with its texts and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(3500);
        Intent next = nextStarted(splash);
        Activity showing = next == null ? splash : open(next);
        View v = showing.getWindow().getDecorView();
        System.out.println("Showing: " + showing.getClass().getName());
        System.out.println("Texts: " + texts(v));
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
