/*
 * Fills a list with one SecondLevelCategoryLayout per category and acts as the click handler for
 * their plan rows. Each bind sets the category and a mark colour taken in turn from a fixed array
 * by position. A plan tap goes through onCategory to the plan page, carrying the plan's id and
 * origin type.
 */
package com.evberio.clm.ui.course_publiclearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.course.view.SecondLevelCategoryLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Second-level categories, each a SecondLevelCategoryLayout whose plan rows open the plan page.
 */
public class SecondLevelAdapter extends BaseAdapter implements SecondLevelCategoryLayout.OnCategoryItemHandler {

    /**
     * ARGB mark colours used in rotation: position 4 takes index 4 % 3 = 1, the second colour.
     */
    private final int[] mColorArray = new int[]{0xFFFF7B7B, 0xFF8895FF, 0xFFF0B38C};

    private Context mContext;
    private List<CategoryBean> mList = new ArrayList<>();

    public SecondLevelAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<CategoryBean> list) {
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CategoryBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter keeps BaseAdapter's single view type, so a recycled convertView is always a
        // layout this adapter created.
        SecondLevelCategoryLayout layout = (SecondLevelCategoryLayout) convertView;
        if (layout == null) {
            layout = (SecondLevelCategoryLayout) LayoutInflater.from(mContext).inflate(R.layout.second_levelcategory_layout, parent, false);
            // The handler is set only when a layout is created; recycled layouts keep it.
            layout.setOnCategoryItemHandler(this);
        }
        layout.setCategory(getItem(position));
        layout.setDoColor(mColorArray[position % mColorArray.length]);
        return layout;
    }

    @Override
    public void onCategory(CategoryBean.PlanCategory category) {
        NavigationUtils.openPlanActivity(mContext, category.id, category.originType);
    }
}
