package com.evberio.clm.bean.home.learn;

import com.evberio.clm.bean.PageValuesBean;

import java.util.List;

/**
 * 学习任务分页实体类
 *
 * Also carries the task detail and its items of clm.user.task.get.
 */
public class LearnValuesBean extends PageValuesBean<LearnBean> {
    private LearnBean taskDetail;
    private List<LearnBean> taskItems;

    public LearnBean getTaskDetail() {
        return taskDetail;
    }

    public List<LearnBean> getTaskItems() {
        return taskItems;
    }
}
