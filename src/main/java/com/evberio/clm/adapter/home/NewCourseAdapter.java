/*
 * Binds the home page's newest courses, loading each cover image from its path and showing the
 * title and viewer count.
 */
package com.evberio.clm.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;

/**
 * 首页-最新课程-适配器
 */
public class NewCourseAdapter extends BaseQuickAdapter<CourseBean,BaseViewHolder> {

    public NewCourseAdapter() {
        super(R.layout.item_course_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        // No placeholder is passed here, unlike the recommended course list.
        ImageLoaderUtlis.displayImage(mContext, item.getImgPath(), ivPhoto);
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getName());
        TextView tvLookNumber = helper.getView(R.id.tv_look_number);
        // The completion count is shown as viewers, e.g. 35 becomes 35人观看.
        tvLookNumber.setText(item.getCompleteNumber()+"人观看");
    }

}
