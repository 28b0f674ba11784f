/*
 * Chapter list adapter that colours each chapter name with the theme colour when its id equals the
 * one given to setCurrentPlayChapterId, and grey otherwise. A new id shows only after the list is
 * redrawn.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.ChapterBean;

import java.util.List;

public class VideoChapterListAdapter extends CourseFragmentChapterAdapter {

	/**
	 * Starts at 0, so until it is set only a chapter whose id is 0 is highlighted.
	 */
	private long mCurrentPlayChapterId;

	public VideoChapterListAdapter(Context context, List<ChapterBean> data,
			ListView listView) {
		super(context, data, listView);
	}

	@Override
	protected void onBindFinish(int position, ChapterHolder chapterHolder,
			ChapterBean chapterInfo) {
		super.onBindFinish(position, chapterHolder, chapterInfo);
		int colorId = mCurrentPlayChapterId == chapterInfo.getId() ? R.color.color_theme
				: R.color.color_gray;
		chapterHolder.nameView.setTextColor(getResources().getColor(colorId));
	}

	public void setCurrentPlayChapterId(long chapterId) {
		mCurrentPlayChapterId = chapterId;
	}
}
