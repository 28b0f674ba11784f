/*
 * Shows a paper one question at a time as checkboxes whose state is written straight back into the
 * question's OptionBean objects, which hold all the answers. setExamDetail can arrive before or
 * after the view exists; whichever of it and onViewCreated comes second calls bindExam, which sets
 * up the mode and draws the current question. In exam mode that means a countdown, and in result
 * mode the score and the correct answers. In exam mode, moving between questions asks the host
 * activity to save. The Next button, the outline and the timer all hand in through the host's
 * commitUserAnswer.
 */
package com.evberio.clm.ui.exam.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.resource.entity.OptionBean;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.exam.activity.AbstractExamPageActivity;
import com.evberio.clm.ui.exam.view.ExamOutlineView;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 试卷页：一次显示一道题，上一题/下一题，考试模式倒计时并可交卷，查看模式显示作答与正确答案。
 * 作答记在选项的选中状态上。
 */
public class ExamPageFragment extends Fragment implements ExamOutlineView.OnHandPaperClickListener {

    /**
     * Exam or result mode, read from the fragment arguments in onCreate, so it survives the
     * fragment being recreated.
     */
    private int mShowMode;
    private ExamBean mExamBean;
    /**
     * Index of the question on screen; it is reset to 0 for each new paper.
     */
    private int mPosition;
    private CountDownTimer mCountDownTimer;
    /**
     * 剩余秒数，未倒计时为0
     */
    private long mLeftSeconds;

    private TextView tvCountDown, tvQuestionType, tvQuestionTitle, tvRightAnswer, tvResult;
    private LinearLayout llOptions;
    private Button btnPrev, btnNext;

