package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.CourseBean;

/**
 * 课程详情缓存
 */
public interface ICourseDetailDao {

    /**
     * 保存服务器返回的values原始JSON
     */
    void saveCourseDetail(long courseId, String originType, String valuesJson);

    /**
     * 没有缓存时返回null
     */
    CourseBean getCourseDetail(long courseId, String originType);
}
