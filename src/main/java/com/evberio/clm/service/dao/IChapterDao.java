/*
 * Declares the chapter cache, keyed by course id and originType: save replaces a course's
 * chapters, read returns them, and updateLearnStatus changes one chapter's status.
 */
package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.ChapterBean;

import java.util.List;

/**
 * 章节缓存
 */
public interface IChapterDao {

    /**
     * 替换课程的章节缓存
     */
    void saveChapterList(List<ChapterBean> chapterList, long crsId, String originType);

    /**
     * 按保存顺序返回章节，没有缓存时返回null
     */
    List<ChapterBean> getChapterList(long crsId, String originType);

    void updateLearnStatus(long crsId, long chapterId, String originType, String lessonStatus);
}
