/*
 * Binds home-page course research cards from each bean's icon resource, title and content. The
 * count line is built from the bean's course count, except at layout position 3, which shows a
 * fixed description of enterprise courses instead.
 */
package com.evberio.clm.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.bean.home.CourseResearchBean;

/**
 * 首页-课程研究-适配器
 */
public class CourseResearchAdapter extends BaseQuickAdapter<CourseResearchBean,BaseViewHolder> {

    public CourseResearchAdapter() {
        super(R.layout.item_course_research);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseResearchBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvCourseCount = helper.getView(R.id.tv_course_count);
        ivPhoto.setImageResource(item.getIcon());
        tvContent.setText(item.getContent());
        tvTitle.setText(item.getTitle());
        // Layout position counts from the first row of the list, so 3 is the fourth row. Elsewhere
        // a count of 200 reads 200余门课程.
        if (helper.getLayoutPosition()==3){
            tvCourseCount.setText("企业自己的课程及学习计划");
        }else {
            tvCourseCount.setText(item.getCourseCount() + "余门课程");
        }
    }

}
