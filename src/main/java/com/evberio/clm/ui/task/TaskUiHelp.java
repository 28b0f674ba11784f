/*
 * Static helpers that turn task and exam state into text, enablement, colors and icons on the
 * views passed in. setViewPhaseStatus chooses between a start or retake label and the plain phase
 * label. For the plain label it falls back to setPhaseStatus, which takes its text from
 * getPhaseStatusResId. The assignment and time helpers build a resource string and, when asked,
 * color the part after the first colon through SpannedUtils. Icon lookup hashes a name to an index
 * into STUDY_TASK_ICON_ARRAY.
 */
package com.evberio.clm.ui.task;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.constant.SourceType;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.imageloader.ImageLoaderManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Description : 任务相关的UI工具类
 */
public final class TaskUiHelp {
    /**
     * 默认的formart格式
     */
    private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * 学习任务图标icon arary
     */
    private static final int[] STUDY_TASK_ICON_ARRAY = {

    };

    private static final int ONE_HOURS = 3600;

    /**
     * 根据阶段状态获取对应的文字资源id，未知状态返回0
     */
    public static int getPhaseStatusResId(int phaseStatus) {
        // 0 doubles as the no-label result; setPhaseStatus checks labelId > 0 before using it.
        int labelId = 0;
        switch (phaseStatus) {
            case SourceType.PHASE_STATUS_1_HOURS:
                labelId = R.string.task_details_none;
                break;
            case SourceType.PHASE_STATUS_1_HOURS_IN:
                labelId = R.string.task_details_none;
                break;
            case SourceType.PHASE_STATUS_NONE:
                labelId = R.string.exam_immediately;
                break;
            case SourceType.PHASE_STATUS_ING:
                labelId = R.string.task_details_ing;
                break;
            case SourceType.PHASE_STATUS_MARKING:
                labelId = R.string.task_details_ing_marking;
                break;
            case SourceType.PHASE_STATUS_MARKING_FINISH:
                labelId = R.string.exam_show_marking;
                break;
            case SourceType.PHASE_STATUS_TIMING:
                labelId = R.string.task_details_timing;
                break;
            case SourceType.PHASE_STATUS_MARKING_FINISH_NO:
                labelId = R.string.task_details_none_answer;
                break;
            case SourceType.PHASE_STATUS_FAIL:
                labelId = R.string.task_details_fail;
                break;
            default:
                break;
        }
        return labelId;
    }

    public static void setPhaseStatus(TextView pickerView, int phaseStatus) {
        // Enabled only for PHASE_STATUS_ING, PHASE_STATUS_NONE and PHASE_STATUS_MARKING_FINISH;
        // the non-short-circuit | still yields the plain OR of the three checks.
        pickerView.setEnabled(phaseStatus == SourceType.PHASE_STATUS_ING
                | phaseStatus == SourceType.PHASE_STATUS_NONE
                | phaseStatus == SourceType.PHASE_STATUS_MARKING_FINISH
        );
        int labelId = getPhaseStatusResId(phaseStatus);
        // An unknown phase leaves whatever text the view already had, although enablement was
        // still updated above.
        if (labelId > 0) {
            pickerView.setText(labelId);
        }
    }

    public static void setViewPhaseStatus(TextView pickerView, int fail, int phaseStatus,
                                          int source, int examTimeAll, int examTimesRest,
                                          long localTime, String endDate) {
        // source 0 always uses the plain phase display; any other source may show a start or
        // retake label instead.
        if (source == 0) {
            setPhaseStatus(pickerView, phaseStatus);
        } else {

            // All four checks must hold for the start or retake label to show; if any one fails,
            // the label and enablement come from setPhaseStatus instead.
            if (fail == 0 && DateUtil.compareTestDateTime(localTime, endDate) //当前时间在有效期内
                    && (examTimesRest != 0) &&
                    (19 == phaseStatus || 40 == phaseStatus ||
                            35 == phaseStatus || 25 == phaseStatus
                            || 49 == phaseStatus || 45 == phaseStatus)) {
                pickerView.setEnabled(true);
                //第一次考试
                if (examTimesRest == examTimeAll) {
                    pickerView.setText("立即考试");
                } else {
                    pickerView.setText("重新考试");
                }

            } else {
                setPhaseStatus(pickerView, phaseStatus);
            }
        }
    }

    public static void setAssignText(Context context, TextView textView, String assignName) {
        textView.setText(getAssignText(context, assignName, 0, false));
    }

    public static void setAssignTextFormat(Context context, TextView textView, int colorId, String assignName) {
        textView.setText(getAssignText(context, assignName, colorId, true));
    }

    public static CharSequence getAssignText(Context context, String assignName, @ColorInt int colorId, boolean isFormat) {
        // An empty or null name is replaced with the placeholder 无 before being formatted into
        // R.string.task_assign_text.
        String name = TextUtils.isEmpty(assignName) ? "无" : assignName;
        Resources resources = context.getResources();
        String assignTitle = resources.getString(R.string.task_assign_text, name);
        if (isFormat) {
            // Colors from just after the first ':' to the end; if the string has no ':', indexOf
            // gives -1, the start becomes 0 and the whole text is colored.
            return SpannedUtils.convertSpanned(assignTitle, colorId, assignTitle.indexOf(":") + 1, assignTitle.length());
        } else {
            return assignTitle;
        }
    }

