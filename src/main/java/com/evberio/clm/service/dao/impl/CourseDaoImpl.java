/*
 * Caches course lists in SQLite, one list per pair of origin type and search type. saveCourseList
 * replaces the stored list for a pair inside one transaction, and getCourseList reads it back in
 * the order it was written. Both methods filter with WHERE_LIST and bind origin type first, then
 * search type, although the two methods take those arguments in opposite orders.
 */
package com.evberio.clm.service.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evberio.clm.service.dao.ICourseDao;
import com.evberio.clm.service.database.QiDaSQLiteOpenHelper;
import com.evberio.clm.service.database.TableColumns.CourseColumns;
import com.evberio.clm.service.resource.entity.CourseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表缓存，表course
 */
public class CourseDaoImpl implements ICourseDao {

    private static final String WHERE_LIST = CourseColumns.ORIGIN_TYPE + "=? AND " + CourseColumns.SEARCH_TYPE + "=?";

    @Override
    public void saveCourseList(List<CourseBean> courseList, String originType, String searchType) {
        // A null list returns here and leaves the cached list untouched. An empty list clears it,
        // because the delete below still runs with nothing inserted after it.
        if (courseList == null) {
            return;
        }
        SQLiteDatabase db = QiDaSQLiteOpenHelper.getInstance().getWritableDatabase();
        // The delete and the inserts share one transaction. If any step throws, endTransaction
        // runs without setTransactionSuccessful, and the previous list stays as it was.
        db.beginTransaction();
        try {
            // Removing the old rows first keeps exactly one copy of the list per pair. Without it,
            // a second save for the same pair would append a second set of rows.
            db.delete(CourseColumns.TABLE_COURSE, WHERE_LIST, new String[]{originType, searchType});
            for (CourseBean course : courseList) {
                ContentValues values = new ContentValues();
                values.put(CourseColumns.ID, course.getId());
                values.put(CourseColumns.NAME, course.getName());
                values.put(CourseColumns.COURSE_TYPE, course.getType());
                values.put(CourseColumns.ORIGIN_TYPE, originType);
                values.put(CourseColumns.SEARCH_TYPE, searchType);
                values.put(CourseColumns.IMAGE_URL, course.getImgPath());
                values.put(CourseColumns.LEARN_STATUS, course.getLearnStatus());
                values.put(CourseColumns.COMPLETE_NUMBER, course.getCompleteNumber());
                values.put(CourseColumns.GRADE, course.getGrade());
                db.insert(CourseColumns.TABLE_COURSE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<CourseBean> getCourseList(String searchType, String originType) {
        List<CourseBean> courses = new ArrayList<CourseBean>();
        // Sorting by rowid returns rows in insertion order, which is the order of the list passed
        // to the last save.
        Cursor cursor = QiDaSQLiteOpenHelper.getInstance().getWritableDatabase().query(CourseColumns.TABLE_COURSE,
                null, WHERE_LIST, new String[]{originType, searchType}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                CourseBean course = new CourseBean();
                course.setId(cursor.getLong(cursor.getColumnIndex(CourseColumns.ID)));
                course.setName(cursor.getString(cursor.getColumnIndex(CourseColumns.NAME)));
                course.setType(cursor.getString(cursor.getColumnIndex(CourseColumns.COURSE_TYPE)));
                // originType comes from the argument rather than from a column; the WHERE clause
                // guarantees the two are equal. searchType is not set on the bean.
                course.setOriginType(originType);
                course.setImgPath(cursor.getString(cursor.getColumnIndex(CourseColumns.IMAGE_URL)));
                course.setLearnStatus(cursor.getString(cursor.getColumnIndex(CourseColumns.LEARN_STATUS)));
                course.setCompleteNumber(cursor.getString(cursor.getColumnIndex(CourseColumns.COMPLETE_NUMBER)));
                course.setGrade(cursor.getDouble(cursor.getColumnIndex(CourseColumns.GRADE)));
                courses.add(course);
            }
        } finally {
            cursor.close();
        }
        return courses;
    }
}
