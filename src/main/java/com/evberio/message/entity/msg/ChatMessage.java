/*
 * Mutable chat message with sender, recipient, content and two type enums, filled through setters
 * and carried across Parcel boundaries. writeToParcel and CREATOR must keep the same field order:
 * three strings, then the message type code, then the session type code. The enums travel as int
 * codes and are mapped back through the enums' own lookup methods, so a null type is written as 0
 * and comes back as whatever those lookups return for 0.
 */
package com.evberio.message.entity.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天消息
 */
public class ChatMessage implements Parcelable {

    private String from;
    private String to;
    private String messageContent;
    private MessageType messageType;
    private SessionType sessionType;

    /**
     * CREATOR uses this no-argument constructor and then assigns the fields directly.
     */
    public ChatMessage() {
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The types travel as their int codes; an unset type is written as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(messageContent);
        dest.writeInt(messageType == null ? 0 : messageType.getType());
        dest.writeInt(sessionType == null ? 0 : sessionType.getType());
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            ChatMessage message = new ChatMessage();
            message.from = source.readString();
            message.to = source.readString();
            message.messageContent = source.readString();
            // The message type code is read before the session type code, as it was written;
            // swapping these two reads would mix up the two enums.
            message.messageType = MessageType.toMessageType(source.readInt());
            message.sessionType = SessionType.toSessionType(source.readInt());
            return message;
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
