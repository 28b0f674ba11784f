package com.evberio.clm;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, guide on a first launch, login with a seed user, the main screen's home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchGuideLoginAndHomeTabFromServer() {
        ClmMainActivity main = loginAs("learner");
        String screen = String.join("|", texts(main.getWindow().getDecorView()));
        // The home tab shows the server's latest courses; the "me" tab its user.
        assertTrue(screen, screen.contains("最新课程|换一批|高效沟通的艺术"));
        assertTrue(screen, screen.contains("李明|部门：市场部"));
    }

    @Test
    public void wrongPasswordShowsServersError() {
        LoginActivity activity = login("learner", "wrong");
        assertNull(nextStarted(activity));
        assertTrue(lastToast(), lastToast().contains("密码"));
    }
}
