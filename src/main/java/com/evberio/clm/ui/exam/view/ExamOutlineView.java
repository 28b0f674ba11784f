/*
 * Shows an exam's answer sheet: a five-column grid of question numbers, counts of unanswered and
 * answered questions, and a hand-in button. The owner first calls setExamBean to load the
 * questions, pick whether the button shows and register one listener. It then calls
 * setNoAnswerCount and notifyDataSetChanged as answers change. Taps on a number or on the button
 * are forwarded to that listener, and nothing happens while no listener is set.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.clm.ui.exam.activity.AbstractExamPageActivity;

/**
 * 答题卡：未答/已答数量、题号网格（点击跳转到该题），考试模式下可交卷
 */
public class ExamOutlineView extends LinearLayout {

    private TextView tvNoAnswerCount;
    private TextView tvAnswerCount;
    private Button btnHandPaper;
    private OnHandPaperClickListener mListener;

    /**
     * The grid adapter is created with the view and reused for every exam; setExamBean only swaps
     * its data list.
     */
    private final BaseQuickAdapter<QuestionBean, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.item_exam_outline_no) {
                @Override
                protected void convert(BaseViewHolder helper, QuestionBean item) {
                    TextView tvNo = helper.getView(R.id.tv_no);
                    // The label is the question's 1-based place in the adapter's data, found by
                    // indexOf, so the third question shows 3.
                    tvNo.setText(String.valueOf(getData().indexOf(item) + 1));
                    // Answered questions are drawn in the theme colour.
                    tvNo.setTextColor(getResources().getColor(item.doing() ? R.color.color_theme : R.color.grey));
                }
            };

    public ExamOutlineView(Context context) {
        this(context, null);
    }

    public ExamOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_exam_outline, this);
        tvNoAnswerCount = (TextView) findViewById(R.id.tv_no_answer_count);
        tvAnswerCount = (TextView) findViewById(R.id.tv_answer_count);
        btnHandPaper = (Button) findViewById(R.id.btn_hand_paper);
        RecyclerView rvQuestionNo = (RecyclerView) findViewById(R.id.rv_question_no);
        // Five columns, so 12 questions fill rows of 5, 5 and 2.
        rvQuestionNo.setLayoutManager(new GridLayoutManager(context, 5));
        rvQuestionNo.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<QuestionBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<QuestionBean, ? extends BaseViewHolder> adapter, View view, int position) {
                if (mListener != null) {
                    // The grid position is passed on unchanged; it is 0-based, unlike the label,
                    // so the cell labelled 3 reports position 2.
                    mListener.onQuestionClick(position);
                }
            }
        });
        btnHandPaper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onHandPaper();
                }
            }
        });
    }

    /**
     * Replaces any listener given earlier, including one passed to setExamBean.
     */
    public void setOnHandPaperClickListener(OnHandPaperClickListener listener) {
        mListener = listener;
    }

    /**
     * Sets the listener as well, so a listener set before this call is overwritten.
     */
    public void setExamBean(ExamBean bean, int showMode, OnHandPaperClickListener listener) {
        mListener = listener;
        // Only the exam mode can hand in the paper.
        btnHandPaper.setVisibility(showMode == AbstractExamPageActivity.TYPE_PAPER_EXAM ? VISIBLE : GONE);
        // setNewData replaces the whole list and redraws it, so the numbering restarts from 1 for
        // the new exam.
        mAdapter.setNewData(bean.getQuestions());
    }

    /**
     * The counts are taken as given; nothing here derives them from the questions' doing() state.
     */
    public void setNoAnswerCount(int noAnswer, int answered) {
        tvNoAnswerCount.setText("未答 " + noAnswer);
        tvAnswerCount.setText("已答 " + answered);
    }

    /**
     * Call after answers change so convert runs again and recolours each number from its current
     * doing() state.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public interface OnHandPaperClickListener {
        void onHandPaper();

        void onQuestionClick(int position);
    }
}
