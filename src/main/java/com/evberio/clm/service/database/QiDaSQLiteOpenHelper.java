/*
 * Opens and migrates the local SQLite database through OrmLite as a process-wide singleton.
 * initialize must run before getInstance, which throws otherwise. onCreate builds every table with
 * hand-written CREATE TABLE IF NOT EXISTS statements. onUpgrade runs a chain of version checks in
 * which each block whose threshold exceeds the old version runs in turn. The column names come
 * from TableColumns, so the DAOs and this schema stay aligned only through those shared constants.
 */
package com.evberio.clm.service.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.evberio.clm.service.database.TableColumns.ChapterColumns;
import com.evberio.clm.service.database.TableColumns.CourseColumns;
import com.evberio.clm.service.database.TableColumns.CourseDetailColumns;
import com.evberio.clm.service.database.TableColumns.CourseDownloadColumns;
import com.evberio.clm.service.database.TableColumns.DownloadColumns;
import com.evberio.clm.service.database.TableColumns.PlayRecordColumns;

public class QiDaSQLiteOpenHelper extends OrmLiteSqliteOpenHelper {

    public static final String  DB_NAME    = "qida.db";
    /**
     * The upgrade checks stop at versions below 25, so moving from 25 to 26 runs no migration
     * step.
     */
    public static final int     DB_VERSION = 26;

    private static QiDaSQLiteOpenHelper sInstance;

