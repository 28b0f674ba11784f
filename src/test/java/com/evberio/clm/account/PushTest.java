/*
 * Logs in, then feeds PushManager.clickMessage one PushMessage per type code and checks the intent
 * each click starts. Each intent must name the expected screen class, carry from_receiver as true
 * and have FLAG_ACTIVITY_NEW_TASK set. The test then opens the two topic screens with group and
 * thread ids given as strings and checks the content the server filled in. Last, it opens the
 * message list from a push and checks that closing that screen starts the main screen.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.RankingActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupTopicActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsDetailActivity;
import com.evberio.clm.ui.message.activity.MessageListActivity;
import com.evberio.clm.ui.share.activity.ShareActivity;
import com.evberio.push.PushManager;
import com.evberio.push.PushMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Push notifications: a click opens the screen of its type; such a screen leads back to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AccountTestBase {

    @Test
    public void pushClicksOpenTheirScreens() {
        ClmMainActivity main = loginAs("learner");
        drainStarted(main);
        PushManager push = PushManager.getInstance(main);
        Bundle topic = new Bundle();
        topic.putString("groupId", "1901");
        topic.putString("threadId", "1911");
        // Each row pairs a type code with the screen its click must start; "c" and "T" both lead
        // to the main screen.
        Object[][] cases = {{"c", ClmMainActivity.class}, {"T", ClmMainActivity.class}, {"R", RankingActivity.class},
                {"n", MessageListActivity.class}, {"S", ShareActivity.class}, {"T_L", GroupTopicActivity.class}, {"t_d", TopicsDetailActivity.class}};
        for (Object[] c : cases) {
            push.clickMessage(new PushMessage((String) c[0], topic));
            Intent next = nextStarted(main);
            // The type code is the assertion message, so a failure names the case.
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), className(next));
            assertTrue(next.getBooleanExtra("from_receiver", false));
            // Only the NEW_TASK bit is tested, so other flags may be set alongside it.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // the topic screens take the ids of the push data, which come as text
        push.clickMessage(new PushMessage("T_L", topic));
        GroupTopicActivity topics = open(nextStarted(main));
        assertTrue(texts(topics.findViewById(R.id.lv_topic)).contains("本周客户拜访心得"));
        // Here the detail code is given as "T_D", while the table used "t_d".
        push.clickMessage(new PushMessage("T_D", topic));
        TopicsDetailActivity detail = open(nextStarted(main));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("分享三个拜访前的准备要点。"));

        // a screen opened by a push leads back to the main screen when it closes
        push.clickMessage(new PushMessage("N", new Bundle()));
        // Built with its own controller so it can be paused, stopped and destroyed after the back
        // press.
        ActivityController<MessageListActivity> mc = Robolectric.buildActivity(MessageListActivity.class, nextStarted(main)).setup();
        MessageListActivity messages = mc.get();
        waitFor(() -> texts(messages.findViewById(R.id.lv_message)).contains("学习任务提醒"), 3000);
        assertTrue(texts(messages.findViewById(R.id.lv_message)).contains("学习任务提醒"));
        messages.onBackPressed();
        mc.pause().stop().destroy();
        // The main screen intent is started from the message screen itself as it closes.
        assertEquals(ClmMainActivity.class.getName(), className(nextStarted(messages)));
    }
}
