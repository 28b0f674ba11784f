/*
 * A plain holder for per-category course counts on the home page. Every count is kept as a String
 * exactly as received and is never parsed here, so any getter may return null or non-numeric text.
 * Callers must convert and null-check the values themselves before doing arithmetic or display
 * formatting.
 */
package com.evberio.clm.bean.home;

/**
 * Unlike the response wrappers, it does not extend BaseBean and is not Serializable, so it carries
 * no status fields and cannot be put into a Bundle as is.
 */
public class CourseCountBean {
    private String abilitycourse; // 能力素质模板课程数
    private String teachercourse; // 师资教育
    private String partycourse; // 党团工会学院分组下教师课程数
    private String upgradecourse; //专业技术分组下教师课程数量
    private String innercourse; // 内部企业分组下教师课程数量
    private String postcourse;//教师发布的科室岗位
    private String copyrightCourseCount; //教师个人版权课数量
    private String insideCourseCount; //同理
    /**
     * partyCourseCount is a separate field from partycourse; setting one never changes the other.
     */
    private String partyCourseCount;
    private String knowledgeCourse;
    /**
     * Kept as a String like the other counts, so it may be null or non-numeric.
     */
    private String zbxCourseCount;

    public String getZbxCourseCount() {
        return zbxCourseCount;
    }

    public void setZbxCourseCount(String zbxCourseCount) {
        this.zbxCourseCount = zbxCourseCount;
    }

    public String getKnowledgeCourse() {
        return knowledgeCourse;
    }

    public void setKnowledgeCourse(String knowledgeCourse) {
        this.knowledgeCourse = knowledgeCourse;
    }

    public String getPartyCourseCount() {
        return partyCourseCount;
    }

    public void setPartyCourseCount(String partyCourseCount) {
        this.partyCourseCount = partyCourseCount;
    }

    public String getInsideCourseCount() {
        return insideCourseCount;
    }

    public void setInsideCourseCount(String insideCourseCount) {
        this.insideCourseCount = insideCourseCount;
    }

    public String getCopyrightCourseCount() {
        return copyrightCourseCount;
    }

    public void setCopyrightCourseCount(String copyrightCourseCount) {
        this.copyrightCourseCount = copyrightCourseCount;
    }

    public String getPostcourse() {
        return postcourse;
    }

    public void setPostcourse(String postcourse) {
        this.postcourse = postcourse;
    }

    public String getInnercourse() {
        return innercourse;
    }

    public void setInnercourse(String innercourse) {
        this.innercourse = innercourse;
    }

    public String getUpgradecourse() {
        return upgradecourse;
    }

    public void setUpgradecourse(String upgradecourse) {
        this.upgradecourse = upgradecourse;
    }

    public String getPartycourse() {
        return partycourse;
    }

    public void setPartycourse(String partycourse) {
        this.partycourse = partycourse;
    }

    public String getAbilitycourse() {
        return abilitycourse;
    }

    public void setAbilitycourse(String abilitycourse) {
        this.abilitycourse = abilitycourse;
    }

    public String getTeachercourse() {
        return teachercourse;
    }

    public void setTeachercourse(String teachercourse) {
        this.teachercourse = teachercourse;
    }

}
