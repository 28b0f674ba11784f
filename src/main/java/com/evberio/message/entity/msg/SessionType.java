package com.evberio.message.entity.msg;

/**
 * session type
 */
public enum  SessionType {

    /**
     * 单聊
     */
    Single(1),

    /**
     * 聊天室
     */
    ChatRoom(2),

    /**
     * 群聊
     */
    GroupChat(3);

    int sessionType;

    SessionType(int type){
        sessionType = type;
    }

    /**
     * 获取session type
     * @return int session type
     */
    public int getType(){
        return sessionType;
    }

    /**
     * convert int to SessionType
     * @param type session type
     * @return Session Type
     */
    public static SessionType toSessionType(int type){
        // An unknown code falls back to Single rather than null, so a bad value silently becomes a
        // one-to-one session.
        for (SessionType sessionType:SessionType.values()){
            if (sessionType.sessionType == type){
                return sessionType;
            }
        }
        return SessionType.Single;
    }
}
