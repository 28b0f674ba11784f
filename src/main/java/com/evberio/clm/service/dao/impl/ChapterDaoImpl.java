/*
 * Caches a course's chapters in SQLite, keyed by course id and origin type. saveChapterList swaps
 * the whole set inside one transaction, getChapterList reads it back in insertion order by rowid,
 * and updateLearnStatus rewrites the status of one chapter under the same key.
 */
package com.evberio.clm.service.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evberio.clm.service.dao.IChapterDao;
import com.evberio.clm.service.database.QiDaSQLiteOpenHelper;
import com.evberio.clm.service.database.TableColumns.ChapterColumns;
import com.evberio.clm.service.resource.entity.ChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节缓存，表chapter
 */
public class ChapterDaoImpl implements IChapterDao {

    /**
     * Two placeholders, course id first and origin type second; every argument array below lists
     * them in that order, e.g. {"12", "A"}.
     */
    private static final String WHERE_COURSE = ChapterColumns.COURSE_ID + "=? AND " + ChapterColumns.ORIGIN_TYPE + "=?";

    @Override
    public void saveChapterList(List<ChapterBean> chapterList, long crsId, String originType) {
        // A null list leaves the cache untouched; an empty list still deletes the course's
        // existing rows.
        if (chapterList == null) {
            return;
        }
        SQLiteDatabase db = QiDaSQLiteOpenHelper.getInstance().getWritableDatabase();
        // The delete and the inserts commit together; an exception skips setTransactionSuccessful,
        // so endTransaction rolls back and the old rows remain.
        db.beginTransaction();
        try {
            db.delete(ChapterColumns.TABLE_CHAPTER, WHERE_COURSE, new String[]{String.valueOf(crsId), originType});
            for (ChapterBean chapter : chapterList) {
                ContentValues values = new ContentValues();
                values.put(ChapterColumns.ID, chapter.getId());
                values.put(ChapterColumns.COURSE_ID, crsId);
                values.put(ChapterColumns.ORIGIN_TYPE, originType);
                values.put(ChapterColumns.ITEM_TITLE, chapter.getItemTitle());
                values.put(ChapterColumns.ITEM_URL, chapter.getItemUrl());
                values.put(ChapterColumns.ITEM_NUM, chapter.getItemNum());
                values.put(ChapterColumns.PARENT_NUM, chapter.getParentNum());
                values.put(ChapterColumns.PARENT_ID, chapter.getParentId());
                values.put(ChapterColumns.SECTION_TYPE, chapter.getSectionType());
                values.put(ChapterColumns.CONTENT_TYPE, chapter.getContentType());
                values.put(ChapterColumns.LEARN_STATUS, chapter.getLessonStatus());
                // insert returns -1 instead of throwing when a row is rejected, so the remaining
                // rows are still committed.
                db.insert(ChapterColumns.TABLE_CHAPTER, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<ChapterBean> getChapterList(long crsId, String originType) {
        SQLiteDatabase db = QiDaSQLiteOpenHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.query(ChapterColumns.TABLE_CHAPTER, null, WHERE_COURSE,
                new String[]{String.valueOf(crsId), originType}, null, null, "rowid");
        List<ChapterBean> chapters = null;
        try {
            while (cursor.moveToNext()) {
                // The list is created on the first row, so a course with no rows yields null
                // rather than an empty list.
                if (chapters == null) {
                    chapters = new ArrayList<ChapterBean>();
                }
                ChapterBean chapter = new ChapterBean();
                chapter.setId(cursor.getLong(cursor.getColumnIndex(ChapterColumns.ID)));
                // The course id comes from the argument, not from the row.
                chapter.setCrsId(crsId);
                chapter.setItemTitle(cursor.getString(cursor.getColumnIndex(ChapterColumns.ITEM_TITLE)));
                chapter.setItemUrl(cursor.getString(cursor.getColumnIndex(ChapterColumns.ITEM_URL)));
                chapter.setItemNum(cursor.getInt(cursor.getColumnIndex(ChapterColumns.ITEM_NUM)));
                chapter.setParentNum(cursor.getInt(cursor.getColumnIndex(ChapterColumns.PARENT_NUM)));
                chapter.setSectionType(cursor.getString(cursor.getColumnIndex(ChapterColumns.SECTION_TYPE)));
                chapter.setContentType(cursor.getString(cursor.getColumnIndex(ChapterColumns.CONTENT_TYPE)));
                chapter.setLessonStatus(cursor.getString(cursor.getColumnIndex(ChapterColumns.LEARN_STATUS)));
                chapters.add(chapter);
            }
        } finally {
            // Closed in finally, so an exception while reading still frees the cursor.
            cursor.close();
        }
        return chapters;
    }

    @Override
    public void updateLearnStatus(long crsId, long chapterId, String originType, String lessonStatus) {
        ContentValues values = new ContentValues();
        values.put(ChapterColumns.LEARN_STATUS, lessonStatus);
        // The third placeholder is the chapter id: crsId 12, originType "A" and chapterId 7 give
        // {"12", "A", "7"}; with no matching row nothing changes.
        QiDaSQLiteOpenHelper.getInstance().getWritableDatabase().update(ChapterColumns.TABLE_CHAPTER, values,
                WHERE_COURSE + " AND " + ChapterColumns.ID + "=?",
                new String[]{String.valueOf(crsId), originType, String.valueOf(chapterId)});
    }
}
