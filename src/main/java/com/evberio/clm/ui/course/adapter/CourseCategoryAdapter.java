/*
 * Shows each course category as a row with a title, a cycling icon and a grid of its
 * sub-categories. Each category keeps its CourseSubCategoryAdapter in the bean's object slot, so
 * later binds reuse the same grid adapter. Grid taps go to the registered OnGridItemClickListener
 * with both the category position and the sub-category position.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.view.FullGridView;

import java.util.List;

/**
 * 课程分类适配器，每个分类内以网格展示其子分类。
 */
public class CourseCategoryAdapter extends CommonAdapter<CourseCategoryBean> {
    /**
     * Receives grid taps; while it is null, taps are ignored.
     */
    private OnGridItemClickListener mOnGridItemClickListener;

    /**
     * The first argument is the category row position and the second is the tapped cell's position
     * within that row's grid.
     */
    public interface OnGridItemClickListener {
        void onGridItemClick(int position, int position1, CourseCategoryBean.CourseSubCategoryBean courseSubCategoryBean, View view);
    }

    public CourseCategoryAdapter(Context context, List<CourseCategoryBean> datas) {
        super(context, datas);
    }

    public CourseCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateView(final int position, ViewGroup parent) {
        // Inflated with no parent; the base class is expected to attach the row to the list.
        View view = View.inflate(getContext(), R.layout.item_all_course, null);
        CategoryHolder categoryHolder = new CategoryHolder(view);
        return categoryHolder;
    }

    @Override
    protected void onBindView(final int pisition, ViewHolder holder, final CourseCategoryBean itemData) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;

        categoryHolder.titleView.setText(itemData.getCategoryName());

        // The bean's object slot caches this category's grid adapter between binds, so scrolling
        // back to a row does not build a new adapter.
        Object object = itemData.getObject();

        final List<CourseCategoryBean.CourseSubCategoryBean> list = itemData.getSubs();

        GridView gridView = categoryHolder.gridView;

        if (list != null) {
            if (object instanceof CourseSubCategoryAdapter) {
                CourseSubCategoryAdapter adapter = (CourseSubCategoryAdapter) object;
                gridView.setAdapter(adapter);
            } else {
                CourseSubCategoryAdapter subCategoryAdapter = new CourseSubCategoryAdapter(getContext(), list);
                itemData.setObject(subCategoryAdapter);
                gridView.setAdapter(subCategoryAdapter);
            }
        } else {
            // Clearing the adapter stops a recycled row from still showing the grid of the
            // category it held before.
            gridView.setAdapter(null);
        }
        // The listener is replaced on every bind so it captures this row's position and list. Grid
        // clicks can only come from a non-null list, because a null list leaves the grid with no
        // adapter.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position1, long id) {
                if (mOnGridItemClickListener != null) {
                    mOnGridItemClickListener.onGridItemClick(pisition, position1, list.get(position1), view);
                }
            }
        });
        int resId = R.drawable.all_course_icon_01;
        int number = pisition;
        // One modulo already gives 0–3, so the loop runs at most once. For example, position 6
        // gives 6 % 4 = 2, which selects icon 03. Positions 0–3 skip the loop.
        while (number > 3) {
            number = number % 4;
        }
        switch (number) {
            case 0:
                resId = R.drawable.all_course_icon_01;
                break;
            case 1:
                resId = R.drawable.all_course_icon_02;
                break;
            case 2:
                resId = R.drawable.all_course_icon_03;
                break;
            case 3:
                resId = R.drawable.all_course_icon_04;
                break;

        }
        categoryHolder.iconView.setImageResource(resId);
    }

    public void setOnGridItemClickListener(final OnGridItemClickListener onGridItemClickListener) {
        this.mOnGridItemClickListener = onGridItemClickListener;
    }

    /* 内部类 */
    private class CategoryHolder extends ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public GridView gridView;

        public CategoryHolder(final View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.item_all_course_icon);
            titleView = (TextView) view.findViewById(R.id.item_all_course_title);
            // The layout view is a FullGridView, but it is stored through its GridView type.
            gridView = (FullGridView) view.findViewById(R.id.item_all_course_gv);
        }
    }
}
