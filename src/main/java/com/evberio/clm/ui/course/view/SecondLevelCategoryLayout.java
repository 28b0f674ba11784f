/*
 * Shows one second-level category as a coloured round mark, its name and a list of plan rows that
 * is rebuilt on each bind. The child views are looked up once in onFinishInflate, so the class
 * works only when inflated from a layout that holds those ids. After that, setCategory, setDoColor
 * and setOnCategoryItemHandler can be called in any order. A row click reads the handler when the
 * click happens, so a handler set after binding still receives it.
 */
package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CategoryBean;

/**
 * A second-level category: its name behind a round coloured mark, then one tappable row per plan.
 * It is the root of second_levelcategory_layout.
 */
public class SecondLevelCategoryLayout extends LinearLayout {

    private View mMark;
    private TextView mName;
    private LinearLayout mPlans;
    private OnCategoryItemHandler mOnCategoryItemHandler;

    public SecondLevelCategoryLayout(Context context) {
        super(context);
        // The orientation is set after super, so vertical wins over any orientation given in the
        // XML attributes.
        setOrientation(VERTICAL);
    }

    public SecondLevelCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These stay null for an instance built in code and never inflated, so setCategory and
        // setDoColor need an inflated instance.
        mMark = findViewById(R.id.second_level_mark);
        mName = (TextView) findViewById(R.id.second_level_name);
        mPlans = (LinearLayout) findViewById(R.id.second_level_plans);
    }

    public void setCategory(CategoryBean category) {
        mName.setText(category.getName());
        // Old rows are dropped first so a recycled view never keeps the plans of an earlier
        // category; a null plan list then leaves the section empty.
        mPlans.removeAllViews();
        if (category.getPlans() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final CategoryBean.PlanCategory plan : category.getPlans()) {
            // The row is inflated against mPlans without being attached, so it gets LinearLayout
            // params and addView below places it exactly once.
            View row = inflater.inflate(R.layout.item_second_level_plan, mPlans, false);
            ((TextView) row.findViewById(R.id.second_level_plan_name)).setText(plan.name);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no handler set, taps on plan rows do nothing.
                    if (mOnCategoryItemHandler != null) {
                        mOnCategoryItemHandler.onCategory(plan);
                    }
                }
            });
            mPlans.addView(row);
        }
    }

    public void setDoColor(int argb) {
        // Each call builds a new oval drawable, so every mark has its own background object.
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(argb);
        mMark.setBackgroundDrawable(mark);
    }

    public void setOnCategoryItemHandler(OnCategoryItemHandler h) {
        mOnCategoryItemHandler = h;
    }

    public interface OnCategoryItemHandler {
        void onCategory(CategoryBean.PlanCategory category);
    }
}
