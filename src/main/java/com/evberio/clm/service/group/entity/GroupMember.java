/*
 * Public-field member record; GroupBean matches members by memberId alone.
 */
package com.evberio.clm.service.group.entity;

/**
 * 学习小组成员，role "O" 为组长
 */
public class GroupMember {
    public long memberId;
    public String memberName;
    public String photoPath;
    public String role;

    public GroupMember() {
    }
}
