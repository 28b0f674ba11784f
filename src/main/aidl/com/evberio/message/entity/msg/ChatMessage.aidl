package com.evberio.message.entity.msg;

parcelable ChatMessage;
