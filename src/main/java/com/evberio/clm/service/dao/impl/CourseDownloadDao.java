/*
 * Stores chapter download records in the download table, one row per record. Each row is keyed by
 * an auto-assigned _ID, which is written back into the CourseDownloadInfo on insert.
 * getAllDownloadInfo loads every row into new info objects, and createDownloadInfo stamps the
 * creation time and inserts. updateDownloadInfo and deleteDownloadInfo find a row by that id.
 * Inserts and updates both go through toValues, so they write the same set of columns. Each call
 * fetches the database from the QiDaSQLiteOpenHelper singleton instead of holding on to it.
 */
package com.evberio.clm.service.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.evberio.clm.service.database.QiDaSQLiteOpenHelper;
import com.evberio.clm.service.database.TableColumns;
import com.evberio.clm.service.database.TableColumns.CourseDownloadColumns;
import com.evberio.clm.service.download.CourseDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程下载记录，表t_course_download
 */
public class CourseDownloadDao {

    /**
     * Matches a single record by its row id; update and delete both use it.
     */
    private static final String WHERE_ID = CourseDownloadColumns._ID + "=?";

    public CourseDownloadDao() {
    }

    public List<CourseDownloadInfo> getAllDownloadInfo() {
        List<CourseDownloadInfo> infos = new ArrayList<CourseDownloadInfo>();
        // Ordering by _ID returns the records in the order they were created.
        Cursor c = QiDaSQLiteOpenHelper.getInstance().getWritableDatabase().query(TableColumns.DOWNLOAD_TAB_NAME,
                null, null, null, null, null, CourseDownloadColumns._ID);
        try {
            while (c.moveToNext()) {
                CourseDownloadInfo info = new CourseDownloadInfo();
                // Each column index is looked up by name, so the reads do not depend on the column
                // order of the table.
                info.setId(c.getLong(c.getColumnIndex(CourseDownloadColumns._ID)));
                info.setCourseId(c.getLong(c.getColumnIndex(CourseDownloadColumns.COURSE_ID)));
                info.setCourseName(c.getString(c.getColumnIndex(CourseDownloadColumns.COURSE_NAME)));
                info.setChapterId(c.getLong(c.getColumnIndex(CourseDownloadColumns.CHAPTER_ID)));
                info.setChapterName(c.getString(c.getColumnIndex(CourseDownloadColumns.CHAPTER_NAME)));
                info.setCourseImgUrl(c.getString(c.getColumnIndex(CourseDownloadColumns.COURSE_IMAGE_URL)));
                info.setOriginType(c.getString(c.getColumnIndex(CourseDownloadColumns.ORIGIN_TYPE)));
                info.setChapterNum(c.getInt(c.getColumnIndex(CourseDownloadColumns.CHAPTER_NUM)));
                info.setParentNum(c.getInt(c.getColumnIndex(CourseDownloadColumns.CHAPTER_PARENT_NUM)));
                info.setPlayUrl(c.getString(c.getColumnIndex(CourseDownloadColumns.PLAY_URL)));
                info.setDownloadUrl(c.getString(c.getColumnIndex(CourseDownloadColumns.DOWNLOAD_URL)));
                // The file-path column fills the bean's downloadFileName field, and toValues
                // writes that same field back to this column.
                info.setDownloadFileName(c.getString(c.getColumnIndex(CourseDownloadColumns.DOWNLOAD_FILE_PATH)));
                info.setContentType(c.getString(c.getColumnIndex(CourseDownloadColumns.CONTENT_TYPE)));
                info.setTotalSize(c.getLong(c.getColumnIndex(CourseDownloadColumns.TOTAL_SIZE)));
                info.setDownloadSize(c.getLong(c.getColumnIndex(CourseDownloadColumns.DOWNLOAD_SIZE)));
                info.setProgress(c.getInt(c.getColumnIndex(CourseDownloadColumns.PROGRESS)));
                info.setDownloadTime(c.getLong(c.getColumnIndex(CourseDownloadColumns.DOWNLOAD_TIME)));
                info.setStatus(c.getInt(c.getColumnIndex(CourseDownloadColumns.DOWNLOAD_STATUS)));
                info.setDownloadFailType(c.getInt(c.getColumnIndex(CourseDownloadColumns.DOWNLOAD_FAIL_TYPE)));
                infos.add(info);
            }
        } finally {
            c.close();
        }
        return infos;
    }

    /**
     * 插入记录并把新行id写回info
     */
    public void createDownloadInfo(CourseDownloadInfo info) {
        // The time is set on the object before the insert, so the stored row and the in-memory
        // info carry the same value.
        info.setDownloadTime(System.currentTimeMillis());
        // insert returns the new row id, or -1 if the insert fails. That value becomes the info's
        // id, which later update and delete calls match against.
        info.setId(QiDaSQLiteOpenHelper.getInstance().getWritableDatabase()
                .insert(TableColumns.DOWNLOAD_TAB_NAME, null, toValues(info)));
    }

    public void updateDownloadInfo(CourseDownloadInfo info) {
        // The whole row is rewritten from the object's current fields, except _ID. An id of -1, or
        // one whose row was already deleted, matches nothing and changes nothing.
        QiDaSQLiteOpenHelper.getInstance().getWritableDatabase().update(TableColumns.DOWNLOAD_TAB_NAME,
                toValues(info), WHERE_ID, new String[]{String.valueOf(info.getId())});
    }

    public void deleteDownloadInfo(long id) {
        // Deleting an id that has no row does nothing.
        QiDaSQLiteOpenHelper.getInstance().getWritableDatabase().delete(TableColumns.DOWNLOAD_TAB_NAME,
                WHERE_ID, new String[]{String.valueOf(id)});
    }

    /**
     * _ID is left out, so the database assigns it on insert and an update keeps the existing one.
     */
    private static ContentValues toValues(CourseDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put(CourseDownloadColumns.COURSE_ID, info.getCourseId());
        values.put(CourseDownloadColumns.COURSE_NAME, info.getCourseName());
        values.put(CourseDownloadColumns.CHAPTER_ID, info.getChapterId());
        values.put(CourseDownloadColumns.CHAPTER_NAME, info.getChapterName());
        values.put(CourseDownloadColumns.COURSE_IMAGE_URL, info.getCourseImgUrl());
        values.put(CourseDownloadColumns.ORIGIN_TYPE, info.getOriginType());
        values.put(CourseDownloadColumns.CHAPTER_NUM, info.getChapterNum());
        values.put(CourseDownloadColumns.CHAPTER_PARENT_NUM, info.getParentNum());
        values.put(CourseDownloadColumns.PLAY_URL, info.getPlayUrl());
        values.put(CourseDownloadColumns.DOWNLOAD_URL, info.getDownloadUrl());
        values.put(CourseDownloadColumns.DOWNLOAD_FILE_PATH, info.getDownloadFileName());
        values.put(CourseDownloadColumns.CONTENT_TYPE, info.getContentType());
        values.put(CourseDownloadColumns.TOTAL_SIZE, info.getTotalSize());
        values.put(CourseDownloadColumns.DOWNLOAD_SIZE, info.getDownloadSize());
        values.put(CourseDownloadColumns.PROGRESS, info.getProgress());
        values.put(CourseDownloadColumns.DOWNLOAD_TIME, info.getDownloadTime());
        values.put(CourseDownloadColumns.DOWNLOAD_STATUS, info.getStatus());
        values.put(CourseDownloadColumns.DOWNLOAD_FAIL_TYPE, info.getDownloadFailType());
        return values;
    }
}
