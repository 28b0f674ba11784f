/*
 * Renders the address rows of an exchange result. convert picks the label and the text by
 * addressType: a delivery row shows consignee, phone and address, and any other type shows only
 * the address.
 */
package com.evberio.clm.adapter.shopping;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.PickUpTheGoodsAddressBean;

/**
 * 兑换结果-收货/取货地址适配器
 */
public class PickGoodAddressAdapter extends BaseQuickAdapter<PickUpTheGoodsAddressBean, BaseViewHolder> {

    public PickGoodAddressAdapter() {
        super(R.layout.item_pick_good_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, PickUpTheGoodsAddressBean item) {
        // addressType 1 is the order's delivery address, set by the screen.
        if (item.getAddressType() == 1) {
            helper.setText(R.id.tv_address_type, "收货地址：");
            // The three parts are joined with single spaces. A null part is printed as the text
            // "null" by string concatenation.
            helper.setText(R.id.tv_address, item.getConsignee() + " " + item.getPhone() + " " + item.getAddress());
        } else {
            helper.setText(R.id.tv_address_type, "取货地址：");
            helper.setText(R.id.tv_address, item.getAddress());
        }
    }
}
