/*
 * Read-only training row used in two shapes. A task row has id, task id, name, address, start and
 * end times and status. A shared summary row has user name, create time and content. Fields the
 * current shape lacks stay null or 0.
 */
package com.evberio.clm.bean.home.training;

/**
 * 培训任务实体类
 *
 * A training task row, or a shared summary row (userName, createTime, content).
 */
public class TrainingBean {
    /**
     * id and taskId are separate longs, each 0 when unset.
     */
    private long id;
    private long taskId;
    private String name;
    private String courseAddress;
    private String startTime;
    private String endTime;
    private String status;
    private String userName;
    private String createTime;
    private String content;

    public long getId() {
        return id;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getCourseAddress() {
        return courseAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
