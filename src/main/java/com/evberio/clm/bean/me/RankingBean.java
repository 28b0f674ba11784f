/*
 * Read-only ranking row with an int order plus total time, score, credits, name, department name
 * and photo id as text.
 */
package com.evberio.clm.bean.me;

/**
 * 排行榜实体类
 *
 * totalTime, score and credits are numeric text; photoId is the head-photo URL.
 */
public class RankingBean {
    /**
     * The only int field, so an unset rank reads 0.
     */
    private int order;
    private String totalTime;
    private String score;
    private String credits;
    private String name;
    private String departmentName;
    private String photoId;

    public int getOrder() {
        return order;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getScore() {
        return score;
    }

    public String getCredits() {
        return credits;
    }

    public String getName() {
        return name;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPhotoId() {
        return photoId;
    }
}