    /**
     * 根据字符串的hashcode获取icon数组的下标
     *
     * @param iconArray 图标数组数组
     * @param key       字符串关键字
     */
    private static int getDrawableIdForHash(int[] iconArray, String key) {
        int id = 0;
        int maxCount = iconArray.length;
        if (!TextUtils.isEmpty(key)) {
            // hashCode can be negative, so the remainder can be too: a hash of -7 with 3 icons
            // gives -1, which is clamped to 0 below, while a hash of 10 gives 1. An empty key uses
            // index 0. maxCount must be non-zero, which getStudyTaskIconId guards.
            id = key.hashCode() % maxCount;
        }
        if (id < 0) {
            id = 0;
        } else if (id >= maxCount) {
            id = maxCount - 1;
        }
        return id;
    }

    /**
     * 根据名称获取对应的icon id
     */
    public static int getStudyTaskIconId(String studyTaskName) {
        // The guard keeps getDrawableIdForHash from taking a remainder by zero; with the array as
        // declared, which has no entries, 0 is returned.
        if (STUDY_TASK_ICON_ARRAY.length == 0) {
            return 0;
        }
        int iconId = STUDY_TASK_ICON_ARRAY[getDrawableIdForHash(STUDY_TASK_ICON_ARRAY, studyTaskName)];
        return iconId;
    }

    /**
     * 设置学习任务的icon
     */
    public static void setStudyTaskIcon(ImageView imageView, String examName) {
        // The icon id from getStudyTaskIconId is passed straight to the image loader, so with no
        // icon entries the loader receives 0.
        ImageLoaderManager.getInstance().displayImage(imageView, getStudyTaskIconId(examName));
    }

    public static void setPaperName(Context context, TextView textView, String paperName) {
        // An empty or null paper name shows the R.string.not_paper_name text instead.
        if (TextUtils.isEmpty(paperName)) {
            textView.setText(context.getString(R.string.not_paper_name));
        } else {
            textView.setText(paperName);
        }
    }

    public static void setTaskTime(Context context, TextView textView, String startTime, String endTime, int colorId) {
        Resources resources = context.getResources();
        String dateString = resources.getString(R.string.task_date, startTime, endTime);
        // The formatted date range is nested as the argument of the duration title, so the outer
        // string decides where the range appears.
        dateString = resources.getString(R.string.task_duration_title, dateString);
        // A colorId of 0 means no coloring; otherwise the text after the first ':' is colored, as
        // in getAssignText.
        if (colorId != 0) {
            textView.setText(SpannedUtils.convertSpanned(dateString, colorId, dateString.indexOf(":") + 1, dateString.length()));
        } else {
            textView.setText(dateString);
        }
    }

    public static String getStatusTextFromExamStatus(Resources resources, String status) {
        String statusString;
        // equals is called on the literal, so a null status falls through to the final branch and
        // shows the same text as N.
        if ("N".equals(status)) {
            statusString = resources.getString(R.string.exam_task_none);
        } else if ("I".equals(status)) {
            statusString = resources.getString(R.string.exam_task_not_complete);
        } else if ("C".equals(status)) {
            statusString = resources.getString(R.string.exam_task_complete);
        } else if ("F".equals(status)) {
            statusString = resources.getString(R.string.exam_task_fail);
        } else {
            statusString = resources.getString(R.string.exam_task_none);
        }
        return statusString;
    }

    public static void setExamTaskStatus(TextView statusView, int status, boolean pass) {
        Resources resources = statusView.getResources();
        statusView.setVisibility(View.VISIBLE);
        // Statuses 40 and 49 pick pass or fail styling from the pass flag, while 45 always shows
        // the pass styling whatever the flag says.
        if (40 == status || 49 == status) {
            if (pass) {
                ViewUtils.setBackground(statusView, resources.getDrawable(R.drawable.icon_exam_pass));
                ViewUtils.setText(statusView, R.string.exam_qualified);
            } else {
                ViewUtils.setBackground(statusView, resources.getDrawable(R.drawable.icon_exam_fail));
                ViewUtils.setText(statusView, R.string.exam_not_qualified);
            }
        } else if (99 == status) {
            ViewUtils.setBackground(statusView, resources.getDrawable(R.drawable.icon_exam_fail));
            ViewUtils.setText(statusView, R.string.task_details_fail);
        } else if (35 == status) {
            ViewUtils.setBackground(statusView, resources.getDrawable(R.drawable.icon_exam_marking));
            ViewUtils.setText(statusView, R.string.task_details_ing_marking);
        } else if (45 == status) {
            ViewUtils.setBackground(statusView, resources.getDrawable(R.drawable.icon_exam_pass));
            ViewUtils.setText(statusView, R.string.exam_qualified);
        } else {
            // Unmatched statuses use INVISIBLE rather than GONE, so the view keeps its space in
            // the layout.
            statusView.setVisibility(View.INVISIBLE);
        }
    }
}
