/*
 * Base adapter for a parent-category column. Subclasses supply how each item is bound and which
 * item matches a category id; this class only keeps the chosen id and colours the rows.
 * setCategoryId stores the id and redraws every row, so the highlight moves in one step. Rows are
 * built through CommonAdapter's onCreateView and onBindView hooks.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

/**
 * Left-hand parent category list with one selected row: the row whose item matches the selected
 * category id is white with theme-coloured text, the others grey.
 */
public abstract class AbstractCategoryAdapter<T> extends CommonAdapter<T> {

    /**
     * Starts at 0. Until setCategoryId is called, the highlighted row is whichever item matching
     * accepts for id 0, if any.
     */
    private long mCategoryId;

    public AbstractCategoryAdapter(Context context) {
        super(context);
    }

    protected abstract boolean matching(long categoryId, T item);

    public abstract long getCategoryId(int position);

    protected abstract void onFullData(int position, ParentCategoryHolder holder, T item);

    public void setCategoryId(long categoryId) {
        mCategoryId = categoryId;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new ParentCategoryHolder(inflater(R.layout.item_parent_category, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, T item) {
        ParentCategoryHolder parentCategoryHolder = (ParentCategoryHolder) holder;
        // Subclass binding runs before the colouring, so any colours set in onFullData are
        // replaced here. Both branches set the background and the text colour, so a recycled row
        // never keeps the other state.
        onFullData(position, parentCategoryHolder, item);
        if (matching(mCategoryId, item)) {
            parentCategoryHolder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
            parentCategoryHolder.mCategoryName.setTextColor(getResources().getColor(R.color.color_theme));
        } else {
            parentCategoryHolder.getConvertView().setBackgroundColor(getResources().getColor(R.color.line));
            parentCategoryHolder.mCategoryName.setTextColor(getResources().getColor(R.color.color_gray));
        }
    }

    public class ParentCategoryHolder extends ViewHolder {
        public TextView mCategoryName;

        public ParentCategoryHolder(View view) {
            super(view);
            mCategoryName = (TextView) view.findViewById(R.id.parent_category_name);
        }
    }
}
