/*
 * Adapts a growing list of history entries for a list view, showing each entry's resource name in
 * a reused row.
 */
package com.evberio.clm.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.user.entity.HistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the browsing history: the resource name.
 */
public class BrowsingHistoryAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Only grows: addAll appends and nothing shown here removes or replaces entries.
     */
    private final List<HistoryBean> mList = new ArrayList<>();

    public BrowsingHistoryAdapter(Context context) {
        mContext = context;
    }

    public void addAll(List<HistoryBean> list) {
        // Does not notify observers, so new rows show only after the caller calls
        // notifyDataSetChanged; a null list throws NullPointerException.
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Null when the position is outside the data, e.g. a list header or footer.
     */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when none is recycled. The name is set on every call so a reused
            // row shows the current entry.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_browsing_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getResourceName());
        return convertView;
    }
}
