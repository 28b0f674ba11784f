package com.evberio.message;

import com.evberio.message.IConnectionListener;
import com.evberio.message.IMessageReceiveListener;
import com.evberio.message.entity.auth.LoginInfo;
import com.evberio.message.entity.msg.ChatMessage;

interface IMessageService {
    void login(in LoginInfo loginInfo);
    void logout();
    void enterRoom(String roomId, String nickName, String password);
    void exitRoom(String roomId);
    void sendRoomMessage(in ChatMessage message);
    void setConnectionStateListener(IConnectionListener listener);
    void setRoomMessageReceiveListener(IMessageReceiveListener listener);
}
