/*
 * Note row view that inflates its layout into itself and exposes one setter per child view.
 * Callers pass ready-made strings, including the date and play time, so no formatting happens
 * here.
 */
package com.evberio.clm.ui.note.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * One note row: chapter title, date, content, play time and a tag image.
 */
public class NoteItemView extends LinearLayout {

    private TextView mTitle;
    private TextView mCreateDate;
    private TextView mContent;
    private TextView mPlayTime;
    private ImageView mTag;

    public NoteItemView(Context context) {
        super(context);
        // Children are looked up once here; each setter only writes to the view it holds.
        LayoutInflater.from(context).inflate(R.layout.view_note_item, this);
        mTitle = (TextView) findViewById(R.id.note_item_title);
        mCreateDate = (TextView) findViewById(R.id.note_item_date);
        mContent = (TextView) findViewById(R.id.note_item_content);
        mPlayTime = (TextView) findViewById(R.id.note_item_play_time);
        mTag = (ImageView) findViewById(R.id.note_item_tag);
    }

    public void setNoteTitle(String title) {
        mTitle.setText(title);
    }

    public void setNoteCreateDate(String date) {
        mCreateDate.setText(date);
    }

    public void setNoteContent(String content) {
        mContent.setText(content);
    }

    public void setNotePlayTime(String playTime) {
        // Text is shown as passed; turning a position into this string is the caller's job.
        mPlayTime.setText(playTime);
    }

    public void setNoteTagImage(int drawableRes) {
        mTag.setImageResource(drawableRes);
    }
}
