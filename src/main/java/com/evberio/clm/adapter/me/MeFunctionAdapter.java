/*
 * Shows each entry of the Me page's function list as a title and an icon taken from its
 * FunctionBean.
 */
package com.evberio.clm.adapter.me;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.FunctionBean;

/**
 * @Title：我的-功能列表
 */
public class MeFunctionAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {

    public MeFunctionAdapter() {
        super(R.layout.item_me_function);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // The icon value is used as a drawable resource id.
        ivPhoto.setImageResource(item.getIcon());
    }
}
