/*
 * Caches one course detail per course id and origin type as a raw JSON string, and turns it back
 * into a CourseBean with Gson on read. A save deletes any row for the same pair and inserts the
 * new one in a single transaction, so a read sees either the old JSON or the new one. A read with
 * no cached row returns null.
 */
package com.evberio.clm.service.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evberio.clm.service.dao.ICourseDetailDao;
import com.evberio.clm.service.database.QiDaSQLiteOpenHelper;
import com.evberio.clm.service.database.TableColumns.CourseDetailColumns;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.google.gson.Gson;

/**
 * 课程详情缓存，表course_detail，保存values原始JSON
 */
public class CourseDetailDaoImpl implements ICourseDetailDao {

    private static final String WHERE_COURSE = CourseDetailColumns.COURSE_ID + "=? AND " + CourseDetailColumns.ORIGIN_TYPE + "=?";

    @Override
    public void saveCourseDetail(long courseId, String originType, String valuesJson) {
        SQLiteDatabase db = QiDaSQLiteOpenHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            // Selection arguments are strings, so the course id is bound as its decimal text; for
            // example, 42 becomes "42".
            db.delete(CourseDetailColumns.TABLE_COURSE_DETAIL, WHERE_COURSE, new String[]{String.valueOf(courseId), originType});
            ContentValues values = new ContentValues();
            values.put(CourseDetailColumns.COURSE_ID, courseId);
            values.put(CourseDetailColumns.ORIGIN_TYPE, originType);
            values.put(CourseDetailColumns.DETAIL_DATA, valuesJson);
            db.insert(CourseDetailColumns.TABLE_COURSE_DETAIL, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public CourseBean getCourseDetail(long courseId, String originType) {
        Cursor cursor = QiDaSQLiteOpenHelper.getInstance().getWritableDatabase().query(CourseDetailColumns.TABLE_COURSE_DETAIL,
                new String[]{CourseDetailColumns.DETAIL_DATA}, WHERE_COURSE,
                new String[]{String.valueOf(courseId), originType}, null, null, null);
        // Stays null when no row matches, which makes the method return null without calling Gson.
        String json = null;
        try {
            // Only the first matching row is read; the delete in saveCourseDetail keeps at most
            // one row per pair.
            if (cursor.moveToFirst()) {
                json = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        CourseBean course = json == null ? null : new Gson().fromJson(json, CourseBean.class);
        if (course != null) {
            // 缓存的JSON中没有originType
            course.setOriginType(originType);
        }
        return course;
    }
}
