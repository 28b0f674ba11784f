/*
 * Lists the notes of one course: the course's note list is handed to the base adapter, and the
 * course bean is kept for binding. Each row is a NoteItemView built by NoteItemViewHelper.
 * onBindView passes the course together with the note to the helper, which fills the text, sets
 * the tag image and wires the click that reopens the lesson.
 */
package com.evberio.clm.ui.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.note.view.NoteItemView;
import com.evberio.clm.ui.note.view.NoteItemViewHelper;

public class NoteDetailsAdapter extends CommonAdapter<NoteBean> {

    private NoteCourseBean mNoteCourseBean;

    public NoteDetailsAdapter(Context context, final NoteCourseBean bean) {
        // The bean must not be null, since its note list is read before the bean is stored.
        super(context, bean.getNotelist());

        mNoteCourseBean = bean;
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new NoteDetailsHolder(NoteItemViewHelper.createNoteItemView(getContext()));
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, NoteBean item) {
        if (item != null) {
            NoteDetailsHolder noteDetailsHolder = (NoteDetailsHolder)tag;
            NoteItemView noteItemView = noteDetailsHolder.noteItemView;
            NoteItemViewHelper.setNoteViewDetails(noteItemView, mNoteCourseBean, item);
        }
    }

    /**
     * The row view is itself the NoteItemView, so the holder only casts it and looks up no
     * children.
     */
    private class NoteDetailsHolder extends ViewHolder {

        private NoteItemView noteItemView;

        public NoteDetailsHolder(View view) {
            super(view);
            noteItemView = (NoteItemView)view;
        }
    }
}
