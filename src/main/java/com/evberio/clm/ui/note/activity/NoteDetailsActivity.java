/*
 * Shows the notes of the course passed in the intent: a course header view on top of a list of its
 * notes.
 */
package com.evberio.clm.ui.note.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.Intents;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.note.adapter.NoteDetailsAdapter;
import com.evberio.clm.ui.note.view.CourseNoteView;
import com.evberio.clm.ui.note.view.NoteItemViewHelper;

/**
 * 笔记详情: the notes of one course under a course header.
 */
public class NoteDetailsActivity extends BaseStyleActivity {

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        NoteCourseBean bean = (NoteCourseBean) getIntent().getSerializableExtra(Intents.EXTRA_COURSE_NOTE);
        if (bean == null) {
            // Without the course extra nothing is built and the screen closes at once.
            finish();
            return;
        }
        setContentView(R.layout.activity_note_details);
        setTitleBarTitle(bean.getCourseName());
        ListView listView = (ListView) findViewById(R.id.note_details_list);
        CourseNoteView header = NoteItemViewHelper.createCourseNoteView(this);
        // Fills the header from the same bean the adapter uses, so both show one course.
        NoteItemViewHelper.setCourseNoteDetails(header, bean);
        // Added before setAdapter, which older platform versions require; the header takes list
        // position 0.
        listView.addHeaderView(header);
        listView.setAdapter(new NoteDetailsAdapter(this, bean));
    }
}
