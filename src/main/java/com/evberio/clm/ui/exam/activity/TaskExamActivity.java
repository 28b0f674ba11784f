/*
 * Task exam whose question request depends on the "source" extra: without it, zero and null lead
 * and ref_Id is passed last; with it, ref_Id, source, paper id and traceId are passed.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;

/***
 * 各类任务考试
 */
public class TaskExamActivity extends ExamPageActivity {

    private long refTaskId;
    String source;
    long traceId;

    @Override
    protected void extractIntent(Intent intent) {
        super.extractIntent(intent);
        // -1 when the extra is absent.
        refTaskId = intent.getLongExtra("ref_Id", -1);
        traceId = intent.getLongExtra("traceId", 0);
        source = intent.getStringExtra("source");


    }

    @Override
    protected void requestQuestionData() {
        if (source == null) {
            mExamBiz.startTaskExam(0, null, getPaperId(), refTaskId, this);
        } else {
            mExamBiz.startTaskExam(refTaskId, source, getPaperId(), traceId, this);

        }
    }

}
