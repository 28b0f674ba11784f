/*
 * Shows one shared summary per row, binding the author name, creation time and content from each
 * TrainingBean.
 */
package com.evberio.clm.adapter.home.training;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.training.TrainingBean;

/**
 * 分享总结列表适配器：作者、时间、总结内容
 */
public class TrainingShareListAdapter extends BaseQuickAdapter<TrainingBean, BaseViewHolder> {

    public TrainingShareListAdapter() {
        super(R.layout.item_share_summary);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingBean item) {
        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(R.id.tv_user_time, item.getCreateTime());
        // The values are bound as the bean holds them, with no formatting.
        helper.setText(R.id.tv_content, item.getContent());
    }
}
