/*
 * Checks the empty and error states. A "trial" user with no data sees each list's empty text the
 * expected number of times. With the base URL pointed where requests fail, the learning home and a
 * training detail show the network error in ly_load, and tapping ll_load after the URL is restored
 * loads the content. A pause and resume of the loaded learning home reloads it; with the URL
 * broken again, the error comes back until a retry succeeds. RequestUrlManager's base URL is
 * global, so each step sets it before the action that must see it.
 */
package com.evberio.clm.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.R;
import com.evberio.clm.activity.home.learn.LearnHomePageActivity;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.activity.home.learn.LearnTaskListActivity;
import com.evberio.clm.activity.home.learn.MySelfStudyActivity;
import com.evberio.clm.activity.home.test.TheTestTaskListActivity;
import com.evberio.clm.activity.home.training.TrainingListActivity;
import com.evberio.clm.activity.home.training.TrainingTaskListActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Empty lists of a user with nothing; the error state without the server, and its retry. */
@RunWith(RobolectricTestRunner.class)
public class StatesTest extends AppTestBase {

    static int count(List<String> texts, String text) {
        // Collections.frequency counts equal strings, so the same empty text shown in several
        // lists is counted once per list.
        return Collections.frequency(texts, text);
    }

    @Test
    public void listsOfAUserWithNothingShowTheirEmptyTexts() {
        ClmMainActivity main = loginAs("trial");
        main.findViewById(R.id.rb_enterprise).performClick();
        settle(1500);
        // Each of the enterprise pager's two pages shows the empty-task text, which gives a count
        // of 2.
        assertEquals(2, count(texts(main.findViewById(R.id.view_pager)), "暂时还没有任何任务哦~"));

        List<String> self = texts(open(new Intent(main, MySelfStudyActivity.class)).getWindow().getDecorView());
        assertTrue(self.contains("暂无任何自学~"));
        // 添加自学 is absent while the self-study list has no rows.
        assertTrue(!self.contains("添加自学")); // appears only once there are rows
        Object[][] tabs = {{LearnTaskListActivity.class, "暂无任何学习任务~"}, {TheTestTaskListActivity.class, "暂无考试任务~"},
                {TrainingTaskListActivity.class, "暂无培训任务~"}};
        for (Object[] tab : tabs) {
            Activity a = open(new Intent(main, (Class<?>) tab[0]));
            // Each of these task-list screens shows its empty text exactly three times.
            assertEquals(tab[1].toString(), 3, count(texts(a.getWindow().getDecorView()), (String) tab[1]));
        }
        assertTrue(texts(open(new Intent(main, TrainingListActivity.class)).getWindow().getDecorView()).contains("暂无任何培训任务~"));
    }

    @Test
    public void withoutTheServerLearnHomeAndTrainingDetailShowAnErrorThatATapRetries() {
        ClmMainActivity main = loginAs("learner");
        // From here on, every request to this base URL fails instead of reaching the test server.
        RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/"); // the network goes away
        Activity learn = open(new Intent(main, LearnHomePageActivity.class));
        NavigationUtils.openTrainTaskDetails(main, 902, "销售实战工作坊");
        Activity training = open(nextStarted(main));
        for (Activity a : new Activity[]{learn, training}) {
            // ly_load holds only the error text, and the training content is not shown.
            assertEquals(List.of("网络异常，请检查网络设置"), texts(a.findViewById(R.id.ly_load)));
            assertTrue(!texts(a.getWindow().getDecorView()).contains("大客户销售"));
        }

        // The server's own base URL is restored before the retries.
        RequestUrlManager.setUseServerUrl(server.getBaseUrl()); // and comes back
        learn.findViewById(R.id.ll_load).performClick();
        // Tapping ll_load retries the load on each screen.
        training.findViewById(R.id.ll_load).performClick();
        settle(1500);
        assertTrue(texts(learn.getWindow().getDecorView()).contains("新员工入职必修"));
        assertTrue(texts(training.getWindow().getDecorView()).contains("大客户销售"));

        // back on the loaded learning home, its reload fails; the retry then shows the page again
        RequestUrlManager.setUseServerUrl("http://127.0.0.1:1/app/");
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The pause and resume make the already loaded home reload, which fails with the URL
        // broken again.
        host.callActivityOnPause(learn);
        host.callActivityOnResume(learn);
        settle(1500);
        assertEquals(List.of("网络异常，请检查网络设置"), texts(learn.findViewById(R.id.ly_load)));
        RequestUrlManager.setUseServerUrl(server.getBaseUrl());
        learn.findViewById(R.id.ll_load).performClick();
        settle(1500);
        // After a successful retry, ly_load holds no text at all.
        assertEquals(List.of(), texts(learn.findViewById(R.id.ly_load)));
    }
}
