/*
 * Tests where the app's launch leads, by building the splash screen in Robolectric and reading the
 * intent it starts next. launch() builds a fresh SplashActivity, lets its delay pass and hands
 * back that intent, so one test can check the route again after each change of state. Several
 * things carry over from one launch to the next within a test: the login, the portrait the server
 * holds for the user, and the version code kept in AppSetting. The second test relies on that
 * carry-over, checking the route again after each step.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.AddArchivesActivity;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.guide.activity.GuidePageActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.clm.ui.splash.activity.SplashActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Where the app's start leads: refused permissions, a login kept, an unfinished portrait, a new version's guide. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest extends AccountTestBase {

    /**
     * Each call builds a new SplashActivity and runs it through setup, so every launch routes
     * afresh from whatever login, portrait and version state is stored at that moment.
     */
    private static Intent launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The condition never holds, so the wait runs to its full 3300 ms and the splash's delayed
        // routing has started its next screen before that intent is read.
        waitFor(() -> false, 3300);
        return nextStarted(splash);
    }

    @Test
    public void refusedPermissionsStillLeadOn() {
        // Denying these three permissions makes the splash request them at start, which gives the
        // test a permission request to answer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(splash).getLastRequestedPermission();
        // The answer array is sized from the request itself, so it still matches if the splash
        // asks for more or fewer permissions.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED); // the user refuses them all
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        // The refusal is followed by a shorter wait than launch() uses, enough for the routing
        // that follows the permission answer.
        waitFor(() -> false, 2300);
        // Refusing every permission does not stop the app: with nothing else stored, the guide
        // comes next.
        assertEquals(GuidePageActivity.class.getName(), className(nextStarted(splash)));
    }

    @Test
    public void unfinishedPortraitFirstThenMainAndTheGuideOfANewVersion() {
        // Logging in as "newbie" starts the portrait form rather than the main screen, which the
        // next assertion checks.
        LoginActivity login = login("newbie", "123456");
        Intent portrait = nextStarted(login);
        assertEquals(AddArchivesActivity.class.getName(), className(portrait));
        // A fresh launch while the portrait is still unfinished routes to the same form instead of
        // the main screen.
        assertEquals(AddArchivesActivity.class.getName(), className(launch())); // kept at the next start

        AddArchivesActivity add = open(portrait);
        ListView options = add.findViewById(R.id.lv_options);
        // One option is checked before submitting, so the form has an answer to send.
        options.setItemChecked(0, true);
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals(ClmMainActivity.class.getName(), className(awaitStarted(add)));
        // The server is asked for the user's info with the stored token, to prove the submitted
        // category reached it and was not kept only on the device.
        assertTrue(ask("clm.user.info.get", LoginUserUtils.getToken(add)).contains("\"orgPortraitCategory\":\"1\""));
        // With the portrait done and the login kept, a launch now goes straight to the main
        // screen.
        assertEquals(ClmMainActivity.class.getName(), className(launch()));

        // an update: the guide shows once more, and its last page leads to the main screen
        AppSetting.getInstance(add).setAppVersionCode(0);
        // Version code 0 is lower than the running build's, so this launch opens the guide again.
        GuidePageActivity guide = open(launch());
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(android.view.View.VISIBLE, guide.findViewById(R.id.ll_guide_group).getVisibility());
        // Jumping without animation lands on the third page at once; on that page the indicator
        // group is hidden.
        pager.setCurrentItem(2, false);
        // The short settle lets the page change callbacks run before visibility is read.
        settle(200);
        assertEquals(android.view.View.GONE, guide.findViewById(R.id.ll_guide_group).getVisibility());
        findButton(pager).performClick();
        // The guide's button starts the main screen, since the user is still logged in.
        assertEquals(ClmMainActivity.class.getName(), className(nextStarted(guide)));
        // A further launch skips the guide: the version seen is stored again once the guide has
        // been passed.
        assertEquals(ClmMainActivity.class.getName(), className(launch()));
    }
}
