package com.evberio.message.entity.auth;

parcelable LoginInfo;