    /**
     * Throws rather than creating lazily, because building the helper needs a Context that only
     * initialize receives.
     */
    public static QiDaSQLiteOpenHelper getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("Call initialize");
        }
        return sInstance;
    }

    /**
     * Only the first Context is kept; later calls leave the existing instance untouched.
     */
    public static void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new QiDaSQLiteOpenHelper(context);
        }
    }

    private QiDaSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Every create uses IF NOT EXISTS, so onUpgrade can call onCreate again to add missing tables
     * without touching existing ones.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        createCategoryTable(sqLiteDatabase);
        createChapterTable(sqLiteDatabase);
        createCourseDetailTable(sqLiteDatabase);
        createDiscussListTable(sqLiteDatabase);
        createCourseDownload(sqLiteDatabase, connectionSource);
        createCourseTable(sqLiteDatabase);
        createNoteTable(sqLiteDatabase);
        createRecordTable(sqLiteDatabase);
        createWriteDiscuss(sqLiteDatabase);
    }

    /**
     * The blocks are cumulative, not exclusive. For example, with oldVersion 17 every block runs,
     * and onCreate is invoked several times. With oldVersion 22 only the below-23 and below-25
     * blocks run. With oldVersion 24 only the last one runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        // Drops the listed tables and rebuilds from onCreate, so all their rows are lost; tables
        // not listed survive and are left as they are by IF NOT EXISTS.
        if (oldVersion < 18) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS course");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS course_detail");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS category");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chapter");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS record");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS download_status");

            onCreate(sqLiteDatabase, connectionSource);
        }

        if (oldVersion < 19) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS note");

            // These two statements repeat the DDL in createWriteDiscuss and
            // createDiscussListTable, so a column change must be made in both places.
            sqLiteDatabase
                    .execSQL("CREATE TABLE IF NOT EXISTS "
                             + "write_discuss"
                             + "("
                             + "id integer primary key autoincrement,"
                             + "courseId varchar(12),"
                             + "grade integer default 0,"
                             + "remark varchar(300),"
                             + "userId varchar(20)"
                             + ")");

            sqLiteDatabase
                    .execSQL("CREATE TABLE IF NOT EXISTS "
                             + "discuss_list"
                             + "("
                             + "id integer primary key autoincrement,"
                             + "courseId varchar(12),"
                             + "grade integer default 0,"
                             + "remark varchar(300),"
                             + "userName varchar(20),"
                             + "createDate varchar(20),"
                             + "imgPath varchar(40)"
                             + ")");
        }

        // Dropping note and recalling onCreate recreates note with the current createNoteTable
        // schema. The same pair repeats for versions 21 and 22, so an older database rebuilds note
        // once per step it passes.
        if (oldVersion < 20) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS note");
            onCreate(sqLiteDatabase, connectionSource);
        }
        if (oldVersion < 21) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS note");
            onCreate(sqLiteDatabase, connectionSource);
        }

        if (oldVersion < 22) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS note");
            onCreate(sqLiteDatabase, connectionSource);
        }

        if (oldVersion < 23) {
            // The create becomes permanent only because setTransactionSuccessful precedes
            // endTransaction; without it, endTransaction rolls the work back.
            sqLiteDatabase.beginTransaction();
            createCourseDownload(sqLiteDatabase, connectionSource);
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
        
        // Drops and recreates chapter, course_detail, record and course inside one transaction,
        // which discards their rows, including any play records not yet synced.
        if (oldVersion < 25) {
            sqLiteDatabase.beginTransaction();
            dropTable(sqLiteDatabase, ChapterColumns.TABLE_CHAPTER);
            dropTable(sqLiteDatabase, CourseDetailColumns.TABLE_COURSE_DETAIL);
            dropTable(sqLiteDatabase, PlayRecordColumns.TABLE_RECORD);
            dropTable(sqLiteDatabase, CourseColumns.TABLE_COURSE);

            createCourseTable(sqLiteDatabase);
            createChapterTable(sqLiteDatabase);
            createCourseDetailTable(sqLiteDatabase);
            createRecordTable(sqLiteDatabase);
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * The column names mix _ID, which DownloadColumns inherits from BaseColumns, with download and
     * course fields that CourseDownloadColumns inherits or adds.
     */
    private void createCourseDownload(SQLiteDatabase db, ConnectionSource connectionSource) {
        String sql = "CREATE TABLE IF NOT EXISTS" + " "
                     + TableColumns.DOWNLOAD_TAB_NAME + "("
                     + DownloadColumns._ID + " integer primary key autoincrement,"
                     + CourseDownloadColumns.COURSE_ID + " integer,"
                     + CourseDownloadColumns.COURSE_NAME + " text,"
                     + CourseDownloadColumns.CHAPTER_ID + " integer,"
                     + CourseDownloadColumns.CHAPTER_NAME + " text,"
                     + CourseDownloadColumns.COURSE_IMAGE_URL + " text,"
                     + CourseDownloadColumns.ORIGIN_TYPE + " text,"
                     + CourseDownloadColumns.CHAPTER_NUM + " integer,"
                     + CourseDownloadColumns.CHAPTER_PARENT_NUM + " integer,"
                     + CourseDownloadColumns.PLAY_URL + " text,"
                     + CourseDownloadColumns.DOWNLOAD_URL + " text,"
                     + CourseDownloadColumns.DOWNLOAD_FILE_PATH + " text,"
                     + CourseDownloadColumns.CONTENT_TYPE + " text,"
                     + CourseDownloadColumns.TOTAL_SIZE + " integer,"
                     + CourseDownloadColumns.DOWNLOAD_SIZE + " integer,"
                     + CourseDownloadColumns.PROGRESS + " integer,"
                     + CourseDownloadColumns.DOWNLOAD_TIME + " integer,"
                     + CourseDownloadColumns.DOWNLOAD_STATUS + " integer,"
                     + CourseDownloadColumns.DOWNLOAD_FAIL_TYPE + " integer"
                     + ")";
        db.execSQL(sql);
    }

    /**
     * Has both an autoincrement _id key and a separate text id column, so the two are independent
     * values.
     */
    private void createNoteTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " " + "note" + "("
                   +"_id integer primary key autoincrement,"
                   + "content text," 
                   + "playTime integer default 1," 
                   + "id varchar(20),"
                   + "userId varchar(12),"
                   + "courseId varchar(12),"
                   + "itemId varchar(12),"
                   + "createDate varchar(30)," // 时间
                   + "itemTitle varchar(100),"
                   + "originType varchar(2),"
                   + "courseName varchar(100),"
                   + "isHidden varchar(2),"
                   + "status varchar(2),"
                   + "type varchar(2) ,"
                   + "updateDate Long," 
                   +"needDelete integer default 1,"
                   +"offLine integer default 1"
                   + ")");
    }
    
    private void createDiscussListTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " " + "discuss_list"
                   + "(" + "id integer primary key autoincrement,"
                   + "courseId varchar(12),"
                   + "grade integer default 0,"
                   + "remark varchar(300),"
                   + "userName varchar(20),"
                   + "createDate varchar(20),"
                   + "imgPath varchar(40)"
                   + ")");
    }

    private void createWriteDiscuss(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " " + "write_discuss"
                   + "(" + "id integer primary key autoincrement,"
                   + "courseId varchar(12),"
                   + "grade integer default 0,"
                   + "remark varchar(300),"
                   + "userId varchar(20)"
                   + ")");
    }

    /**
     * No primary key or unique constraint, so the database itself allows duplicate chapter rows.
     */
    private void createChapterTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " " + ChapterColumns.TABLE_CHAPTER + "("
                   + ChapterColumns.ID + " integer,"
                   + ChapterColumns.COURSE_ID + " integer,"
                   + ChapterColumns.ORIGIN_TYPE + " text,"
                   + ChapterColumns.ITEM_TITLE + " text,"
                   + ChapterColumns.ITEM_URL + " text,"
                   + ChapterColumns.ITEM_NUM + " integer,"
                   + ChapterColumns.PARENT_NUM + " integer,"
                   + ChapterColumns.PARENT_ID + " integer,"
                   + ChapterColumns.SECTION_TYPE + " text,"
                   + ChapterColumns.CONTENT_TYPE + " text,"
                   + ChapterColumns.LEARN_STATUS + " text"
                   + ")");
    }

    /**
     * No key column, so nothing at the database level stops duplicate category rows.
     */
    private void createCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS" + " " + "category" + "("
                   + "id varchar(12),"
                   + "pid varchar(12),"
                   + "name varchar(12),"
                   + "hasChild integer default 0,"
                   + "source varchar(2)"
                   + ")");
    }

    /**
     * Course detail is kept as one text blob per row, next to the course id and origin type.
     */
    private void createCourseDetailTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS" + " " + CourseDetailColumns.TABLE_COURSE_DETAIL
                     + "("
                     + CourseDetailColumns._ID + " integer primary key autoincrement,"
                     + CourseDetailColumns.COURSE_ID + " integer,"
                     + CourseDetailColumns.ORIGIN_TYPE + " text,"
                     + CourseDetailColumns.DETAIL_DATA + " text"
                     + ")";
        db.execSQL(sql);
    }

    /**
     * Like chapter, course has no primary key, so any uniqueness of id is up to the code that
     * writes it.
     */
    private void createCourseTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS" + " " + CourseColumns.TABLE_COURSE + "("
                     + CourseColumns.ID + " integer,"
                     + CourseColumns.NAME + " text,"
                     + CourseColumns.COURSE_TYPE + " text,"
                     + CourseColumns.ORIGIN_TYPE + " text,"
                     + CourseColumns.SEARCH_TYPE + " text,"
                     + CourseColumns.IMAGE_URL + " text,"
                     + CourseColumns.LEARN_STATUS + " text,"
                     + CourseColumns.COMPLETE_NUMBER + " text,"
                     + CourseColumns.DESC + " text,"
                     + CourseColumns.GRADE + " integer,"
                     + CourseColumns.RELEASE_DATE + " text,"
                     + CourseColumns.CATEGORY_NAME + " text,"
                     + CourseColumns.STAR_NUM + " integer,"
                     + CourseColumns.SIGN_NUM + " text"
                     + ")";
        db.execSQL(sql);
    }

    /**
     * There is no unique index on the user, resource, chapter and course-source columns;
     * PlayRecordDaoImpl keeps one row per key by looking it up before it inserts.
     */
    private void createRecordTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS" + " " + PlayRecordColumns.TABLE_RECORD + "("
                     + PlayRecordColumns._ID + " integer primary key autoincrement,"
                     + PlayRecordColumns.RESOURCE_ID + " integer,"
                     + PlayRecordColumns.USER_ID + " integer,"
                     + PlayRecordColumns.CHAPTER_ID + " integer,"
                     + PlayRecordColumns.ATTEMP_ID + " text,"
                     + PlayRecordColumns.CRS_TYPE + " text,"
                     + PlayRecordColumns.CRS_SOURCE + " text,"
                     + PlayRecordColumns.SOURCE + " text,"
                     + PlayRecordColumns.LESSON_LOCATION + " integer,"
                     + PlayRecordColumns.LESSON_PROGRESS + " integer,"
                     + PlayRecordColumns.LESSON_STATUS + " text,"
                     + PlayRecordColumns.SESSION_TIME + " integer,"
                     + PlayRecordColumns.SCORE_RAW + " text,"
                     + PlayRecordColumns.PLAYER_URL + " text,"
                     + PlayRecordColumns.RECORD_TIME + " integer,"
                     + PlayRecordColumns.IS_SYNC_SERVER + " integer"
                     + ")";
        db.execSQL(sql);
    }

    /**
     * The table name is joined into the SQL string; every caller here passes a TableColumns
     * constant.
     */
    private void dropTable(SQLiteDatabase db, String tabName) {
        db.execSQL("DROP TABLE IF EXISTS " + tabName);
    }
}
