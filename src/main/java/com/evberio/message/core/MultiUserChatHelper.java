package com.evberio.message.core;

import com.evberio.message.MessageClient;
import com.evberio.message.entity.msg.ChatMessage;
import com.evberio.message.entity.msg.MessageType;
import com.evberio.message.entity.msg.SessionType;

import org.jivesoftware.smack.packet.Message;

public final class MultiUserChatHelper {

    private MultiUserChatHelper() {
    }


    /**
     * build multi user message
     *
     * @param chatMsg chat message
     * @return MultiUser Message
     */
    public static Message buildMessage(ChatMessage chatMsg) {
        // Only body, from and to are copied. The message and session types of the ChatMessage are
        // not carried over.
        Message message = new Message();
        message.setBody(chatMsg.getMessageContent());
        message.setFrom(chatMsg.getFrom());
        message.setTo(chatMsg.getTo());
        return message;
    }

    /**
     * multi user message convert to chat message
     * @param message multi user message
     * @return chat message
     */
    public static ChatMessage convertChatMessage(Message message){
        // Every incoming room message becomes ChatRoom and Text, whatever its content.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setTo(message.getTo());
        chatMessage.setFrom(message.getFrom());
        chatMessage.setMessageContent(message.getBody());
        chatMessage.setSessionType(SessionType.ChatRoom);
        chatMessage.setMessageType(MessageType.Text);
        return chatMessage;
    }

    /**
     * create multi user room id
     *
     * @param roomId room id
     * @return room id;like:room@conference.serverName
     */
    public static String generateRoomId(String roomId) {
        return roomId + "@conference." + MessageClient.getInstance().getConnectionConfigure().getServiceName();
    }
}
