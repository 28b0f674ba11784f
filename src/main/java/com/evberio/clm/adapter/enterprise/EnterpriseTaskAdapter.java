/*
 * Draws a timeline of day groups, where each row shows how many days remain and holds a nested
 * list of that group's tasks. When there are two or more groups, the row at layout position 0
 * shows the start header (fl_item_start) and hides the badge and connector line. Later rows do the
 * reverse. With a single group, that row always gets the start header. The badge image and text
 * colour are chosen by position. Each row's nested list adapter is created once per row view and
 * cached in the view's tag, then reloaded on every bind.
 */
package com.evberio.clm.adapter.enterprise;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.enterprise.EnterpriseTaskValuesBean;
import com.evberio.clm.service.weight.MyRecyclerView;

public class EnterpriseTaskAdapter extends BaseQuickAdapter<EnterpriseTaskValuesBean,BaseViewHolder>{
    public EnterpriseTaskAdapter() {
        super(R.layout.item_enterprise_task);
    }
    @Override
    protected void convert(BaseViewHolder helper, EnterpriseTaskValuesBean item) {
        FrameLayout flItemStart = helper.getView(R.id.fl_item_start);
        TextView tvDateStart = helper.getView(R.id.tv_date_start);
        FrameLayout flItem = helper.getView(R.id.fl_item);
        TextView tvDate = helper.getView(R.id.tv_date);
        View vLine = helper.getView(R.id.v_line);
        MyRecyclerView rv = helper.getView(R.id.rv_data);
        EnterpriseTaskInfoAdapter adapter;
        // Position 0 looks the same in both branches, so the size check only matters for rows
        // after the first.
        if (getData().size()>1){
            if (helper.getLayoutPosition() == 0){
                flItemStart.setVisibility(View.VISIBLE);
                flItem.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
            }else {
                flItemStart.setVisibility(View.GONE);
                flItem.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
            }
        }else {
            flItemStart.setVisibility(View.VISIBLE);
            flItem.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
        // The text colour is reset to white on every bind because a recycled view may still carry
        // the dark colour from the default case.
        tvDate.setTextColor(Color.parseColor("#ffffff"));
        switch (helper.getLayoutPosition()){
            case 0:
                // Only position 0 fills the start header's text, because every other row hides
                // that header.
                tvDateStart.setText("剩"+item.getDays()+"天");
                tvDate.setBackgroundResource(R.mipmap.icon_enterprise_task_1day);
                break;
            case 1:
                tvDate.setBackgroundResource(R.mipmap.icon_enterprise_task_5day);
                break;
            case 2:
                tvDate.setBackgroundResource(R.mipmap.icon_enterprise_task_6day);
                break;
            default:
                // Position 3 and beyond share one badge image with dark text, e.g. row 5 with 12
                // days shows 剩12天 in dark text.
                tvDate.setTextColor(Color.parseColor("#ff27323f"));
                tvDate.setBackgroundResource(R.mipmap.icon_enterprise_task_10day);
                break;
        }
        tvDate.setText("剩"+item.getDays()+"天");
        // The tag keeps the nested adapter with the row view, so a recycled row reuses its adapter
        // and layout manager instead of building new ones.
        adapter = (EnterpriseTaskInfoAdapter) rv.getTag();
        if(adapter == null) {
            adapter = new EnterpriseTaskInfoAdapter();
            LinearLayoutManager layout = new LinearLayoutManager(mContext);
            rv.setLayoutManager(layout);
            rv.setAdapter(adapter);
            rv.setTag(adapter);
        }
        // True only for the final group, so the nested adapter can hide the connector under that
        // group's last task.
        adapter.setData(helper.getLayoutPosition() == getData().size()-1,item.getContent());
    }
}
