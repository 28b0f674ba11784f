/*
 * Renders training tasks with a name, a start-to-end time or the no-limit text, an optional
 * address and an optional finished or failed label. Each optional view gets its visibility set on
 * every bind, so recycled rows never keep another task's state.
 */
package com.evberio.clm.adapter.home.training;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.training.TrainingBean;

/**
 * 培训任务列表适配器：名称、时间、地址，已完成/已失败的任务显示状态
 */
public class TrainingTaskListAdapter extends BaseQuickAdapter<TrainingBean, BaseViewHolder> {

    public TrainingTaskListAdapter() {
        super(R.layout.item_training);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingBean item) {
        helper.setText(R.id.tv_title, item.getName());
        // Both times are needed. If either is missing, the row shows no time limit instead of half
        // a range.
        if (TextUtils.isEmpty(item.getStartTime()) || TextUtils.isEmpty(item.getEndTime())) {
            helper.setText(R.id.tv_time, "不限时间");
        } else {
            helper.setText(R.id.tv_time, item.getStartTime() + " 至 " + item.getEndTime());
        }
        View tvAddress = helper.getView(R.id.tv_address);
        // An empty or null address hides the whole line, including its label.
        if (TextUtils.isEmpty(item.getCourseAddress())) {
            tvAddress.setVisibility(View.GONE);
        } else {
            tvAddress.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_address, "地址：" + item.getCourseAddress());
        }
        View tvStatus = helper.getView(R.id.tv_status);
        // Only "C" and "F" show a label. Any other status, null included, hides it.
        if ("C".equals(item.getStatus()) || "F".equals(item.getStatus())) {
            tvStatus.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_status, "C".equals(item.getStatus()) ? "已完成" : "已失败");
        } else {
            tvStatus.setVisibility(View.GONE);
        }
    }
}
