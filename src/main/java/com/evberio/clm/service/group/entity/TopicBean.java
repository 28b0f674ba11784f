/*
 * Public-field holder for a topic's image and thumbnail lists, linked courses and latest praisers.
 */
package com.evberio.clm.service.group.entity;

import java.util.List;

/**
 * 小组话题
 */
public class TopicBean {
    public List<String> images;
    public List<String> thumbnailImages;
    public List<CourseGroup> course;
    public List<PraiseUser> lastPraiser;

    /**
     * 点赞的人
     */
    public static class PraiseUser {
        public long userId;
        public String userName;

        /**
         * Builds a praiser from an id and a name in one call instead of a constructor plus two
         * field writes.
         */
        public static PraiseUser createPraiseUser(long userId, String userName) {
            PraiseUser praiseUser = new PraiseUser();
            praiseUser.userId = userId;
            praiseUser.userName = userName;
            return praiseUser;
        }
    }
}
