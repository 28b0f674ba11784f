/*
 * Holds fixed code strings and numbers that the service compares against field values: flags,
 * plan, course and task source codes, run states and a ladder of phase status numbers. It holds no
 * state and no logic; callers read the constants directly.
 */
package com.evberio.clm.service.constant;

public final class SourceType {

    /**
     * A single-character flag value; it is a string, so it must be compared with equals rather
     * than as a number.
     */
    public static final String  PERSON_PORTRAIT_Y                   = "1";

    public static final String  DRIVER_TYPE                         = "M";

    /**
     * SHOW_Y and SHOW_N form a yes/no pair kept as one-letter strings.
     */
    public static final String  SHOW_Y                              = "Y";

    public static final String  SHOW_N                              = "N";

    public static final String  TYPE_PLAN                           = "plan";

    public static final String  TYPE_COURSE                         = "course";

    /**
     * Several codes share the same letter: "C" appears as TYPE_COURSE_SOURCE,
     * TYPE_COURSE_RECOMMENCED_C, TRAIN_C and TASK_C, and "P" as TYPE_PLAN_SOURCE,
     * TYPE_COURSE_RECOMMENCED_P and TASK_P. A value alone cannot tell these families apart, so the
     * field it came from decides.
     */
    public static final String  TYPE_COURSE_SOURCE                  = "C";

    public static final String  TYPE_PLAN_SOURCE                    = "P";

    /**
     * The only multi-letter source code here; it joins the task and plan letters with an
     * underscore.
     */
    public static final String  TYPE_TASK_PLAN_SOURCE               = "T_P";

    public static final String  TYPE_TASK_SOURCE                    = "T";

    public static final String  TYPE_COURSE_RECOMMENCED_E           = "E";

    public static final String  TYPE_COURSE_RECOMMENCED_O           = "O";

    public static final String  TYPE_COURSE_RECOMMENCED_P           = "P";

    public static final String  TYPE_COURSE_RECOMMENCED_C           = "C";

    public static final String  TYPE_COURSE_RECOMMENCED_T           = "T";

    /**
     * A negative sentinel, so it cannot collide with any real non-negative duration.
     */
    public static final int     UNLIMITED_TIME                      = -1; // 无限时长

    /**
     *执行完成
     */
    public static final String  TRAIN_C                             = "C";

    /**
     * 执行失败
     */
    public static final String  TRAIN_F                             = "F";

    /**
     * 执行中
     */
    public static final String  TRAIN_I                             = "I";

    /**
     * 执行完完成TRAIN_C
     */
    public static final String  TASK_C                              = "C";

    /**
     * 执行失败
     */
    public static final String  TASK_F                              = "F";

    /**
     * 执行中
     */
    public static final String  TASK_I                              = "I";

    /**
     * 非执行中
     */
    public static final String  TASK_N                              = "N";

    /**
     * 准备中
     */
    public static final String  TASK_P                              = "P";

    /**
     * The phase values rise from 10 to 99 with gaps between them, so callers can compare them by
     * order as well as by equality.
     */
    public static final int     PHASE_STATUS_1_HOURS                = 10;

    public static final int     PHASE_STATUS_1_HOURS_IN             = 15;

    public static final int     PHASE_STATUS_NONE                   = 19;

    public static final int     PHASE_STATUS_ING                    = 25;

    public static final int     PHASE_STATUS_MARKING                = 35;

    public static final int     PHASE_STATUS_MARKING_FINISH         = 40;

    public static final int     PHASE_STATUS_TIMING                 = 45;

    public static final int     PHASE_STATUS_MARKING_FINISH_NO      = 49;

    public static final int     PHASE_STATUS_FAIL                   = 99;

}
