/*
 * Binds CourseBean items into item_inside_course_list rows through CommonAdapter's create and bind
 * hooks, keeping the row views in a CourseHolder. The caller's list is handed to the superclass,
 * which owns it from then on.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.course.view.RatingView;

import java.util.List;

/**
 * Course rows: image, name, date and grade stars, each falling back as InsideCourseListAdapter
 * does (logo path, course title, update date).
 */
public class CourseAdapter extends CommonAdapter<CourseBean> {

    public CourseAdapter(Context context, List<CourseBean> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new CourseHolder(inflater(R.layout.item_inside_course_list, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, CourseBean item) {
        CourseHolder courseHolder = (CourseHolder) holder;
        // Each text or image field uses the first value and falls back to the second only when the
        // first is null or empty. For example, an empty name shows the course title; the fallback
        // value may itself be empty.
        courseHolder.mName.setText(TextUtils.isEmpty(item.getName()) ? item.getCourseTitle() : item.getName());
        ImageLoaderUtlis.displayImage(getContext(),
                TextUtils.isEmpty(item.getImgPath()) ? item.getLogoPath() : item.getImgPath(), courseHolder.mPhoto);
        courseHolder.mTime.setText(TextUtils.isEmpty(item.getReleaseDate()) ? item.getUpdateDate() : item.getReleaseDate());
        // The grade is set on every bind so a recycled row never keeps the previous course's
        // stars.
        courseHolder.mRating.setRating(item.getGrade());
    }

    /**
     * Looks up the four row views once per inflated row so that later binds can reuse them.
     */
    private class CourseHolder extends ViewHolder {
        private ImageView mPhoto;
        private TextView mName;
        private RatingView mRating;
        private TextView mTime;

        public CourseHolder(View view) {
            super(view);
            mPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            mName = (TextView) view.findViewById(R.id.tv_course_name);
            mRating = (RatingView) view.findViewById(R.id.rv_rating);
            mTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
