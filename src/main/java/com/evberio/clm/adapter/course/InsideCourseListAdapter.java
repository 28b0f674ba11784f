/*
 * Binds a course row with a photo, a title, a date and a RatingView value, where the title, image
 * and date each fall back to a second source when the first is null or empty.
 */
package com.evberio.clm.adapter.course;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.course.view.RatingView;

public class InsideCourseListAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {
    /**
     * 0 显示评分,其他显示报名人数
     */
    private int type = 0;

    public InsideCourseListAdapter() {
        super(R.layout.item_inside_course_list);
    }

    public void setType(int type) {
        // No refresh is triggered here, so rows already on screen keep their old value until they
        // are bound again.
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        RatingView rvRating = helper.getView(R.id.rv_rating);
        TextView tvTime = helper.getView(R.id.tv_time);
        // The name takes priority; courseTitle is used only when the name is null or empty.
        if (TextUtils.isEmpty(item.getName())) {
            tvCourseName.setText(item.getCourseTitle());
        } else {
            tvCourseName.setText(item.getName());
        }
        // The image path is preferred; the logo path is loaded only when the image path is null or
        // empty.
        if (TextUtils.isEmpty(item.getImgPath())) {
            ImageLoaderUtlis.displayImage(mContext, item.getLogoPath(), ivPhoto);
        } else {
            ImageLoaderUtlis.displayImage(mContext, item.getImgPath(), ivPhoto);
        }

        // The release date is shown when present; otherwise the update date fills the same field.
        if (TextUtils.isEmpty(item.getReleaseDate())) {
            tvTime.setText(item.getUpdateDate());
        } else {
            tvTime.setText(item.getReleaseDate());
        }

        if (type == 0) {
            rvRating.setRating(item.getGrade());
        } else {
            // The enrollment count is passed to the same setRating call, so one view shows either
            // the grade or the count depending on type.
            rvRating.setRating(item.getEnrollCount());
        }
    }
}
