/*
 * Adapts a list of MicroVideoBean to rows that show a cover image and a name. The adapter holds
 * the caller's list reference rather than a copy, so changes the caller makes to it appear after
 * notifyDataSetChanged.
 */
package com.evberio.clm.ui.studytogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.MicroVideoBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

import java.util.List;

/**
 * Study-together rows: cover and name. The list is kept by reference; the caller refills it.
 */
public class MicroVideoAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MicroVideoBean> mList;

    public MicroVideoAdapter(Context context, List<MicroVideoBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Null when the position is outside the data, e.g. the list header or footer.
     */
    @Override
    public Object getItem(int position) {
        // The bounds check turns any position outside the data into null instead of an exception;
        // with 3 items, positions 0 to 2 return items, and -1 or 3 return null.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and the cover and name are set again on every call
        // so no stale content remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_micro_video, parent, false);
        }
        MicroVideoBean bean = mList.get(position);
        ImageLoaderUtlis.displayImage(mContext, bean.getImgPath(), (ImageView) convertView.findViewById(R.id.iv_cover));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        return convertView;
    }
}
