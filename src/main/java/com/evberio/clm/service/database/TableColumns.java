/*
 * Gathers the table and column names that the open helper uses to build tables and the DAOs use to
 * query them. Each nested class groups the columns of one table. Extending BaseColumns adds the
 * standard _ID name, and CourseDownloadColumns extends DownloadColumns so the download table sees
 * both sets through one class.
 */
package com.evberio.clm.service.database;

import android.provider.BaseColumns;

public class TableColumns {

    /**
     * The only table name kept at top level; createCourseDownload uses it for the course download
     * table.
     */
    public static final String DOWNLOAD_TAB_NAME = "t_course_download";

    /**
     * Inherits _ID from BaseColumns, but the course table is built on ID ("id") and never creates
     * an _id column.
     */
    public static class CourseColumns implements BaseColumns {
        public static final String TABLE_COURSE     = "course";

        public static final String ID               = "id";
        public static final String NAME             = "name";
        public static final String COURSE_TYPE      = "courseType";
        public static final String ORIGIN_TYPE      = "originType";
        public static final String SEARCH_TYPE      = "searchType";
        public static final String IMAGE_URL        = "imgUrl";
        public static final String LEARN_STATUS     = "learnStatus";
        public static final String COMPLETE_NUMBER  = "completeNumber";
        public static final String DESC             = "desc";
        public static final String GRADE            = "grade";
        public static final String RELEASE_DATE     = "releaseDate";
        public static final String CATEGORY_NAME    = "categoryName";
        public static final String STAR_NUM         = "starNum";
        public static final String SIGN_NUM         = "signnum";
    }

    /**
     * Unlike its siblings it is a non-static inner class; its string constants are still reached
     * statically, as the open helper does.
     */
    public class ChapterColumns implements BaseColumns {
        public static final String TABLE_CHAPTER = "chapter";

        public static final String ID           = "id";
        /**
         * The chapter's course column is named crsId, while the download table uses courseId for
         * the same idea.
         */
        public static final String COURSE_ID    = "crsId";
        public static final String ORIGIN_TYPE  = "originType";
        public static final String ITEM_TITLE   = "itemTitle"; // 名称
        public static final String ITEM_URL     = "itemUrl";
        public static final String ITEM_NUM     = "itemNum";
        public static final String PARENT_NUM   = "parentNum";
        public static final String PARENT_ID    = "parentId";
        public static final String SECTION_TYPE = "sectionType"; // 类型
        public static final String CONTENT_TYPE = "contentType"; // 内容类型
        public static final String LEARN_STATUS = "learnStatus";
    }

    /**
     * Unlike course, this table does create _ID as an autoincrement key.
     */
    public static class CourseDetailColumns implements BaseColumns {
        public static final String TABLE_COURSE_DETAIL = "course_detail";

        public static final String COURSE_ID   = "crsId";
        public static final String ORIGIN_TYPE = "originType";
        public static final String DETAIL_DATA = "detailData";
    }

    /**
     * USER_ID, RESOURCE_ID, CHAPTER_ID and CRS_SOURCE together form the key that PlayRecordDaoImpl
     * uses to find one record.
     */
    public static class PlayRecordColumns implements BaseColumns {

        public static final String TABLE_RECORD     = "record";

        public static final String RESOURCE_ID      = "resourceId"; // resourceId
        public static final String USER_ID          = "userId"; // userId
        public static final String CHAPTER_ID       = "chapterId"; // 章节ID
        public static final String ATTEMP_ID        = "attempId";
        public static final String CRS_TYPE         = "crsType";// 课程类型
        public static final String CRS_SOURCE       = "crsSource";// 课程来源
        public static final String SOURCE           = "source";
        public static final String LESSON_LOCATION  = "lessonLocation"; // 位置
        public static final String LESSON_PROGRESS  = "lessonProgress"; // 进度
        public static final String LESSON_STATUS    = "lessonStatus"; // 状态
        public static final String SESSION_TIME     = "sessionTime"; // 播放时间
        public static final String SCORE_RAW        = "scoreRaw"; // 考试成绩
        public static final String PLAYER_URL       = "playerUrl";
        public static final String RECORD_TIME      = "recordTime"; // 录制时间
        /**
         * Stored as an integer: 1 when synced and 0 when not, which is the value the unsynced
         * query filters on.
         */
        public static final String IS_SYNC_SERVER   = "isSyncServer"; // 是否同步服务器
    }

    /**
     * Holds no table name of its own; its columns reach a real table only through
     * CourseDownloadColumns.
     */
    public static class DownloadColumns implements BaseColumns {
        public static final String CONTENT_TYPE         = "contentType"; // 内容类型
        public static final String TOTAL_SIZE           = "totalSize"; // 总大小
        public static final String DOWNLOAD_SIZE        = "downloadSize"; // 已下载大小
        public static final String PROGRESS             = "progress"; // 下载进度
        public static final String DOWNLOAD_URL         = "downloadUrl"; // 下载地址
        /**
         * The constant name says path, but the stored column is named downloadFileName, and
         * queries must use that.
         */
        public static final String DOWNLOAD_FILE_PATH   = "downloadFileName"; // 下载到本地文件地址
        public static final String DOWNLOAD_TIME        = "downloadTime"; // 下载时间
        /**
         * The column is named plainly status, not downloadStatus.
         */
        public static final String DOWNLOAD_STATUS      = "status"; // 下载状态
        public static final String DOWNLOAD_FAIL_TYPE   = "downloadFailType"; // 下载失败类型
    }

    /**
     * Extending DownloadColumns lets the open helper reach the shared download columns and _ID
     * through this one class.
     */
    public static class CourseDownloadColumns extends DownloadColumns {

        public static final String COURSE_ID        = "courseId"; // 课程ID
        public static final String COURSE_NAME      = "courseName"; // 课程名称
        public static final String CHAPTER_ID       = "chapterId"; // 章节ID
        public static final String CHAPTER_NAME     = "chapterName"; // 章节名称
        public static final String COURSE_IMAGE_URL = "courseImgUrl"; // 课程图片地址
        public static final String ORIGIN_TYPE      = "originType"; // 课程类型
        public static final String CHAPTER_NUM      = "chapterNum";
        /**
         * Uses the same column name as ChapterColumns.PARENT_NUM, although the two live in
         * different tables.
         */
        public static final String CHAPTER_PARENT_NUM   = "parentNum";
        public static final String PLAY_URL         = "playUrl"; // 视频播放地址
    }
}
