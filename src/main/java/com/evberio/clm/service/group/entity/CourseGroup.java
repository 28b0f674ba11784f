package com.evberio.clm.service.group.entity;

/**
 * 话题关联的课程
 */
public class CourseGroup {
}
