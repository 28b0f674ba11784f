/*
 * Binds the left-hand sort list, where each row shows its name, a selection marker and a divider,
 * and the selected row gets a white background while the others get a grey one.
 */
package com.evberio.clm.adapter.course;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.course.CourseSortBean;

public class CourseSortLeftAdapter extends BaseQuickAdapter<CourseSortBean, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row is drawn as selected until a caller sets another position.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound because both the previously selected row and the new one must
        // change appearance.
        notifyDataSetChanged();
    }

    public CourseSortLeftAdapter() {
        super(R.layout.item_course_left);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseSortBean item) {
        LinearLayout llItem = helper.getView(R.id.ll_item);
        View viewSelectStatus = helper.getView(R.id.view_select_status);
        TextView tvCategoryname = helper.getView(R.id.tv_categoryname);
        View vLine = helper.getView(R.id.v_line);

        // The divider is hidden only on the last row; with 5 items that is position 4.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }
        // Selection is matched against the layout position, so the marker follows the index rather
        // than a particular item.
        if (selectedPosition == helper.getLayoutPosition()) {
            viewSelectStatus.setVisibility(View.VISIBLE);
            llItem.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            viewSelectStatus.setVisibility(View.GONE);
            llItem.setBackgroundColor(Color.parseColor("#ffe7e7e7"));
        }
        tvCategoryname.setText(item.getName());
    }
}
