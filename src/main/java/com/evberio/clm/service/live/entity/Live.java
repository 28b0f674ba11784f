package com.evberio.clm.service.live.entity;

/**
 * 直播
 */
public class Live {
}
