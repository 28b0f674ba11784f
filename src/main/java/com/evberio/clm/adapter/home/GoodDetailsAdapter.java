/*
 * Shows each goods detail entry with its name above its content.
 */
package com.evberio.clm.adapter.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.GoodAttributeBean;

/**
 * 商品详情适配器（名称在上，内容在下）
 */
public class GoodDetailsAdapter extends BaseQuickAdapter<GoodAttributeBean, BaseViewHolder> {

    public GoodDetailsAdapter() {
        super(R.layout.item_good_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodAttributeBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // The value is passed straight to the TextView, with no conversion as in
        // GoodAttributeAdapter.
        helper.setText(R.id.tv_value, item.getValue());
    }
}
