/*
 * Lists child entries of a course category by name and sends a tap either to the tutor detail or
 * to the plan screen, chosen by the entry's code. The adapter installs its own item click listener
 * in the constructor, so callers only need to supply data.
 */
package com.evberio.clm.adapter.course;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.course.CourseChildCategoryBean;
import com.evberio.clm.fragment.course.CourseSortFragment;
import com.evberio.clm.navigation.NavigationUtils;

/**
 * Rows of a category block: plans, or tutors (code 250000). A tap opens the tutor or the plan.
 */
public class CourseChildCategoryAdapter extends BaseQuickAdapter<CourseChildCategoryBean, BaseViewHolder> {

    public CourseChildCategoryAdapter() {
        super(R.layout.item_course_child_category);
        setOnItemClickListener(new OnItemClickListener<CourseChildCategoryBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<CourseChildCategoryBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The tapped bean is read from the adapter's own data by position.
                CourseChildCategoryBean item = getData().get(position);
                // equals is called on the constant, so a null code takes the plan branch rather
                // than throwing.
                if (CourseSortFragment.TEACHER_CODE.equals(item.getCode())) {
                    NavigationUtils.startTutorDetail(view.getContext(), item.getId());
                } else {
                    // Plans are opened with both the id and the origin type. Tutors need only the
                    // id.
                    NavigationUtils.openPlanActivity(view.getContext(), item.getId(), item.getOriginType());
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseChildCategoryBean item) {
        helper.setText(R.id.tv_child_name, item.getName());
    }
}
