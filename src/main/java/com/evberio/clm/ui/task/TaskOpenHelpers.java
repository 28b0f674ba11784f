/*
 * Builds intents for task screens; buildExamTaskDetailsIntent targets ExamTaskDetailsActivity and
 * puts the task id as a long extra under taskId, and the caller starts it.
 */
package com.evberio.clm.ui.task;

import android.content.Context;
import android.content.Intent;

import com.evberio.clm.ui.task.activity.ExamTaskDetailsActivity;

/**
 * 任务页面跳转 Intent 构建
 */
public final class TaskOpenHelpers {

    private TaskOpenHelpers() {
    }

    public static Intent buildExamTaskDetailsIntent(Context context, long taskId) {
        Intent intent = new Intent(context, ExamTaskDetailsActivity.class);
        intent.putExtra("taskId", taskId);
        return intent;
    }
}
