package com.evberio.clm.bean.course;

import com.evberio.clm.service.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分类排序返回类
 *
 * Serializable, because it is passed to CourseSortActivity in an Intent.
 */
public class CourseSortDataBean extends BaseBean implements Serializable {
    private List<CourseSortBean> values;

    public List<CourseSortBean> getValues() {
        return values;
    }

    public void setValues(List<CourseSortBean> values) {
        this.values = values;
    }
}
