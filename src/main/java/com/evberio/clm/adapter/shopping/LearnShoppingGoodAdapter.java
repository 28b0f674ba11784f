/*
 * Binds each points-mall goods row to the item_learn_shopping_good layout. convert loads the image
 * into iv_photo, sets the name, and writes the price followed by a unit label picked from payType.
 * The adapter keeps no state beyond what BaseQuickAdapter holds.
 */
package com.evberio.clm.adapter.shopping;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.shopping.LearnShoppingGoodBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * 积分商城-商品卡片适配器
 */
public class LearnShoppingGoodAdapter extends BaseQuickAdapter<LearnShoppingGoodBean, BaseViewHolder> {

    public LearnShoppingGoodAdapter() {
        super(R.layout.item_learn_shopping_good);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearnShoppingGoodBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        ImageLoaderUtlis.displayImage(mContext, item.getImage(), ivPhoto);
        helper.setText(R.id.tv_good_name, item.getName());
        // payType 0 学分, 1 积分, 2 either
        String unit = item.getPayType() == 0 ? "学分" : item.getPayType() == 1 ? "积分" : "学分/积分";
        // The price is joined as text, so price "200" with payType 1 gives "200积分". Any payType
        // other than 0 or 1 falls to the combined label.
        helper.setText(R.id.tv_score, item.getPrice() + unit);
    }
}
