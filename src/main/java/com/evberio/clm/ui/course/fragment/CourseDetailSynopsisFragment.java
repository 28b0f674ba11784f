/*
 * Shows a course's name, grade, enrolment count with date, and description. onLoadView and setData
 * both call the same guarded showData, so whichever of the two happens last fills the views.
 */
package com.evberio.clm.ui.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.view.RatingView;

/**
 * 课程简介: name, grade, enrolment and date, and the course description. The detail may arrive
 * before the view exists, so it is kept and shown once the view is built.
 */
public class CourseDetailSynopsisFragment extends BaseFragment {

    private CourseBean mCourse;
    private TextView mName;
    private RatingView mGrade;
    private TextView mInfo;
    private TextView mSummary;

    public CourseDetailSynopsisFragment() {
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_synopsis, container, false);
        mName = (TextView) view.findViewById(R.id.tv_synopsis_name);
        mGrade = (RatingView) view.findViewById(R.id.rv_synopsis_grade);
        mInfo = (TextView) view.findViewById(R.id.tv_synopsis_info);
        mSummary = (TextView) view.findViewById(R.id.tv_synopsis_summary);
        showData();
        return view;
    }

    public void setData(CourseBean course) {
        mCourse = course;
        showData();
    }

    private void showData() {
        // mName stands in for all four views because they are found together in onLoadView.
        // Calling setData before the view exists only stores the course.
        if (mCourse != null && mName != null) {
            mName.setText(mCourse.getName());
            mGrade.setRating(mCourse.getGrade());
            // The cast to long drops any fraction, so a count of 12 shows as 12, followed by " / "
            // and the release date.
            mInfo.setText((long) mCourse.getEnrollCount() + " / " + mCourse.getReleaseDate());
            mSummary.setText(mCourse.getDescription());
        }
    }
}
