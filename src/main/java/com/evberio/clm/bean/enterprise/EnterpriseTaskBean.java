/*
 * Read-only enterprise training task row with name, progress rate, time zone, task type and task
 * id, exposed through getters with no setters.
 */
package com.evberio.clm.bean.enterprise;

/**
 * 企业培训任务实体类
 *
 * time_zone and taskId are numeric text.
 */
public class EnterpriseTaskBean {
    private String name;
    /**
     * The only int field, so it reads 0 when unset, while the text fields read null.
     */
    private int progress_rate;
    private String time_zone;
    private String taskType;
    private String taskId;

    public String getName() {
        return name;
    }

    public int getProgress_rate() {
        return progress_rate;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskId() {
        return taskId;
    }
}
