/*
 * Renders exchange records, showing a group header only on rows flagged for it. The flag is read
 * from the bean and is not worked out here, so whoever builds the list decides where groups start.
 */
package com.evberio.clm.adapter.shopping;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.ExchangeRecordBean;

/**
 * 兑换记录适配器：每组第一条显示分组标题
 */
public class ExchangeRecordAdapter extends BaseQuickAdapter<ExchangeRecordBean, BaseViewHolder> {

    public ExchangeRecordAdapter() {
        super(R.layout.item_exchange_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeRecordBean item) {
        if (item.isShowTitle()) {
            helper.getView(R.id.tv_group_title).setVisibility(View.VISIBLE);
            // The header text comes from get时间, while the row's own time comes from
            // getExchangeTime.
            helper.setText(R.id.tv_group_title, item.get时间());
        } else {
            // The header is hidden explicitly because a recycled row may have shown one.
            helper.getView(R.id.tv_group_title).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_good_name, item.getProductName());
        helper.setText(R.id.tv_good_number, "x" + item.getProductNumber());
        // The total is prefixed with "-" as a deduction. payType 0 is credits and anything else is
        // points.
        helper.setText(R.id.tv_score, "-" + item.getTotalPrice() + (item.getPayType() == 0 ? "学分" : "积分"));
        helper.setText(R.id.tv_time, item.getExchangeTime());
    }
}
