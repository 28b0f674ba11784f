package com.evberio.clm.service;

/**
 * 业务层接口标识
 */
public interface BasicBiz {
}
