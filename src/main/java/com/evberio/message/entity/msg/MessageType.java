package com.evberio.message.entity.msg;

/**
 * Message Type
 */
public enum  MessageType {
    Text(1);

    /**
     * Message Type
     */
    int messageType;

    MessageType(int type){
        messageType = type;
    }

    /**
     * get message type
     * @return int type
     */
    public int getType(){
        return messageType;
    }

    /**
     * int type convert to MessageType
     * @param type int type
     * @return message type
     */
    public static MessageType toMessageType(int type){
        // Linear scan over the constants. An unknown code returns null, so callers must check the
        // result.
        for (MessageType messageType:MessageType.values()){
            if (messageType.messageType == type){
                return messageType;
            }
        }
        return null;
    }
}
