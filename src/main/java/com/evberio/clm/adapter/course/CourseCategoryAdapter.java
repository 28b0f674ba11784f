/*
 * Binds each course category row: the category name, and a nested vertical list of the category's
 * plans shown by a child adapter.
 */
package com.evberio.clm.adapter.course;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.course.CourseCategoryBean;
import com.evberio.clm.service.weight.MyRecyclerView;

public class CourseCategoryAdapter extends BaseQuickAdapter<CourseCategoryBean, BaseViewHolder> {

    public CourseCategoryAdapter() {
        super(R.layout.item_course_category);

    }

    @Override
    protected void convert(BaseViewHolder helper, CourseCategoryBean item) {
        TextView tvCategoryName = helper.getView(R.id.tv_category_name);
        MyRecyclerView rvData = helper.getView(R.id.rv_data);
        tvCategoryName.setText(item.getName());

        // The child adapter is cached in the nested list's tag, so a recycled row reuses its
        // adapter and layout manager and only receives new plans instead of building them again.
        CourseChildCategoryAdapter courseChildCategoryAdapter = (CourseChildCategoryAdapter) rvData.getTag();
        if (courseChildCategoryAdapter == null) {
            courseChildCategoryAdapter = new CourseChildCategoryAdapter();
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
            rvData.setLayoutManager(gridLayoutManager);
            rvData.setAdapter(courseChildCategoryAdapter);
            rvData.setTag(courseChildCategoryAdapter);
        }
        // This runs for new and reused rows alike, so a recycled row never keeps the previous
        // category's plans.
        courseChildCategoryAdapter.setNewData(item.getPlans());
    }
}
