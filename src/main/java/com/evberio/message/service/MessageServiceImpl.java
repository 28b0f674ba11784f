/*
 * Binder side of IMessageService. Login, logout and the connection-state listener are passed to
 * the MessageConnectionManager singleton. Chat rooms are handled here through Smack's
 * MultiUserChatManager on the manager's current connection, after MultiUserChatHelper expands
 * short room ids to full room addresses. Incoming room messages go through one Smack listener, are
 * converted to ChatMessage and passed to the single registered receive listener. Room calls need a
 * logged-in connection, and login returns before the connection is made.
 */
package com.evberio.message.service;

import android.content.Context;
import android.os.RemoteException;

import com.evberio.message.IConnectionListener;
import com.evberio.message.IMessageReceiveListener;
import com.evberio.message.IMessageService;
import com.evberio.message.core.MessageConnectionManager;
import com.evberio.message.core.MultiUserChatHelper;
import com.evberio.message.entity.auth.LoginInfo;
import com.evberio.message.entity.msg.ChatMessage;
import com.evberio.message.utils.MessageLog;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

public class MessageServiceImpl extends IMessageService.Stub {

    private static final String TAG = "MessageServiceImpl";

    private WeakReference<Context> mContextRef;

    private MessageConnectionManager mMessageConnectionManager;

    /**
     * Null until setRoomMessageReceiveListener is called; one client at a time receives room
     * messages.
     */
    private IMessageReceiveListener mChatRoomMsgListener;

    /**
     * 聊天室消息接收监听回调
     */
    private MessageListener mSmackChatRoomMessageListener = new MessageListener() {
        @Override
        public void processMessage(Message message) {
            try {
                // Messages arriving before a listener is set are dropped, and a RemoteException
                // from a dead client is ignored.
                if (mChatRoomMsgListener != null) {
                    mChatRoomMsgListener.onReceiveMessage(MultiUserChatHelper.convertChatMessage(message));
                }
            } catch (RemoteException e) {
                //ignore
            }
        }
    };

    MessageServiceImpl(Context context) {
        mContextRef = new WeakReference<>(context);
        mMessageConnectionManager = MessageConnectionManager.getInstance(context);
        loadManager();
    }

    private void loadManager() {
        try {
            // Loading the class by name runs its static initializer before the first room call.
            Class.forName(MultiUserChatManager.class.getName());
        } catch (ClassNotFoundException e) {
            MessageLog.e(TAG, "Class not found.", e);
        }
    }

    private MultiUserChatManager getMultiUserChatManager() {
        // Looks up the manager for the connection current at call time, so a connection recreated
        // after logout gets its own manager.
        return MultiUserChatManager.getInstanceFor(mMessageConnectionManager.getXMPPConnection());
    }

    @Override
    public void login(LoginInfo loginInfo) throws RemoteException {
        // Returns once the attempt is queued; the outcome arrives through the connection-state
        // listener.
        mMessageConnectionManager.connect(loginInfo);
    }

    @Override
    public void logout() throws RemoteException {
        mMessageConnectionManager.logout();
    }

    @Override
    public void enterRoom(String roomId, String nickName, String password) throws RemoteException {
        try {
            MultiUserChat mMultiUserChat = getMultiUserChatManager()
                    .getMultiUserChat(MultiUserChatHelper.generateRoomId(roomId));
            // Added before joining so messages delivered during the join reach the listener.
            mMultiUserChat.addMessageListener(mSmackChatRoomMessageListener);
            DiscussionHistory discussionHistory = new DiscussionHistory();
            // History since the current time asks the room not to replay older messages on join.
            discussionHistory.setSince(new Date());
            // Waits up to 30000 ms for the join reply; failures are only logged, so the caller
            // gets no error.
            mMultiUserChat.join(nickName, password, discussionHistory, 30000L);
        } catch (SmackException | XMPPException.XMPPErrorException e) {
            MessageLog.e(TAG, String.format("Join room failed, roomId:%s", roomId), e);
        }
    }

    @Override
    public void exitRoom(String roomId) throws RemoteException {
        try {
            MultiUserChat mMultiUserChat = getMultiUserChatManager()
                    .getMultiUserChat(MultiUserChatHelper.generateRoomId(roomId));
            // Only a NotConnectedException is caught here and logged.
            mMultiUserChat.leave();
        } catch (SmackException.NotConnectedException e) {
            MessageLog.e(TAG, String.format("Message cannot connection to server,roomId:%s", roomId), e);
        }
    }

    @Override
    public void sendRoomMessage(ChatMessage roomMsg) throws RemoteException {
        // The message's to field holds the short room id; here it becomes room@conference.<service
        // name>.
        String multiUserChatId = MultiUserChatHelper.generateRoomId(roomMsg.getTo());
        MultiUserChat multiUserChat = getMultiUserChatManager().getMultiUserChat(multiUserChatId);
        Message multiUserMessage = MultiUserChatHelper.buildMessage(roomMsg);
        try {
            // A send that fails for lack of a connection is only logged.
            multiUserChat.sendMessage(multiUserMessage);
        } catch (SmackException.NotConnectedException e) {
            MessageLog.e(TAG, "Send multiUser message failed.", e);
        }
    }

    @Override
    public void setConnectionStateListener(IConnectionListener listener) throws RemoteException {
        mMessageConnectionManager.setConnectionListener(listener);
    }

    @Override
    public void setRoomMessageReceiveListener(IMessageReceiveListener listener) throws RemoteException {
        // Replaces any earlier listener.
        mChatRoomMsgListener = listener;
    }
}
