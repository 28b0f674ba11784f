/*
 * Binds leaderboard rows with a rank marker, avatar, name, department and one value, taken from
 * total time, exam score or credits, whichever is the first non-empty one. The first three rows
 * get medal images, and later rows show the item's order number as text.
 */
package com.evberio.clm.adapter.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.me.RankingBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.CircleImageView;

/**
 * @Title：排行榜
 */
public class RankingAdapter extends BaseQuickAdapter<RankingBean, BaseViewHolder> {

    public RankingAdapter() {
        super(R.layout.item_ranking);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingBean item) {
        TextView tvRanking = helper.getView(R.id.tv_ranking);
        ImageView ivRanking = helper.getView(R.id.iv_ranking);
        CircleImageView ivHeadPhoto = helper.getView(R.id.iv_head_photo);
        TextView tvUsername = helper.getView(R.id.tv_username);
        TextView tvDepartment = helper.getView(R.id.tv_department);
        TextView tvIntegral = helper.getView(R.id.tv_integral);
        // The choice follows the row's layout position, not the item's order, so the first three
        // rows get medals whatever their order values; both views are set each time because a
        // recycled holder carries the other state.
        if (helper.getLayoutPosition() > 2) {
            ivRanking.setVisibility(View.GONE);
            tvRanking.setVisibility(View.VISIBLE);
            // Single-digit ranks get a leading zero, so order 7 shows 07 while order 12 shows 12.
            if (item.getOrder() < 10) {
                tvRanking.setText("0" + item.getOrder());
            } else {
                tvRanking.setText(item.getOrder() + "");
            }
        } else {
            ivRanking.setVisibility(View.VISIBLE);
            tvRanking.setVisibility(View.GONE);
            switch (helper.getLayoutPosition()) {
                case 0:
                    ivRanking.setImageResource(R.mipmap.icon_rankingt1);
                    break;
                case 1:
                    ivRanking.setImageResource(R.mipmap.icon_rankingt2);
                    break;
                case 2:
                    ivRanking.setImageResource(R.mipmap.icon_rankingt3);
                    break;
            }
        }
        tvUsername.setText(item.getName());
        tvDepartment.setText(item.getDepartmentName() + "");
        ImageLoaderUtlis.displayHeadImage(mContext,item.getPhotoId(),R.mipmap.icon_default_head,ivHeadPhoto);
        // Total time takes precedence over score, and score over credits; a row with none of the
        // three shows 0分.
        if (!TextUtils.isEmpty(item.getTotalTime())) {
            if (TextUtils.isEmpty(item.getTotalTime()))
                tvIntegral.setText("0学时");
            else
                tvIntegral.setText(StringUtil.formatIntegerNumber(item.getTotalTime()) + "分");
        } else if (!TextUtils.isEmpty(item.getScore())) {
            //考试排行榜
            if (TextUtils.isEmpty(item.getScore()))
                tvIntegral.setText("0分");
            else
                tvIntegral.setText(StringUtil.formatIntegerNumber(item.getScore()) + "分");
        } else {
            if (TextUtils.isEmpty(item.getCredits())) {
                tvIntegral.setText("0分");
            } else {
                tvIntegral.setText(StringUtil.formatIntegerNumber(item.getCredits()) + "分");
            }
        }
    }
}
