package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.CourseBean;

import java.util.List;

/**
 * 课程列表缓存
 */
public interface ICourseDao {

    /**
     * 替换originType和searchType对应的课程列表
     */
    void saveCourseList(List<CourseBean> courseList, String originType, String searchType);

    /**
     * 注意参数顺序与saveCourseList不同
     */
    List<CourseBean> getCourseList(String searchType, String originType);
}
