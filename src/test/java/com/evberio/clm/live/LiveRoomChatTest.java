/*
 * Runs the app's live-room chat client against a real XMPP server. The app side binds to the
 * message service that hostRunsMessageService provides and enters the room through
 * LiveRoomMessageManager. A second account joins the same multi-user chat over a plain Smack
 * connection. Chat bodies are LiveMessage objects encoded as JSON. Polling loops call settle so
 * that the main looper runs while network threads deliver messages.
 */
package com.evberio.clm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import com.evberio.clm.AppTestBase;
import com.evberio.clm.service.live.LiveRoomMessageManager;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.service.live.entity.LiveMessageBody;
import com.evberio.message.MessageClient;
import com.evberio.message.entity.auth.LoginInfo;
import com.evberio.message.service.MessageService;
import com.google.gson.Gson;
import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Live-room chat against the XMPP server of stubs/xmpp (start.sh): the app's user enters room 2001 through
 * LiveRoomMessageManager; a second seed user on another device (a plain client here, since the app holds
 * one connection per process) is in the same room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomChatTest extends AppTestBase {

    /**
     * One Gson instance both encodes the messages the second account sends and decodes what the
     * app sends.
     */
    private final Gson gson = new Gson();

    @Test
    public void chatMessagesPassBetweenTwoUsersInTheRoomAndMalformedOneIsDropped() throws Exception {
        login("learner", "123456");
        // The service binding must be in place before the manager enters the room. The trust-store
        // properties it sets must also be set before the second connection below opens TLS.
        hostRunsMessageService();
        // SecurityMode.required makes this connection refuse to proceed without TLS, so it depends
        // on the trust store set above.
        XMPPTCPConnection teacher = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setHost("127.0.0.1").setPort(5222)
                .setServiceName("127.0.0.1").setUsernameAndPassword("teacher", "123456").setResource("other").build());
        teacher.connect().login();
        try {
            // The room address is the room number at the conference service.
            MultiUserChat room = MultiUserChatManager.getInstanceFor(teacher).getMultiUserChat("2001@conference.127.0.0.1");
            BlockingQueue<Message> teacherGot = new LinkedBlockingQueue<>();
            // The listener runs on Smack's threads. A blocking queue lets the test wait for a
            // message with a timeout.
            room.addMessageListener(teacherGot::add);
            room.join("张老师");

            MessageClient.getInstance().setLoginInfo(new LoginInfo("learner", "123456"));
            LiveRoomMessageManager manager = new LiveRoomMessageManager(2001, "2001");
            // The callback can run on another thread while the test reads the list, hence a
            // copy-on-write list.
            List<LiveMessage> learnerGot = new CopyOnWriteArrayList<>();
            manager.setLiveMessageCallback(learnerGot::add);
            manager.enterLiveRoom();
            // Waits up to 50 × 100 ms = 5 s for the app user to appear as the room's second
            // occupant.
            for (int i = 0; i < 50 && room.getOccupantsCount() < 2; i++) settle(100);
            assertEquals(2, room.getOccupantsCount());
            // Joining ends with the room's subject, a message without body: it reaches the callback as null.
            for (int i = 0; i < 20 && learnerGot.isEmpty(); i++) settle(100);
            // Clearing the list drops the subject's null entry, so that only chat messages are
            // counted from here.
            learnerGot.clear();

            room.sendMessage("{not json");
            room.sendMessage(gson.toJson(liveMessage(LiveMessage.MSG_GROUP_CHAT, "欢迎大家", "张老师", 3)));
            for (int i = 0; i < 50 && learnerGot.isEmpty(); i++) settle(100);
            // The extra settle gives any entry caused by the malformed body time to arrive. A size
            // of one then shows that the malformed body was dropped rather than passed on.
            settle(200);
            assertEquals(1, learnerGot.size());
            LiveMessage in = learnerGot.get(0);
            assertEquals(LiveMessage.MSG_GROUP_CHAT, in.getMessageType());
            assertEquals("欢迎大家", in.getBodyContext().getContext());
            assertEquals("张老师", in.getBodyContext().getUserName());

            manager.sendLiveMessage(LiveMessage.MSG_GROUP_CHAT, "老师好");
            // The room also delivers the second account's own messages, so polling skips any
            // sender whose nickname does not match. Each poll gives up after 5 s, and out stays
            // null if nothing matches.
            Message out = teacherGot.poll(5, TimeUnit.SECONDS);
            while (out != null && !out.getFrom().endsWith("/李明")) out = teacherGot.poll(5, TimeUnit.SECONDS);
            assertNotNull(out);
            LiveMessage sent = gson.fromJson(out.getBody(), LiveMessage.class);
            assertEquals(LiveMessage.MSG_GROUP_CHAT, sent.getMessageType());
            assertEquals("老师好", sent.getBodyContext().getContext());
            assertEquals("李明", sent.getBodyContext().getUserName());
            // The user id comes from the app login; the live id comes from the manager's
            // constructor argument.
            assertEquals(1, sent.getBodyContext().getUserId());
            assertEquals(2001, sent.getBodyContext().getLiveId());
        } finally {
            // Disconnecting in finally closes the second connection even when an assertion fails.
            teacher.disconnect();
        }
    }

    /**
     * Builds the JSON shape the app parses, with the action equal to the message type and the live
     * id fixed to the room's.
     */
    private static LiveMessage liveMessage(int type, String text, String userName, long userId) {
        LiveMessageBody body = new LiveMessageBody();
        body.setAction(type);
        body.setContext(text);
        body.setUserName(userName);
        body.setUserId(userId);
        body.setLiveId(2001);
        LiveMessage message = new LiveMessage();
        message.setMessageType(type);
        message.setBodyContext(body);
        return message;
    }

    /**
     * The host's part: trust the XMPP server's certificate (made by stubs/xmpp/start.sh), and do the
     * system's part of bindService, creating the message service and handing its binder to whoever binds.
     */
    static void hostRunsMessageService() {
        // JSSE reads these properties when the default SSL context is first created, so they must
        // be set before the process opens any TLS connection.
        System.setProperty("javax.net.ssl.trustStore", new File("target/xmpp/truststore.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        Application app = RuntimeEnvironment.getApplication();
        // Building the service through Robolectric runs its create step before its binder is
        // taken.
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        // From here on, any bindService call for this component receives this binder, doing the
        // part the system would do.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
                service.onBind(new Intent(app, MessageService.class)));
    }
}
