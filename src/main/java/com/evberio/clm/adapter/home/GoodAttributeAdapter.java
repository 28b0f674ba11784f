/*
 * Binds goods attributes as name and value cells and forwards a cell tap to a listener of the
 * app's own OnItemClickListener type. That listener is separate from the adapter library's item
 * click mechanism.
 */
package com.evberio.clm.adapter.home;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.GoodAttributeBean;

/**
 * 商品规格适配器（三列网格：名称 + 值）
 */
public class GoodAttributeAdapter extends BaseQuickAdapter<GoodAttributeBean, BaseViewHolder> {

    /**
     * The app's own listener type. It is stored here instead of using the base adapter's item
     * click support.
     */
    private com.evberio.clm.service.listener.OnItemClickListener mListener;

    public GoodAttributeAdapter() {
        super(R.layout.item_good_attribute);
    }

    /**
     * A cell tap calls onItmeClick(item, 0, position).
     */
    public void setOnItemClickListener(com.evberio.clm.service.listener.OnItemClickListener listener) {
        // Setting null stops taps from being reported, because the click handler checks for a
        // listener first.
        mListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodAttributeBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_value, String.valueOf(item.getValue()));
        // The handler is replaced on every bind, so a recycled row always reports the item it
        // currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // indexOf gives the first equal element, so duplicate beans report the first
                    // position. An item no longer in the data reports -1.
                    mListener.onItmeClick(item, 0, getData().indexOf(item));
                }
            }
        });
    }
}
