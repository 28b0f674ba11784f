/*
 * A course category's name and its sub-categories, where each sub-category carries a name, the ids
 * of its study plans and a resource count.
 */
package com.evberio.clm.service.resource.entity;

import java.util.List;

/**
 * 课程大类及其子类
 */
public class CourseCategoryBean {
    private String categoryName;
    private List<CourseSubCategoryBean> subs;
    /** 界面缓存，不参与解析 */
    private transient Object object;

    public String getCategoryName() {
        return categoryName;
    }

    public List<CourseSubCategoryBean> getSubs() {
        return subs;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public static class CourseSubCategoryBean {
        private String subCategoryName;
        private List<Long> planIds;
        private int resourceCount;

        public String getSubCategoryName() {
            return subCategoryName;
        }

        /**
         * CourseBiz.getCourseCategoryDetail takes plan ids as a Long[], so this List needs
         * toArray(new Long[0]) before that call.
         */
        public List<Long> getPlanIds() {
            return planIds;
        }

        public int getResourceCount() {
            return resourceCount;
        }
    }
}
