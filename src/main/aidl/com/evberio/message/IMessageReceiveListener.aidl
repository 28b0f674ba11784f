package com.evberio.message;

import com.evberio.message.entity.msg.ChatMessage;

interface IMessageReceiveListener {
    void onReceiveMessage(in ChatMessage message);
}
