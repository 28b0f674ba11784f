package com.evberio.clm.service.home.entity;

/**
 * 首页栏目
 */
public class HomeSubBean {
}
