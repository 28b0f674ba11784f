/*
 * Shows quiz questions in a list view, regrouped so that all Decide questions come first, then
 * Radio, then Check. Each row is a numbered HTML title, an optional group header and one checkbox
 * or radio row per option. The option listeners find their question and option through tags set in
 * getView and write the choice straight back into the OptionBean. When the public checkAnswer flag
 * is set, rows show a right or wrong mark, stop taking clicks and flag the correct options of
 * wrongly answered questions. Scoring and the unanswered count read those same beans, and getCount
 * reports zero until setQuestions runs.
 */
package com.evberio.clm.ui.course.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.resource.entity.OptionBean;
import com.evberio.clm.service.resource.entity.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private Activity activity;
    private List<QuestionBean> questions;
    private StringBuilder sb = new StringBuilder();
    private int okQuestion = 0;
    /**
     * Filled by notDoingCount with the zero-based list positions of unanswered questions, and read
     * directly by callers.
     */
    public List<Integer> noAnswer = new ArrayList<Integer>();
    /**
     * Read only inside getView, so setting it shows nothing until the list is redrawn, for example
     * through notifyDataSetChanged.
     */
    public boolean checkAnswer = false;

    /**
     * The three groups are kept after setQuestions because the first element of each one marks the
     * row that carries that group's header.
     */
    private List<QuestionBean> decides = new ArrayList<>();
    private List<QuestionBean> radios = new ArrayList<>();
    private List<QuestionBean> checks = new ArrayList<>();

    public QuestionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sorts the list in place, so the caller's own list is reordered and shared with the adapter.
     * Questions of any other type are dropped, and null leaves the previous state. Example: [Radio
     * A, Decide B, Check C, Radio D] becomes [B, A, D, C].
     */
    public void setQuestions(List<QuestionBean> qs) {
        if (qs != null) {
            decides.clear();
            radios.clear();
            checks.clear();
            for (QuestionBean q : qs) {
                if ("Decide".equals(q.getType())) {
                    decides.add(q);
                } else if ("Radio".equals(q.getType())) {
                    radios.add(q);
                } else if ("Check".equals(q.getType())) {
                    checks.add(q);
                }
            }
            // qs is both the source and the target, so it is emptied only after the three groups
            // hold their references.
            qs.clear();
            qs.addAll(decides);
            qs.addAll(radios);
            qs.addAll(checks);
            this.questions = qs;
        }
    }

    public int getOkQuestion() {
        return okQuestion;
    }

    public void setOkQuestion(int okQuestion) {
        this.okQuestion = okQuestion;
    }

    /**
     * 重置答案
     */
    public void resetAnswer() {
        // Does nothing before setQuestions. Otherwise it unchecks every option so the next bind
        // draws blank rows.
        if (questions != null) {
            for (QuestionBean q : questions) {
                List<OptionBean> ops = q.getOptions();
                for (OptionBean bean : ops) {
                    bean.setCheck(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 显示正确答案
     */
    public void setAnswerCorrect() {
        if (questions != null) {
            for (QuestionBean q : questions) {
                q.setAnswerCorrect();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 计算总分
     */
    public int getTotalScore() {
        // The score is 100 divided by the question count, times the summed calculate() results,
        // truncated by the int cast. Example: 3 questions summing to 2 gives 66.67, which becomes
        // 66.
        int totalScore = 0;
        if (questions != null) {
            for (QuestionBean q : questions) {
                totalScore += q.calculate();
            }
        }
        return (int) (100.0 / questions.size() * (totalScore));
    }

    /**
     * 未做题数量
     */
    public int notDoingCount() {
        // Cleared first so that repeated calls do not pile up positions.
        noAnswer.clear();
        int noAnswerCount = 0;
        if (questions != null) {
            for (QuestionBean q : questions) {
                if (!q.doing()) {
                    noAnswer.add(questions.indexOf(q));
                    noAnswerCount++;
                }
            }
        }
        return noAnswerCount;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the QuestionBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final QuestionBean question = questions.get(position);

        // Numbering runs across groups because the list was reordered. Example: with two Decide
        // questions, the first Radio question is numbered 3.
        int sequence = position + 1;

        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.question_list_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.categoryView = (LinearLayout) convertView.findViewById(R.id.ll_category);
            holder.questionArea = (LinearLayout) convertView
                    .findViewById(R.id.question_area);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = String.valueOf(sequence) + ". " + question.getTitle();

        // The title is later passed through Html.fromHtml, so the font tags render as coloured
        // text. A calculate() result above zero counts as correct.
        if (checkAnswer) {
            if (question.calculate() > 0) {
                title += "  <font color=green >(正确)</font/>";
            } else {
                title += "  <font color=red >(错误)</font>";
            }
        }
        TextView tv_category = (TextView) holder.categoryView.findViewById(R.id.tv_category);
        // Only the first question of each group shows the header (true/false, single choice,
        // multiple choice). The else branch hides it again on recycled rows.
        if (decides.size() > 0 && question == decides.get(0)) {

            holder.categoryView.setVisibility(View.VISIBLE);
            tv_category.setText("判断题");
        } else if (radios.size() > 0 && question.equals(radios.get(0))) {
            holder.categoryView.setVisibility(View.VISIBLE);
            tv_category.setText("单选题");
        } else if (checks.size() > 0 && question.equals(checks.get(0))) {
            holder.categoryView.setVisibility(View.VISIBLE);
            tv_category.setText("多选题");
        } else {
            holder.categoryView.setVisibility(View.GONE);
        }

        holder.titleView.setText(Html.fromHtml(title));

        // Recycled rows still hold the previous question's option views, so the options are
        // rebuilt on every bind.
        holder.questionArea.removeAllViews();

        if (question.getOptions() != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // The option index doubles as the child index inside questionArea.
            // onRadioChangeListener relies on that to find sibling buttons.
            int i = 0;
            if ("Check".equals(question.getType())) { // 多选

                for (OptionBean option : question.getOptions()) {

                    final View view = inflater.inflate(
                            R.layout.question_checkbox_item, null);
                    final CheckBox checkbox = (CheckBox) view
                            .findViewById(R.id.checkbox);

                    final ImageView iv = (ImageView) view.findViewById(R.id.iv);

                    if (checkAnswer) {
                        checkbox.setClickable(false);
                    }
                    // Only for questions scored below 1 does the image mark the options that are
                    // in the correct answers.
                    if (checkAnswer && question.calculate() < 1) {
                        if (iscorrectOption(question.getCorrectAnswers(), option.getKey())) {
                            iv.setVisibility(View.VISIBLE);
                        }
                    }
                    // Each row is freshly inflated and unchecked, so only checked options need
                    // setting. This runs before the listener is attached, so restoring the state
                    // writes nothing back.
                    if (option.isCheck()) {
                        checkbox.setChecked(true);
                    }

                    // These tags let the shared listeners find the question position, the options
                    // container and the option index without holding any per-row state.
                    checkbox.setTag(R.id.position, position);
                    checkbox.setTag(R.id.parent, holder.questionArea);
                    checkbox.setTag(R.id.option_position, i);
                    checkbox.setOnCheckedChangeListener(onCheckedChangeListener);
                    checkbox.setText(" " + option.getKey() + ". "
                            + option.getValue());
                    holder.questionArea.addView(view);
                    i++;
                }
            } else {

                // Every type other than Check, which includes Decide, is drawn with radio buttons.
                for (OptionBean option : question.getOptions()) {
                    final View view = inflater.inflate(
                            R.layout.question_radio_item, null);
                    RadioButton radio = (RadioButton) view.findViewById(R.id.radio);

                    final ImageView iv = (ImageView) view.findViewById(R.id.iv);

                    if (checkAnswer) {
                        radio.setClickable(false);
                    }
                    if (checkAnswer && question.calculate() < 1) {
                        if (iscorrectOption(question.getCorrectAnswers(), option.getKey())) {
                            iv.setVisibility(View.VISIBLE);
                        }
                    }
                    if (option.isCheck()) {
                        radio.setChecked(true);
                    }

                    radio.setTag(R.id.position, position);
                    radio.setTag(R.id.parent, holder.questionArea);
                    radio.setTag(R.id.option_position, i);
                    radio.setOnCheckedChangeListener(onRadioChangeListener);
                    radio.setText(" " + option.getKey() + ". "
                            + option.getValue());
                    holder.questionArea.addView(view);
                    i++;
                }
            }

        }
        return convertView;
    }

    /**
     * Plain linear scan that compares the option key with each correct answer by exact string
     * equality.
     */
    private boolean iscorrectOption(String[] correctAnswers, String key) {
        boolean flag = false;
        for (String i : correctAnswers) {
            if (i.equals(key)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private class ViewHolder {
        TextView titleView;
        LinearLayout categoryView;
        LinearLayout questionArea;
    }

    /**
     * Mirrors each checkbox change into its option, so several options of a Check question can be
     * selected.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            int position = (Integer) buttonView.getTag(R.id.position);
            int optionPosition = (Integer) buttonView
                    .getTag(R.id.option_position);
            QuestionBean question = questions.get(position);

            OptionBean option = question.getOptions().get(optionPosition);
            option.setCheck(isChecked);
        }
    };

    // Keeps only one radio option of a question checked
    private CompoundButton.OnCheckedChangeListener onRadioChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            int position = (Integer) buttonView.getTag(R.id.position);
            int optionPosition = (Integer) buttonView
                    .getTag(R.id.option_position);
            QuestionBean question = questions.get(position);

            List<OptionBean> options = question.getOptions();
            LinearLayout questionArea = (LinearLayout) buttonView.getTag(R.id.parent);
            // Unchecking is ignored, including the setChecked(false) calls this loop makes on
            // sibling buttons. Re-checking the tapped button fires nothing because it is already
            // checked.
            if (isChecked) {
                for (int i = 0; i < options.size(); i++) {
                    OptionBean option = options.get(i);
                    RadioButton radio = (RadioButton) questionArea.getChildAt(i).findViewById(R.id.radio);
                    if (i == optionPosition) {
                        option.setCheck(true);
                        radio.setChecked(true);
                    } else {
                        option.setCheck(false);
                        radio.setChecked(false);
                    }
                }
            }
        }
    };
}
