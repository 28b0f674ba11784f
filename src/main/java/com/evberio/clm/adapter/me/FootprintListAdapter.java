/*
 * Binds one day of the learning footprint: a date header and a nested list of that day's entries,
 * which a FootprintInfoAdapter renders.
 */
package com.evberio.clm.adapter.me;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.FootprintBean;
import com.evberio.clm.service.weight.MyRecyclerView;

/**
 * @Title：学习足迹内容
 */
public class FootprintListAdapter extends BaseQuickAdapter<FootprintBean, BaseViewHolder> {

    public FootprintListAdapter() {
        super(R.layout.item_footprint_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FootprintBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        MyRecyclerView rvData = helper.getView(R.id.rv_data);
        tvTime.setText(item.getDate());
        // An adapter kept in the inner list's tag is reused. If the tag holds none, a new adapter
        // is created on a vertical linear layout. In both cases setNewData then replaces the inner
        // entries with this day's content.
        FootprintInfoAdapter adapter = (FootprintInfoAdapter) rvData.getTag();
        if (null == adapter) {
            adapter = new FootprintInfoAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            rvData.setLayoutManager(layoutManager);
            rvData.setAdapter(adapter);
        }
        adapter.setNewData(item.getContent());
    }
}
