package com.evberio.message.entity.msg;

public final class MessageBuilder {

    private MessageBuilder() {
        //ignore
    }

    /**
     * 创建消息
     * @param from from
     * @param to to
     * @param sessionType session
     * @param messageContent content
     * @return 创建聊天消息对象
     */
    public static ChatMessage createTextMessage(String from,String to,
                                                SessionType sessionType,String messageContent) {
        // The type is always Text, and nothing is validated, so null arguments pass straight
        // through.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageType(MessageType.Text);
        chatMessage.setSessionType(sessionType);
        chatMessage.setFrom(from);
        chatMessage.setTo(to);
        chatMessage.setMessageContent(messageContent);
        return chatMessage;
    }
}
