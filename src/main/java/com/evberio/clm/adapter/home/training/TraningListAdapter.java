package com.evberio.clm.adapter.home.training;

/**
 * 培训任务（进行中）列表适配器，行与 TrainingTaskListAdapter 相同
 */
public class TraningListAdapter extends TrainingTaskListAdapter {
}
