package com.evberio.clm.live;

import static org.junit.Assert.assertEquals;

import com.evberio.clm.AppTestBase;
import com.evberio.clm.service.live.LiveRoomMessageManager;
import com.evberio.message.MessageClient;
import com.evberio.message.entity.auth.LoginInfo;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entering a live room with a wrong chat password: the XMPP server refuses it, the client reports state 4. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomLoginTest extends AppTestBase {

    @Test
    public void wrongPasswordReportsInvalidLogin() {
        LiveRoomChatTest.hostRunsMessageService();
        MessageClient.getInstance().setLoginInfo(new LoginInfo("learner", "wrong"));
        List<Integer> states = new CopyOnWriteArrayList<>();
        MessageClient.getInstance().registerConnectionStateListener(states::add);
        new LiveRoomMessageManager(2001, "2001").enterLiveRoom();
        for (int i = 0; i < 50 && !states.contains(4); i++) settle(100);
        // connecting, connected, logging in, refused
        assertEquals(Arrays.asList(5, 6, 9, 4), states);
    }
}
