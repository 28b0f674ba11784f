/*
 * Fills each cell of a category's sub-category grid with the sub-category name and its resource
 * count in brackets. CourseCategoryAdapter creates one instance per category and caches it on the
 * category bean.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

/**
 * 课程子分类网格适配器。
 */
public class CourseSubCategoryAdapter extends CommonAdapter<CourseCategoryBean.CourseSubCategoryBean> {


    public CourseSubCategoryAdapter(Context context, List<CourseCategoryBean.CourseSubCategoryBean> datas) {
        super(context, datas);
    }

    public CourseSubCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // Inflated with no parent, like the outer category rows.
        final View view = View.inflate(getContext(), R.layout.item_all_course_gridview, null);
        CourseSubCategoryHolder courseSubCategoryHolder = new CourseSubCategoryHolder(view);
        return courseSubCategoryHolder;
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, CourseCategoryBean.CourseSubCategoryBean itemData) {
        CourseSubCategoryHolder courseSubCategoryHolder = (CourseSubCategoryHolder) holder;
        courseSubCategoryHolder.contentView.setText(itemData.getSubCategoryName());
        // The count is turned into a string and inserted into the brackets_format resource. For
        // example, a count of 12 is passed to the format as "12".
        courseSubCategoryHolder.countView.setText(getContext().getString(R.string.brackets_format, String.valueOf(itemData.getResourceCount())));
    }

    /* 内部类 */
    private class CourseSubCategoryHolder extends ViewHolder {
        public TextView contentView;
        public TextView countView;

        public CourseSubCategoryHolder(final View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.item_all_course_gv_tv);
            countView = (TextView) view.findViewById(R.id.item_all_course_gv_count);
        }
    }
}
