/*
 * Base for exam-mode answer pages that reads the paper id from the launching intent; -1 means the
 * extra was absent.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;

/***
 * 考试模式的答题页面：试卷id来自 "paper_id"
 */
public abstract class ExamPageActivity extends AbstractExamPageActivity {

    private long paperId;

    @Override
    protected void extractIntent(Intent intent) {
        super.extractIntent(intent);
        paperId = intent.getLongExtra("paper_id", -1);
    }

    protected long getPaperId() {
        return paperId;
    }

    @Override
    protected int getShowMode() {
        return TYPE_PAPER_EXAM;
    }
}
