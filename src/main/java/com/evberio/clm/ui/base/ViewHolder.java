package com.evberio.clm.ui.base;

import android.view.View;

/**
 * Row holder for CommonAdapter; it is stored as the row's tag.
 */
public class ViewHolder {

    private View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }
}
