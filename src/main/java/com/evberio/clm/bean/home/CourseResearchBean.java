/*
 * Mutable card model for the course research section, holding an icon, a title, content text and a
 * course count, all with getters and setters.
 */
package com.evberio.clm.bean.home;

/**
 * 课程研究院实体类
 */
public class CourseResearchBean {
    private int icon;
    private String title;
    private String content;
    /**
     * A string, not a number, so an unset count is null rather than 0.
     */
    private String courseCount;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }
}
