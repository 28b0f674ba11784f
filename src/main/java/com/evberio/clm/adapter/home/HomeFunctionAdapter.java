/*
 * Binds each home function entry's icon resource and title into an item_home_function row.
 */
package com.evberio.clm.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.FunctionBean;

/**
 * 首页-功能-适配器
 */
public class HomeFunctionAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {
    public HomeFunctionAdapter(){
        super(R.layout.item_home_function);
    }
    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        // getIcon is used directly as a drawable resource id, not as a URL.
        iv_photo.setImageResource(item.getIcon());
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(item.getTitle());
    }
}