    /**
     * The mode goes into the arguments rather than a field, so the system can rebuild the fragment
     * with it.
     */
    public static ExamPageFragment newInstance(int showMode) {
        ExamPageFragment fragment = new ExamPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("show_mode", showMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowMode = getArguments().getInt("show_mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_page, container, false);
        tvCountDown = (TextView) view.findViewById(R.id.tv_count_down);
        tvQuestionType = (TextView) view.findViewById(R.id.tv_question_type);
        tvQuestionTitle = (TextView) view.findViewById(R.id.tv_question_title);
        llOptions = (LinearLayout) view.findViewById(R.id.ll_options);
        tvRightAnswer = (TextView) view.findViewById(R.id.tv_right_answer);
        tvResult = (TextView) view.findViewById(R.id.tv_result);
        btnPrev = (Button) view.findViewById(R.id.btn_prev);
        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // moveTo rejects -1, so no bounds check is needed here.
                moveTo(mPosition - 1);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last question of an exam this button hands in the paper.
                if (mPosition == getQuestions().size() - 1) {
                    // In result mode Next is disabled on the last question, so only exam mode
                    // reaches the hand-in from here.
                    onHandPaper();
                } else {
                    moveTo(mPosition + 1);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The paper may have been set before the view existed (restored activity).
        if (mExamBean != null) {
            bindExam();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            // Cancelling keeps onFinish from handing in the paper after the fragment is gone.
            mCountDownTimer.cancel();
        }
    }

    public void setExamDetail(ExamBean bean) {
        mExamBean = bean;
        mPosition = 0;
        // Saved answers check their options again.
        if (bean.getUserAnswers() != null) {
            for (UserAnswers userAnswer : bean.getUserAnswers()) {
                // Each saved answer is matched by id against every question; questions without
                // options are skipped.
                for (QuestionBean question : getQuestions()) {
                    if (question.getId() == userAnswer.getQuestionId() && question.getOptions() != null) {
                        // Saved answers are comma-separated keys: "A,C" checks options A and C and
                        // unchecks all the other options of that question.
                        List<String> keys = Arrays.asList(String.valueOf(userAnswer.getAnswer()).split(","));
                        for (OptionBean option : question.getOptions()) {
                            option.setCheck(keys.contains(option.getKey()));
                        }
                    }
                }
            }
        }
        // Before onCreateView there is no view, so binding waits for onViewCreated.
        if (getView() != null) {
            bindExam();
        }
    }

    private void bindExam() {
        AbstractExamPageActivity host = (AbstractExamPageActivity) getActivity();
        // The host is cast to AbstractExamPageActivity, so this fragment must live inside one.
        host.setTitleBarTitle(getExamPageTitle());
        // The answer-card icon starts hidden; a loaded paper shows it.
        host.setDisplayRightMenu(true);
        if (mShowMode == AbstractExamPageActivity.TYPE_PAPER_EXAM) {
            tvCountDown.setVisibility(View.VISIBLE);
            // startCountDown does nothing when the left time is 0 or less, and the countdown text
            // is then never set.
            startCountDown(mExamBean.getLeftTime());
            tvRightAnswer.setVisibility(View.GONE);
            tvResult.setVisibility(View.GONE);
        } else {
            tvCountDown.setVisibility(View.GONE);
            tvRightAnswer.setVisibility(View.VISIBLE);
            tvResult.setVisibility(View.VISIBLE);
            // The pass or fail text, a space, the score and 分.
            tvResult.setText(getString(mExamBean.isExamPass() ? R.string.exam_qualified : R.string.exam_not_qualified)
                    + " " + mExamBean.getScore() + "分");
        }
        showQuestion();
    }

    private void startCountDown(long leftSeconds) {
        if (leftSeconds <= 0) {
            return;
        }
        // Stored so getCurrentCountDownTime can report the time left between ticks.
        mLeftSeconds = leftSeconds;
        tvCountDown.setText(formatTime(leftSeconds));
        // Seconds become milliseconds with a one-second tick: 90 seconds left gives a 90000 ms
        // timer.
        mCountDownTimer = new CountDownTimer(leftSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 89500 ms shows as 89 seconds, that is 01:29.
                mLeftSeconds = millisUntilFinished / 1000;
                tvCountDown.setText(formatTime(mLeftSeconds));
            }

            @Override
            public void onFinish() {
                // Time is up: the paper is handed in without asking.
                mLeftSeconds = 0;
                tvCountDown.setText(formatTime(0));
                // Same hand-in call as the confirmed button, but with no dialog.
                getExamActivity().commitUserAnswer(getSource());
            }
        };
        mCountDownTimer.start();
    }

    private String formatTime(long seconds) {
        // Minutes are not capped at 59: 3725 seconds gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private void moveTo(int position) {
        // Out-of-range targets return before any save.
        if (position < 0 || position >= getQuestions().size()) {
            return;
        }
        // Moving to another question silently saves the answers.
        if (mShowMode == AbstractExamPageActivity.TYPE_PAPER_EXAM) {
            // The save runs before mPosition changes; result mode never saves.
            getExamActivity().saveExamAnswer(0);
        }
        mPosition = position;
        showQuestion();
    }

    private void showQuestion() {
        List<QuestionBean> questions = getQuestions();
        // A new set of boxes is built for each question, so the old ones are removed first.
        llOptions.removeAllViews();
        // An empty or not yet loaded paper disables both buttons, and the title and type texts
        // keep what they showed before.
        if (questions.isEmpty()) {
            btnPrev.setEnabled(false);
            btnNext.setEnabled(false);
            return;
        }
        final QuestionBean question = questions.get(mPosition);
        // Only "Check" allows several options; Radio, Decide and any unknown type behave as single
        // choice.
        final boolean single = !"Check".equals(question.getType());
        if ("Radio".equals(question.getType())) {
            tvQuestionType.setText("单选");
        } else if ("Check".equals(question.getType())) {
            tvQuestionType.setText("多选");
        } else if ("Decide".equals(question.getType())) {
            tvQuestionType.setText("判断");
        } else {
            tvQuestionType.setText("");
        }
        tvQuestionTitle.setText((mPosition + 1) + ". " + question.getTitle());
        final List<OptionBean> options = question.getOptions() == null ? new ArrayList<OptionBean>() : question.getOptions();
        // This list fills as boxes are created, and the listeners read it at click time, when it
        // holds every box of this question.
        final List<CheckBox> boxes = new ArrayList<>();
        for (final OptionBean option : options) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(option.getKey() + ". " + option.getValue());
            // The checked state is set before the listener is attached, so restoring a saved state
            // does not fire it.
            checkBox.setChecked(option.isCheck());
            // Boxes are disabled in result mode, so answers cannot change there.
            checkBox.setEnabled(mShowMode == AbstractExamPageActivity.TYPE_PAPER_EXAM);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    option.setCheck(isChecked);
                    // Single-choice and true/false questions keep one option checked.
                    if (isChecked && single) {
                        for (CheckBox other : boxes) {
                            if (other != buttonView) {
                                // Unchecking another box fires its own listener, which clears that
                                // option in turn.
                                other.setChecked(false);
                            }
                        }
                    }
                }
            });
            boxes.add(checkBox);
            llOptions.addView(checkBox);
        }
        if (mShowMode != AbstractExamPageActivity.TYPE_PAPER_EXAM) {
            // The correct answers are joined with commas, or left empty when none are given.
            String rightAnswer = question.getCorrectAnswers() == null ? "" : TextUtils.join(",", question.getCorrectAnswers());
            tvRightAnswer.setText("你的答案：" + getAnswer(question) + "  正确答案：" + rightAnswer);
        }
        boolean last = mPosition == questions.size() - 1;
        btnPrev.setEnabled(mPosition > 0);
        // In exam mode Next reads 交卷 on the last question; in result mode it keeps 下一题 but is
        // disabled there.
        btnNext.setText(last && mShowMode == AbstractExamPageActivity.TYPE_PAPER_EXAM ? "交卷" : "下一题");
        btnNext.setEnabled(!last || mShowMode == AbstractExamPageActivity.TYPE_PAPER_EXAM);
    }

    /**
     * 选中选项的key，以","连接
     */
    private String getAnswer(QuestionBean question) {
        List<String> keys = new ArrayList<>();
        if (question.getOptions() != null) {
            for (OptionBean option : question.getOptions()) {
                if (option.isCheck()) {
                    keys.add(option.getKey());
                }
            }
        }
        // With options A and C checked this gives "A,C"; with none it gives "".
        return TextUtils.join(",", keys);
    }

    private List<QuestionBean> getQuestions() {
        if (mExamBean == null || mExamBean.getQuestions() == null) {
            // A fresh empty list lets callers loop without null checks.
            return new ArrayList<>();
        }
        return mExamBean.getQuestions();
    }

    private AbstractExamPageActivity getExamActivity() {
        return (AbstractExamPageActivity) getActivity();
    }

    private String getSource() {
        // Passed unchanged to commitUserAnswer; it is null when the intent has no source extra.
        return getActivity().getIntent().getStringExtra("source");
    }

    public String getExamPageTitle() {
        if (mExamBean == null || TextUtils.isEmpty(mExamBean.getPaperName())) {
            // The fallback title is used when no paper is loaded or the paper name is empty.
            return getActivity().getString(R.string.not_paper_name);
        }
        return mExamBean.getPaperName();
    }

    public long getCurrentCountDownTime() {
        // Seconds left at the last tick; 0 before any countdown and after time runs out.
        return mLeftSeconds;
    }

    public void showBackTipSaveExamDialog() {
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setTitle("是否保存答题进度？");
        customDialog.setButtonLeft("保存", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // This save uses the no-argument overload, while question moves call
                // saveExamAnswer(0).
                getExamActivity().saveExamAnswer();
            }
        });
        customDialog.setButtonRight("取消", null);
        customDialog.show();
    }

    /**
     * 每道题一条，未作答的答案为""；试卷未加载时为null
     */
    public List<UserAnswers> getCommitList() {
        if (mExamBean == null || mExamBean.getQuestions() == null) {
            return null;
        }
        List<UserAnswers> list = new ArrayList<>();
        for (QuestionBean question : mExamBean.getQuestions()) {
            // Unanswered questions still get an entry, with "" as the answer.
            list.add(new UserAnswers(question.getId(), getAnswer(question)));
        }
        return list;
    }

    public int getAnswerNullCount() {
        // The unanswered count is the total minus the questions that doing() reports.
        return getQuestions().size() - getAnswerCount();
    }

    public int getAnswerCount() {
        int count = 0;
        for (QuestionBean question : getQuestions()) {
            // This count comes from each question's doing() rather than from the option states
            // that getAnswer reads.
            if (question.doing()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onHandPaper() {
        // Nothing happens until a paper is loaded.
        if (mExamBean == null) {
            return;
        }
        int noAnswer = getAnswerNullCount();
        // With 3 unanswered questions the prompt reads 还有3题未作答，确定交卷吗？; with none it is only
        // 确定交卷吗？.
        DialogUtil.createAlertDialog(getActivity(), noAnswer > 0 ? "还有" + noAnswer + "题未作答，确定交卷吗？" : "确定交卷吗？",
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        getExamActivity().commitUserAnswer(getSource());
                    }
                });
    }

    @Override
    public void onQuestionClick(int position) {
        // An out-of-range position keeps the current question, but the outline is still hidden.
        moveTo(position);
        getExamActivity().hideOutlineView();
    }
}
