/*
 * Renders one exchange order per row: product image, name, quantity, total price with its currency
 * label, creation time and success or failure text.
 */
package com.evberio.clm.adapter.shopping;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.OrderDetailsResultBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * 订单查询列表适配器
 */
public class ExchangeGoodOrderAdapter extends BaseQuickAdapter<OrderDetailsResultBean, BaseViewHolder> {

    public ExchangeGoodOrderAdapter() {
        super(R.layout.item_exchange_good_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailsResultBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // The image is loaded into the recycled ImageView on every bind, so the row shows the
        // current order's picture.
        ImageLoaderUtlis.displayImage(mContext, item.getProductImg(), ivPhoto);
        helper.setText(R.id.tv_good_name, item.getProductName());
        helper.setText(R.id.tv_good_number, "数量：" + item.getProductNumber());
        // payType 0 labels the price as credits, and any other value labels it as points.
        helper.setText(R.id.tv_score, item.getTotalPrice() + (item.getPayType() == 0 ? "学分" : "积分"));
        helper.setText(R.id.tv_time, item.getCreateTime());
        // Only orderState 1 reads as a failed exchange. Every other value reads as a success.
        helper.setText(R.id.tv_status, item.getOrderState() == 1 ? "兑换失败" : "兑换成功");
    }
}
