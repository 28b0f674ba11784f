/*
 * Builds and fills two note views: a course summary card and a single note row. Both fill methods
 * ask CourseStatus whether the course is available, based on its status, origin type and hidden
 * flag. An available course gets coloured tags and a click that opens the course or jumps back to
 * the noted spot. An unavailable one gets grey tags, is disabled and is given no listener. The
 * three-argument setNoteViewDetails first fills the shared fields through the two-argument
 * overload and then applies the course-specific changes.
 */
package com.evberio.clm.ui.note.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.DateUtil;
import com.evberio.clm.core.utils.TimeUtils;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.ui.course.CourseHelper;

import java.util.Locale;

/**
 * Description: 笔记列表item view helper<br>
 */
public final class NoteItemViewHelper {

    public static CourseNoteView createCourseNoteView(Context context) {
        return new CourseNoteView(context);
    }

    public static void setCourseNoteDetails(final CourseNoteView courseNoteView, final NoteCourseBean noteCourse) {
        CourseStatus courseStatus = getCourseStatus(noteCourse.getStatus(), noteCourse.getOriginType(), noteCourse.getIsHidden());

        courseNoteView.setCourseName(noteCourse.getCourseName());
        // The note list must not be null; the card shows its size, so a list of 3 notes shows 3.
        courseNoteView.setNoteCount(noteCourse.getNotelist().size());

        // Unavailable course: grey tags, status message shown, name in the field-text colour and
        // the card disabled; no click listener is set in this branch.
        if (!courseStatus.isAvailable()) {
            courseNoteView.setLeftNoteTagImage(R.drawable.note_tag_blue_gray);
            courseNoteView.setRightNoteTagImage(R.drawable.note_tag_orange_gray);
            courseNoteView.showStatusView();
            courseNoteView.setStatus(courseStatus.getStatusMsg());
            courseNoteView.setNameColor(R.color.text_field);
            courseNoteView.setEnabled(false);
        } else {
            courseNoteView.setLeftNoteTagImage(R.drawable.note_tag_blue);
            courseNoteView.setRightNoteTagImage(R.drawable.note_tag_orange);
            courseNoteView.hideStatusView();
            courseNoteView.setNameColor(R.color.tab_select_color);
            // Only available courses get this click, which opens the course detail page with the
            // course id and origin type.
            courseNoteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.openCourseDetail(courseNoteView.getContext(), noteCourse.getCourseId(),
                            noteCourse.getOriginType());
                }
            });
        }

    }

    public static NoteItemView createNoteItemView(Context context) {
        return new NoteItemView(context);
    }

    public static void setNoteViewDetails(final NoteItemView noteItemView, final NoteCourseBean noteCourse,
                                          final NoteBean noteBean) {

        // Must run first, because it sets the play time as a formatted time, which the "D" branch
        // below then replaces.
        setNoteViewDetails(noteItemView, noteBean);
        String type = noteCourse.getType();
        if ("D".equals(type)) {
            // For type "D" the play time is shown as a 1-based part number, so a playTime of 2
            // becomes "P3".
            noteItemView.setNotePlayTime(String.format(Locale.getDefault(), "P%d", noteBean.getPlayTime() + 1));
        }

        noteItemView.setBackgroundResource(R.color.white);
        CourseStatus courseStatus = getCourseStatus(noteCourse.getStatus(), noteCourse.getOriginType(),
                noteCourse.getIsHidden());
        if (courseStatus.isAvailable()) {
            noteItemView.setNoteTagImage(R.drawable.note_tag);
            noteItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // Video courses open the course detail screen at the note's chapter and play
                    // time. Doc courses open the PDF screen, which reads the playTime extra as its
                    // starting page index. Any other type does nothing on click.
                    if (CourseHelper.isVideoType(noteCourse.getType())) {
                        Intent intent = NavigationUtils.buildCourseDetailsIntent(context, noteCourse.getCourseId(),
                                noteBean.getOriginType(), "C");
                        intent.putExtra("chapterId", noteBean.getItemId());
                        intent.putExtra("playTime", noteBean.getPlayTime());
                        context.startActivity(intent);
                    } else if (CourseHelper.isDocType(noteCourse.getType())) {
                        Intent pdfIntent = NavigationUtils.buildPdfIntent(context, noteCourse.getCourseId(),
                                noteBean.getItemId(), noteCourse.getOriginType(), "C");
                        pdfIntent.putExtra("playTime", noteBean.getPlayTime());
                        context.startActivity(pdfIntent);
                    }
                }
            });
        } else {
            // Disabled with a grey tag, and no click listener is set.
            noteItemView.setEnabled(false);
            noteItemView.setNoteTagImage(R.drawable.note_tag_gray);
        }


    }

    public static void setNoteViewDetails(final NoteItemView noteItemView, final NoteBean noteBean) {
        noteItemView.setNoteTitle(noteBean.getItemTitle());
        noteItemView.setNoteCreateDate(DateUtil.parseDate(noteBean.getCreateDate()));
        noteItemView.setNoteContent(noteBean.getContent());
        // Formats playTime as a time value; this is what rows of any course type show unless the
        // caller overrides it.
        noteItemView.setNotePlayTime(TimeUtils.formatTime(noteBean.getPlayTime()));
    }

    /**
     * Single wrapper so that both fill methods work out availability the same way.
     */
    private static CourseStatus getCourseStatus(String status, String originType, String isHidden) {
        return CourseStatus.checkCourseStatus(status, originType, isHidden);
    }
}
