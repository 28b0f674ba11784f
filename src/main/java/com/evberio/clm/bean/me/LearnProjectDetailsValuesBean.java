/*
 * Read-only learning project header with name, start date, deadline date and task days, all as
 * text. Task days must be parsed before any arithmetic.
 */
package com.evberio.clm.bean.me;

/**
 * 学习项目详情实体类
 *
 * taskDays is numeric text.
 */
public class LearnProjectDetailsValuesBean {
    private String name;
    private String startDate;
    private String deadlineDate;
    private String taskDays;

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public String getTaskDays() {
        return taskDays;
    }
}
