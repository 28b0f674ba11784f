package com.evberio.clm.bean.course;

import com.evberio.clm.service.base.BaseBean;

/**
 * 课程点赞状态返回类
 *
 * values is "-1" when the course is not liked, otherwise the praise record id. id is filled locally.
 */
public class CourseGiveALikeStateDataBean extends BaseBean {
    private String values;
    private String id;

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
