/*
 * Holds string constants that serve as key names for values passed when switching pages, covering
 * search, course, category, paper, live, group, plan, task, origin and trace data. The class has
 * no methods, and each member is a public static final String, so it is referenced only through
 * its constants.
 */
package com.evberio.clm.navigation;

/**
 * @description : 封装一些页面切换常用的常量
 */

public final class Intents {

    /**
     * A key is matched by its exact string, so the sender and the receiver must use the same
     * constant.
     */
    public final static String EXTRA_SEARCH_TYPE = "searchType";
    public final static String EXTRA_COURSE_TYPE = "courseType";
    public final static String EXTRA_CATEGORY_NAME = "categoryName";
    public final static String EXTRA_CATEGORY = "category";
    public final static String EXTRA_TOPIC = "topic";
    /**
     * Values mix snake_case such as "paper_id" and camelCase such as "playTime". The constant name
     * does not show which style its value uses.
     */
    public final static String EXTRA_PAPER_ID = "paper_id";
    public final static String EXTRA_PAPER_QUESTIONS = "paper_questions";
    public final static String EXTRA_LIVE_ID = "live_id";
    public final static String EXTRA_LIVE_STATE = "live_state";
    public final static String EXTRA_PLAY_TIME= "playTime";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_IS_MEMBER = "isMember";
    public static final String EXTRA_SOURCE = "source";

    public static final String EXTRA_GROUP_OBJECT = "groupObject";
    public static final String EXTRA_GROUP_NAME = "groupName";
    public final static String EXTRA_COURSE_TITLE="course_title";
    public final static String EXTRA_COURSE_ID="courseId";
    public final static String EXTRA_CHAPTER_ID="chapterId";
    /**
     * Unlike the others this name has no EXTRA_ prefix, but it is used in the same way, as a key.
     */
    public final static String TASK_ID="taskId";
    public final static String EXTRA_NO_ANSWER_COUNT="no_answer_count";
    public final static String EXTRA_PAPER_INDEX="paper_index";
    public final static String EXTRA_EXAM_PASS="exam_pass";
    public final static String EXTRA_PAPER_PAGE_SHOW_TYPE="paper_page_show_type";
    /**
     * The value is "ref_Id" with a capital I. Any code that types the key by hand instead of using
     * the constant must match this case exactly.
     */
    public final static String EXTRA_REF_ID="ref_Id";
    public final static String EXTRA_COURSE_NOTE="course_note";
    public final static String  EXTRA_OWNER_ID="ownerId";
    public final static String  EXTRA_THREAD_ID="threadId";
    public final static String  EXTRA_COURSE_IMG_URL="courseImgUrl";
    public static final String EXTRA_PLAN_IDS = "planIds";
    public static final String EXTRA_PLAN_ID = "planId";
    public static final String  EXTRA_ORIGIN_TYPE = "originType";
    public final static String  EXTRA_TRACE_ID="trace_id";//追踪ID


}
