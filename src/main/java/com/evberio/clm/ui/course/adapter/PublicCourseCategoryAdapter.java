/*
 * Lists public course categories through AbstractCategoryAdapter, which matches categories by id
 * and fills each parent row with its name.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;

import com.evberio.clm.service.resource.entity.CategoryBean;

import java.util.Collection;

public class PublicCourseCategoryAdapter extends AbstractCategoryAdapter<CategoryBean> {
    public PublicCourseCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void addAll(Collection<CategoryBean> collection) {
        // Only delegates to the superclass, so adding works exactly as in AbstractCategoryAdapter.
        super.addAll(collection);
    }

    @Override
    protected boolean matching(long categoryId, CategoryBean categoryBean) {
        // A category matches when its id equals the requested id.
        return categoryId == categoryBean.getId();
    }

    @Override
    public long getCategoryId(int position) {
        return getItem(position).getId();
    }

    @Override
    protected void onFullData(int position, ParentCategoryHolder parentCategoryHolder, CategoryBean itemData) {
        parentCategoryHolder.mCategoryName.setText(itemData.getName());
    }
}
