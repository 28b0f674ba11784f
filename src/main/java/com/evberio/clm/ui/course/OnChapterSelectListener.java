/*
 * Callback invoked with the ChapterBean of the chapter the user selects.
 */
package com.evberio.clm.ui.course;

import com.evberio.clm.service.resource.entity.ChapterBean;

/**
 * 章选中回调
 * <p> 当用户选中某个章节时回调 </p>
 */
public interface OnChapterSelectListener {


    public void onSelectChapter(ChapterBean chapterBean);

}
