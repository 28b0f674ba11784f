/*
 * Read-only holder for one course review: author name, photo path, review text, creation date as
 * text and an integer grade, exposed through getters only.
 */
package com.evberio.clm.service.resource.entity;

/**
 * 课程评论
 */
public class DiscussOneBean {
    private String userName;
    private String photoPath;
    private String remark;
    private String createDate;
    /**
     * An int field, so a grade that is never set reads as 0.
     */
    private int grade;

    public String getUserName() {
        return userName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getGrade() {
        return grade;
    }
}
