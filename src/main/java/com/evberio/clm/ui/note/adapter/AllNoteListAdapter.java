/*
 * Shows one row per course that has notes, filling each row's logo, course name and formatted
 * creation date from a NoteCourseBean. The base adapter calls onCreateView to build a row and then
 * onBindView to fill it, handing back the holder that onCreateView returned, which onBindView
 * casts to the private holder type.
 */
package com.evberio.clm.ui.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.DateUtil;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.imageloader.ImageLoaderManager;

/**
 * Description: 笔记列表ListAdapter<br>
 */
public class AllNoteListAdapter extends CommonAdapter<NoteCourseBean> {

	/**
	 * Shared image loader instance that loads each row's course logo into its icon view.
	 */
	private ImageLoaderManager mImageLoaderManager = ImageLoaderManager.getInstance();

	public AllNoteListAdapter(Context context) {
		super(context);
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent) {
		return new AllNoteHolder(inflater(R.layout.note_list_item, null));
	}

	@Override
	protected void onBindView(int position, ViewHolder tag, NoteCourseBean item) {
		// A null item is skipped, so the row's views keep whatever they showed before.
		if (item != null) {
			AllNoteHolder holder = (AllNoteHolder) tag;
			mImageLoaderManager.displayImage(holder.imgCourseIcon, item.getLogoPath());
			holder.tvCourseName.setText(item.getCourseName());
			holder.tvCreateDate.setText(DateUtil.parseDate(item.getCreateDate()));
		}
	}

	/**
	 * Looks up the three child views once, when the row is built, so binding does not search the
	 * view tree again.
	 */
	private class AllNoteHolder extends ViewHolder {

		ImageView imgCourseIcon;

		TextView tvCourseName;

		TextView tvCreateDate;

		public AllNoteHolder(View view) {
			super(view);

			imgCourseIcon = (ImageView) view.findViewById(R.id.img_course_icon);
			tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
			tvCreateDate = (TextView) view.findViewById(R.id.tv_create_date);
		}
	}
}
