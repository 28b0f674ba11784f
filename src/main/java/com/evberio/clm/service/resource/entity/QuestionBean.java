/*
 * A test question with its options and the keys of its correct options, where the options' check
 * flags are the shared state. calculate scores the current selection, doing reports whether
 * anything is selected, and setAnswerCorrect overwrites the selection with the correct keys.
 * Calling setAnswerCorrect before calculate yields 1 whenever every correct key matches some
 * option's key.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 课后测试题：Decide 判断，Radio 单选，Check 多选
 */
public class QuestionBean implements Serializable {
    private long id;
    private String type;
    private String title;
    private List<OptionBean> options;
    /** 正确选项的key */
    private String[] correctAnswers;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<OptionBean> getOptions() {
        return options;
    }

    public String[] getCorrectAnswers() {
        return correctAnswers;
    }

    /**
     * 选中的选项与正确答案完全一致得1分，否则0分
     */
    public int calculate() {
        // Missing options or answers score 0 instead of throwing.
        if (options == null || correctAnswers == null) {
            return 0;
        }
        // Comparing sets ignores order and duplicates: a selection {B, A} against correctAnswers
        // [A, B] gives 1, while {A} or {A, B, C} gives 0.
        Set<String> checked = new HashSet<String>();
        for (OptionBean option : options) {
            if (option.isCheck()) {
                checked.add(option.getKey());
            }
        }
        return checked.equals(new HashSet<String>(Arrays.asList(correctAnswers))) ? 1 : 0;
    }

    /**
     * 是否已作答
     */
    public boolean doing() {
        if (options != null) {
            for (OptionBean option : options) {
                if (option.isCheck()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 只选中正确选项
     */
    public void setAnswerCorrect() {
        if (options == null) {
            return;
        }
        // With no correct answers, every option ends up unchecked.
        List<String> correct = correctAnswers == null ? null : Arrays.asList(correctAnswers);
        for (OptionBean option : options) {
            option.setCheck(correct != null && correct.contains(option.getKey()));
        }
    }
}
