/*
 * Read-only holder of the company's industry code, kept as a string.
 */
package com.evberio.clm.service.user.entity;

/**
 * 企业信息：行业领域("1"时隐藏加入学习、分享和笔记)
 */
public class UserPackage {
    private String industry;

    public String getIndustry() {
        return industry;
    }
}
