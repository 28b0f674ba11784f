/*
 * Renders learning plans with the title, a month/day date range or the no-limit text, the
 * completion percent, and either "in progress" or the finish time depending on the adapter's type.
 * Each row opens its plan when tapped, using the plan id and origin type.
 */
package com.evberio.clm.adapter.me;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.LearnPlanBean;
import com.evberio.clm.navigation.NavigationUtils;

/**
 * 我的界面-学习计划列表适配器
 */
public class LearnPlanAdapter extends BaseQuickAdapter<LearnPlanBean, BaseViewHolder> {

    /**
     * 0 未完成, 1 已完成
     */
    private int type = 0;

    public LearnPlanAdapter() {
        super(R.layout.item_learn_plan);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final LearnPlanBean item) {
        helper.setText(R.id.tv_title, item.getPlanName());
        // "yyyy-MM-dd HH:mm:ss" becomes "MM.dd"; either date missing means no time limit.
        if (TextUtils.isEmpty(item.getStartDate()) || TextUtils.isEmpty(item.getEndDate())) {
            helper.setText(R.id.tv_time, "不限时间");
        } else {
            String[] start = item.getStartDate().split(" ")[0].split("-");
            String[] end = item.getEndDate().split(" ")[0].split("-");
            // The date part before the space is split on "-" into year, month and day, and indices
            // 1 and 2 are used. A date with fewer than three dash parts throws
            // ArrayIndexOutOfBoundsException.
            helper.setText(R.id.tv_time, start[1] + "." + start[2] + "-" + end[1] + "." + end[2]);
        }
        // The rate is shown as given, with a "%" added.
        helper.setText(R.id.tv_task_progress, "完成" + item.getProgress_rate() + "%");
        // Only type 1 shows the finish time. Every other value, the default 0 included, shows
        // "进行中".
        helper.setText(R.id.tv_status, type == 1 ? "完成时间：" + item.getFinishDate() : "进行中");
        // The fragment sets no item listener, so the row opens the plan itself.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured when the row is bound, so a tap opens the plan the row
                // shows at that moment.
                NavigationUtils.openPlanActivity(mContext, item.getPlanId(), item.getOriginType());
            }
        });
    }
}
