package com.evberio.push;

/**
 * 推送注册信息，各推送渠道有各自的子类
 */
public abstract class PushRegister {
}
