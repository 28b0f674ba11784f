/*
 * Runs a post-lesson quiz inside the course player flow: when play initialises it creates a play
 * record for the current chapter and fetches the questions from the play URL. Loaded questions
 * fill a list and enable the submit button. Submitting either jumps to the first unanswered
 * question or scores the quiz, reveals the answers and reports score and time for the chapter.
 * Once that report succeeds the same button resets the quiz, and mIsTestFinish, set only by that
 * success, also decides the result code on finish.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.course.adapter.QuestionAdapter;
import com.evberio.networklib.Callback;

import java.util.List;

public class CourseTestActivity extends CoursePlayActivity implements View.OnClickListener {
    private static final String TAG = CourseTestActivity.class.getSimpleName();

    private static final int RESET_COURSE = 521;

    /**
     * 考试列表
     */
    private ListView mExamList;

    /**
     * 提交答案按钮
     */
    private Button mSubmitBtn;

    /**
     * 答题结果区域
     */
    private View resultArea;

    /**
     * 最终成绩
     */
    private TextView mScore;

    /**
     * 试题adapter
     */
    private QuestionAdapter mQuestionAdapter;

    /**
     * 标记是否考试完成
     */
    private boolean mIsTestFinish;

    /**
     * 考试开始时的时间戳（毫秒）
     */
    private long mStartTimeStamp;

    /**
     * 考试完成时间（毫秒）
     */
    private long mExamTime;

    /**
     * Only a successful report marks the test finished and turns the button into reset; until then
     * it keeps the submitting text.
     */
    private ResponseCallback<Void> mFinishTestResponseCallback = new DefaultResponseCallback<Void>() {
        @Override
        public void onSuccess(Response<Void> response) {
            mIsTestFinish = true;
            mSubmitBtn.setText(R.string.reset_test);
        }
    };

    /**
     * 查询所有试题
     */
    private Callback<List<QuestionBean>> mQuestionResponseCallback = new Callback<List<QuestionBean>>() {
        @Override
        public void onRequestFinish() {

        }

        @Override
        public void onSuccess(List<QuestionBean> data) {
            // An empty or missing list leaves the button unclickable, and the clock starts only
            // when questions arrive.
            if (data != null && !data.isEmpty()) {
                mStartTimeStamp = System.currentTimeMillis();
                mQuestionAdapter.setQuestions(data);
                mSubmitBtn.setClickable(true); // 设置按钮可点击
                // 刷新列表
                mQuestionAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {

        }
    };

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.exam_after_learn);
        setupView();
        initData();
    }

    /**
     * 初始化view
     */
    private void setupView() {
        this.setContentView(R.layout.exam);

        mExamList = (ListView) findViewById(R.id.question_list);
        mQuestionAdapter = new QuestionAdapter(this);
        mExamList.setAdapter(mQuestionAdapter);

        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(this);
        // Disabled until questions load, because commitAnswer scores whatever the adapter holds.
        mSubmitBtn.setClickable(false);

        resultArea = findViewById(R.id.result_area);
        mScore = (TextView) findViewById(R.id.score);
    }

    /**
     * 获取试题及答案
     */
    private void initData() {
        requestCourseDetail();
    }


    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.submit_btn:
                // The same button submits or resets, chosen by whether the last report succeeded.
                if (mIsTestFinish) {
                    resetAnswer();
                } else {
                    commitAnswer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置答案,重新答题
     */
    private void resetAnswer() {
        mIsTestFinish = false;
        // Restarts the clock for the new attempt; mExamTime is not cleared, so the next report
        // counts time across all attempts.
        mStartTimeStamp = System.currentTimeMillis();
        mQuestionAdapter.resetAnswer();
        // Hides the correct answers again so the new attempt starts unmarked.
        mQuestionAdapter.checkAnswer = false;
        resultArea.setVisibility(View.GONE);
        mSubmitBtn.setText(R.string.commit_test);
    }

    /**
     * 提交答案，计算答案
     */
    private void commitAnswer() {
        if (mQuestionAdapter.getCount() == 0){
            return ;
        }

        /**
         * 判断答题是否完成（如果有空题，提示未答题目，并跳转到未答题目所在的位置）
         */
        int notDoingCount = mQuestionAdapter.notDoingCount();
        if (notDoingCount > 0) {
            if(mQuestionAdapter.noAnswer != null){
                // noAnswer holds list positions of unanswered questions, and the first one is
                // scrolled into view.
                mExamList.setSelection(mQuestionAdapter.noAnswer.get(0));
            }
            ToastUtils.showCustomToast(this, getString(R.string.no_answer_question, notDoingCount));
            return; // 跳转完毕后直接返回，不执行下面的评分代码
        }

        // Adds the time since the questions loaded or were reset onto the accumulated exam time.
        mExamTime += System.currentTimeMillis() - mStartTimeStamp;
        // Seconds are capped at 300 before reporting; e.g. 7 minutes 30 seconds gives 450, which
        // is sent as 300.
        int seconds = (int) mExamTime / 1000;
        if (seconds > 5 * 60) {
            seconds = 5 * 60;
        }

        // 统计得分
        int score = mQuestionAdapter.getTotalScore(); // 总分

        // 显示得分
        resultArea.setVisibility(View.VISIBLE); // 显示结果区域

        mScore.setText(String.valueOf(score));

        // 刷新题目列表（设置为可显示答案）
        mQuestionAdapter.checkAnswer = true;
        // Redraws the list so the adapter, now with checkAnswer set, shows the answers.
        mQuestionAdapter.notifyDataSetChanged();
        // 提交结果到服务器
        mCoursePlanHelper.finishCourseTest(getCurrentChapter(), score, seconds, mFinishTestResponseCallback);
        mSubmitBtn.setText(R.string.commit_testing);
    }

    @Override
    protected void onInitPlay() {
        super.onInitPlay();
        mCoursePlanHelper.createPlayRecord(getCurrentChapter(), null);
        // The play record request is sent before the questions are requested, and getPlayUrl is
        // the address the question list is fetched from.
        mCourseBiz.getCourseTestQuestionList(getPlayUrl(), mQuestionResponseCallback);
    }

    @Override
    public void finish() {
        if (mIsTestFinish) {
            // RESET_COURSE is returned to the caller only after a successful report; otherwise no
            // result code is set here.
            setResult(RESET_COURSE);
        }

        super.finish();
    }

    private void helloworld(Context context) {
        super.onInitPlay();
        mCoursePlanHelper.createPlayRecord(getCurrentChapter(), null);
        mCourseBiz.getCourseTestQuestionList(getPlayUrl(), mQuestionResponseCallback);
    }

    private void hellojava(Context context) {
        super.onInitPlay();
        mCoursePlanHelper.createPlayRecord(getCurrentChapter(), null);
        mCourseBiz.getCourseTestQuestionList(getPlayUrl(), mQuestionResponseCallback);
    }

    private void hellojava() {
        super.onInitPlay();
        mCoursePlanHelper.createPlayRecord(getCurrentChapter(), null);
        mCourseBiz.getCourseTestQuestionList(getPlayUrl(), mQuestionResponseCallback);
    }

    private void helloAndroid() {
        super.onInitPlay();
        mCoursePlanHelper.createPlayRecord(getCurrentChapter(), null);
        mCourseBiz.getCourseTestQuestionList(getPlayUrl(), mQuestionResponseCallback);
    }
}
