/*
 * Keeps a study group's ownership flag and its member list, with helpers to append, insert, find,
 * read and remove members. Every member helper goes through members(), which recreates the list
 * when it is null.
 */
package com.evberio.clm.service.group.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习小组
 */
public class GroupBean {
    /** 是否为自己创建 */
    private boolean owned;
    private List<GroupMember> members = new ArrayList<GroupMember>();

    public boolean isOwned() {
        return owned;
    }

    private List<GroupMember> members() {
        if (members == null) {
            members = new ArrayList<GroupMember>();
        }
        return members;
    }

    public void addMemberList(List<GroupMember> memberList) {
        members().addAll(memberList);
    }

    /**
     * 按memberId查找，没有时返回-1
     */
    public int indexForMember(GroupMember member) {
        List<GroupMember> list = members();
        // Linear scan that returns the first match: with member ids 7, 9, 9, a lookup of 9 gives
        // 1.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).memberId == member.memberId) {
                return i;
            }
        }
        return -1;
    }

    public void addMember(int index, GroupMember member) {
        members().add(index, member);
    }

    public void addMember(GroupMember member) {
        members().add(member);
    }

    public GroupMember getGroupMember(int index) {
        return members().get(index);
    }

    /**
     * List.remove matches with equals, which GroupMember does not override, so only this very
     * instance is removed and another object with the same memberId stays.
     */
    public void removeMember(GroupMember member) {
        members().remove(member);
    }
}
