/*
 * Course header view whose setters each write one child view; callers pick the tag images, the
 * name colour and whether the status text shows.
 */
package com.evberio.clm.ui.note.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * Header of a course's notes: course name between two tags, the note count and, for a course no
 * longer available, its status.
 */
public class CourseNoteView extends LinearLayout {

    private ImageView mLeftTag;
    private TextView mName;
    private TextView mCount;
    private ImageView mRightTag;
    private TextView mStatus;

    public CourseNoteView(Context context) {
        super(context);
        // Inflates into this view itself, so the five children are found by id right after.
        LayoutInflater.from(context).inflate(R.layout.view_course_note, this);
        mLeftTag = (ImageView) findViewById(R.id.course_note_left_tag);
        mName = (TextView) findViewById(R.id.course_note_name);
        mCount = (TextView) findViewById(R.id.course_note_count);
        mRightTag = (ImageView) findViewById(R.id.course_note_right_tag);
        mStatus = (TextView) findViewById(R.id.course_note_status);
    }

    public void setCourseName(String name) {
        mName.setText(name);
    }

    public void setNoteCount(int count) {
        // Formats the count through note_count_format, so the wording lives in the string
        // resource; for example, 3 fills that format's placeholder with 3.
        mCount.setText(getResources().getString(R.string.note_count_format, count));
    }

    public void setLeftNoteTagImage(int drawableRes) {
        mLeftTag.setImageResource(drawableRes);
    }

    public void setRightNoteTagImage(int drawableRes) {
        mRightTag.setImageResource(drawableRes);
    }

    /**
     * Visibility is separate from setStatus, so text can be set while hidden and shown later.
     */
    public void showStatusView() {
        mStatus.setVisibility(View.VISIBLE);
    }

    public void hideStatusView() {
        mStatus.setVisibility(View.GONE);
    }

    public void setStatus(String status) {
        mStatus.setText(status);
    }

    public void setNameColor(int colorResId) {
        // Takes a colour resource id, not a colour value, and resolves it through the resources.
        mName.setTextColor(getResources().getColor(colorResId));
    }
}
