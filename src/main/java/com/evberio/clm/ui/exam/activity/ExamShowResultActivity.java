/*
 * Read-only result page: the trace id from the intent selects the answered exam record to request,
 * and the title falls back to 考试试卷 when none is given.
 */
package com.evberio.clm.ui.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/***
 * 查看试卷：只读显示作答与正确答案
 */
public class ExamShowResultActivity extends AbstractExamPageActivity {

    private long traceId;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setTitleBarTitle(TextUtils.isEmpty(title) ? "考试试卷" : title);
    }

    @Override
    protected void extractIntent(Intent intent) {
        super.extractIntent(intent);
        // 0 stands for a missing trace id.
        traceId = intent.getLongExtra("trace_id", 0);
    }

    @Override
    protected int getShowMode() {
        return TYPE_PAPER_SHOW_RESULT;
    }

    @Override
    protected void requestQuestionData() {
        // This activity is passed as the callback, so the trace detail returns to it.
        mExamBiz.getExamTraceDetail(traceId, this);
    }
}
