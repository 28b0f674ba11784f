/*
 * Recommended course row with ids, origin type, logo path, post and position text, title,
 * description, class hours and several counts, all as strings. favoriteCourse is the only field
 * with a setter, so it is the one value that can change after parsing.
 */
package com.evberio.clm.bean.home;

/**
 * 推荐课程实体类
 *
 * id is numeric text; favoriteCourse is "Y" or "N".
 */
public class RecommendedCourseBean {
    private String id;
    /**
     * A second course id kept apart from id; both are text.
     */
    private String zbxCourseId;
    private String originType;
    private String logoPath;
    private String post;
    private String position;
    private String courseTitle;
    private String description;
    private String classHours;
    private String completeNumber;
    /**
     * praise, completeNumber and remarkNumber are counts held as text, so numeric use needs
     * parsing first.
     */
    private String praise;
    private String remarkNumber;
    private String favoriteCourse;

    public String getId() {
        return id;
    }

    public String getZbxCourseId() {
        return zbxCourseId;
    }

    public String getOriginType() {
        return originType;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getPost() {
        return post;
    }

    public String getPosition() {
        return position;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getClassHours() {
        return classHours;
    }

    public String getCompleteNumber() {
        return completeNumber;
    }

    public String getPraise() {
        return praise;
    }

    public String getRemarkNumber() {
        return remarkNumber;
    }

    public String getFavoriteCourse() {
        return favoriteCourse;
    }

    public void setFavoriteCourse(String favoriteCourse) {
        this.favoriteCourse = favoriteCourse;
    }
}
