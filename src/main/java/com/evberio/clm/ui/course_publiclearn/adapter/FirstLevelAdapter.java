/*
 * Backs a list of first-level categories and tracks which row is selected. updateList copies the
 * given list, so later changes to the caller's list show only after the next update.
 * changeSelected stores an index and redraws, and getView compares each position with it to pick
 * the background and text colours.
 */
package com.evberio.clm.ui.course_publiclearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.PublicCategoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * First-level categories; the selected row (0 at first) is white with theme-coloured text.
 */
public class FirstLevelAdapter extends BaseAdapter {

    private Context mContext;
    private List<PublicCategoryBean> mList = new ArrayList<>();
    /**
     * Index of the highlighted row; it is 0 by default, and an index outside the list highlights
     * nothing.
     */
    private int mSelected;

    public FirstLevelAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<PublicCategoryBean> list) {
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void changeSelected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PublicCategoryBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_first_level, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.first_level_name);
        name.setText(getItem(position).getName());
        boolean selected = position == mSelected;
        // Both colours are set on every bind because convertView is recycled; a row that was once
        // selected would otherwise stay white when it is reused at another position.
        convertView.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.white : R.color.line));
        name.setTextColor(mContext.getResources().getColor(selected ? R.color.color_theme : R.color.color_gray));
        return convertView;
    }
}
