/*
 * Turns DiscussOneBean comment entries into item_course_comment rows. onCreateView inflates the
 * layout and wraps it in a CommentHolder, and onBindView fills that holder from the item. Text
 * values are shown as received, with no formatting or fallback, and the avatar is loaded through
 * ImageLoaderUtlis.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.DiscussOneBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.course.view.RatingView;

import java.util.List;

/**
 * Comment rows of the course detail: photo, user name, grade stars, remark and date.
 */
public class CourseDetailCommentAdapter extends CommonAdapter<DiscussOneBean> {

    public CourseDetailCommentAdapter(Context context, List<DiscussOneBean> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new CommentHolder(inflater(R.layout.item_course_comment, null));
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, DiscussOneBean item) {
        CommentHolder commentHolder = (CommentHolder) holder;
        ImageLoaderUtlis.displayHeadImage(getContext(), item.getPhotoPath(), R.mipmap.icon_default_head, commentHolder.mPhoto);
        // Every field is set on each bind, even when its value is empty, so a recycled row cannot
        // show the previous comment's text or stars.
        commentHolder.mUser.setText(item.getUserName());
        commentHolder.mGrade.setRating(item.getGrade());
        commentHolder.mContent.setText(item.getRemark());
        commentHolder.mDate.setText(item.getCreateDate());
    }

    /**
     * Finds the five row views once when the row is inflated. onBindView casts the holder back to
     * this type, so onCreateView must keep returning a CommentHolder.
     */
    private class CommentHolder extends ViewHolder {
        private ImageView mPhoto;
        private TextView mUser;
        private RatingView mGrade;
        private TextView mContent;
        private TextView mDate;

        public CommentHolder(View view) {
            super(view);
            mPhoto = (ImageView) view.findViewById(R.id.iv_comment_photo);
            mUser = (TextView) view.findViewById(R.id.tv_comment_user);
            mGrade = (RatingView) view.findViewById(R.id.rv_comment_grade);
            mContent = (TextView) view.findViewById(R.id.tv_comment_content);
            mDate = (TextView) view.findViewById(R.id.tv_comment_date);
        }
    }
}
