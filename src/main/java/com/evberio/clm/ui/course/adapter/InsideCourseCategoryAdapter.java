/*
 * Builds rows for a list of categories, each showing only the category name.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

public class InsideCourseCategoryAdapter extends CommonAdapter<CategoryBean> {
    public InsideCourseCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // The base class's inflater helper builds the row with no parent view.
        return new InsideCourseCategoryHolder(inflater(R.layout.item_inside_course_category, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, CategoryBean itemData) {
        // A null item leaves the row as it was, so a recycled row keeps the previous category's
        // name.
        if (itemData != null) {
            InsideCourseCategoryHolder insideCourseCategoryHolder = (InsideCourseCategoryHolder) holder;
            insideCourseCategoryHolder.mTvCategoryName.setText(itemData.getName());
        }
    }

    private class InsideCourseCategoryHolder extends ViewHolder {
        private TextView mTvCategoryName;

        public InsideCourseCategoryHolder(View view) {
            super(view);
            mTvCategoryName = (TextView) view.findViewById(R.id.tv_course_category_name);
        }
    }
}
