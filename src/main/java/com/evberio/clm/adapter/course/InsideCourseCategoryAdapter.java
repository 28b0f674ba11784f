/*
 * Shows the name of each inside-course category in one row.
 */
package com.evberio.clm.adapter.course;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.course.CourseCategoryBean;

/**
 * One inside-course category name per row.
 */
public class InsideCourseCategoryAdapter extends BaseQuickAdapter<CourseCategoryBean, BaseViewHolder> {

    public InsideCourseCategoryAdapter() {
        super(R.layout.item_inside_course_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCategoryBean item) {
        // Only the name is bound. Any click handling is up to whoever uses the adapter.
        helper.setText(R.id.tv_course_category_name, item.getName());
    }
}
