/*
 * Shows the details of one exam task identified by the taskId extra and runs the action button for
 * it. onInitView reads the extras, builds the fixed DetailItem rows, inflates the layout and then
 * requests the details. The success callback runs onUpdateView, which sets the button through
 * TaskUiHelp, may start a countdown to the start time, appends a score row once marking is
 * complete, and rebuilds every detail row. The countdown's finish and a handled result from a
 * launched screen both call requestData again, so onUpdateView has to cope with running repeatedly
 * on the same item list. The last handled result code is returned when the user goes back.
 */
package com.evberio.clm.ui.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.constant.SourceType;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.task.biz.ITaskBiz;
import com.evberio.clm.service.task.biz.TaskBizImpl;
import com.evberio.clm.service.task.entity.ExamTaskDetails;
import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.weight.CountDownTimeView;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.StyleHelper;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.task.TaskUiHelp;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamTaskDetailsActivity extends BaseStyleActivity implements View.OnClickListener {

    /**
     * Row type ids; onUpdateView switches on these to decide which field of the details fills each
     * row's value.
     */
    private static final int TYPE_TASK_STATUS = 0;      //任务状态
    private static final int TYPE_TASK_START_TIME = 1;  //考试开始时间
    private static final int TYPE_TASK_END_TIME = 2;    //考试结束时间
    private static final int TYPE_TASK_TOTAL_DURATION = 3;  //考试时长
    private static final int TYPE_TASK_TOTAL_SCORE = 4;     //总分值
    private static final int TYPE_TASK_PASS = 5;            //考试通过分值
    private static final int TYPE_EXAM_ASSIGN = 7;          //学习负责人
    private static final int TYPE_EXAM_MARK_SCORE = 8;      //考试成绩

    private LoadingDialog mWaitDialog;

    private ITaskBiz mTaskBiz;
    private TextView mTvTaskTitle;
    private Button mBtnExamAction;
    private LinearLayout mExamTaskDetailLayout;
    private LinearLayout.LayoutParams mItemParams;

    private ExamTaskDetails mExamTaskBean;
    /**
     * -1, the default when the extra is absent, means no request is ever made, so the screen stays
     * empty.
     */
    private long mTaskId;
    /**
     * Stays 0 unless onActivityResult records 512, 513 or 514; onBackPressed hands it back to the
     * caller.
     */
    private int mResultCode;
    /**
     * 0 selects the plain phase handling in both the button label and onClick; any other value
     * enables the start or retake logic.
     */
    private int source;
    /**
     * A non-zero value turns off the retake branch, leaving only the plain phase handling.
     */
    private int fail;
    private CountDownTimeView llCountdownTime;
    private int mPhaseStatus;
    private LinearLayout llCountdownTitle;

    /**
     * Rows in display order; initData fills the seven fixed rows, and showMakingComplete may
     * append the score row, which is never removed.
     */
    private List<DetailItem> mDetailsItems = new ArrayList<>();

    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        super.onInitView(saveInstanceBundle);
        StyleHelper.applyBlueTitleStyle(this, getTitleBarLayout());
        // Extras are read first, because requestData and the button logic depend on mTaskId,
        // source and fail.
        processIntent();
        setTitleBarTitle(R.string.exam_detail);
        getTitleBarLayout().setDisplayBackIcon(true);
        mTaskBiz = TaskBizImpl.getInstance();
        mItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.exam_task_details_item_height));
        initData();
        // setupView must run before requestData, since it creates the wait dialog shown there and
        // the views the response fills.
        setupView();
        bindListener();
        requestData();
    }

    private void initData() {
        mDetailsItems.add(new DetailItem(TYPE_TASK_STATUS, R.string.exam_task_status_title));
        mDetailsItems.add(new DetailItem(TYPE_TASK_START_TIME, R.string.exam_task_start_time));
        mDetailsItems.add(new DetailItem(TYPE_TASK_END_TIME, R.string.exam_task_end_time));
        mDetailsItems.add(new DetailItem(TYPE_TASK_TOTAL_DURATION, R.string.exam_task_total_duration));
        mDetailsItems.add(new DetailItem(TYPE_TASK_TOTAL_SCORE, R.string.exam_task_total_score_title));
        mDetailsItems.add(new DetailItem(TYPE_TASK_PASS, R.string.exam_task_pass_title));
        mDetailsItems.add(new DetailItem(TYPE_EXAM_ASSIGN, R.string.exam_task_assign_title));
    }

    private void setupView() {
        setContentView(R.layout.clm_exam_task_details_layout);
        mExamTaskDetailLayout = (LinearLayout) findViewById(R.id.exam_task_detail_layout);
        llCountdownTime = (CountDownTimeView) findViewById(R.id.ll_countdown_time);
        mTvTaskTitle = (TextView) findViewById(R.id.tv_exam_task_name);
        mBtnExamAction = (Button) findViewById(R.id.btn_action);
        llCountdownTitle = (LinearLayout) findViewById(R.id.ll_countdown_title);
        mWaitDialog = new LoadingDialog(this);
    }

    private void bindListener() {
        mBtnExamAction.setOnClickListener(this);
    }

    private void processIntent() {
        Intent intent = getIntent();
        mTaskId = intent.getLongExtra("taskId", -1);
        source = intent.getIntExtra("source", 0);
        fail = intent.getIntExtra("fail", 0);
    }

    private void requestData() {
        // Without a task id no dialog is shown and no callback runs.
        if (mTaskId != -1) {
            mWaitDialog.show();
            mTaskBiz.getExamTaskDetails(mTaskId, new ResponseCallback<ExamTaskDetails>() {

                @Override
                public void onSuccess(Response<ExamTaskDetails> result) {
                    ExamTaskDetails examTaskDetails = result.getValues();
                    if (examTaskDetails != null) {
                        // The response's local time is copied onto the details because the button
                        // logic compares it with the end date.
                        examTaskDetails.setLocalTime(result.getLocalTime());
                        onUpdateView(examTaskDetails);
                    }
                }

                @Override
                public void onRequestFinish() {
                    // Dismissing is left to this callback; onSuccess and onFailure do not touch
                    // the dialog.
                    mWaitDialog.dismiss();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ToastUtil.showCustomToast(ExamTaskDetailsActivity.this, errorMsg);
                }
            });
        }
    }

    /**
     * Kept as fields because onClick rereads them. An empty value from the server leaves the
     * previous number (initially 0) in place, and non-numeric text makes Integer.valueOf throw
     * NumberFormatException.
     */
    int examTimeAll = 0;//总的考试次数
    int examTimesRest = 0;//剩余考试次数

    private void onUpdateView(ExamTaskDetails examTaskBean) {
        if (examTaskBean != null) {
            mExamTaskBean = examTaskBean;
            mPhaseStatus = mExamTaskBean.getPhaseStatus();
            mTvTaskTitle.setText(mExamTaskBean.getPaperName());
            if (!TextUtils.isEmpty(examTaskBean.getExamTimeAll())) {
                examTimeAll = Integer.valueOf(examTaskBean.getExamTimeAll());
            }
            if (!TextUtils.isEmpty(examTaskBean.getExamTimesRest())) {
                examTimesRest = Integer.valueOf(examTaskBean.getExamTimesRest());
            }
            // Button text and enablement come from TaskUiHelp using the fields parsed just above,
            // so the parsing must happen first.
            TaskUiHelp.setViewPhaseStatus(mBtnExamAction, fail, mPhaseStatus, source, examTimeAll, examTimesRest, examTaskBean.getLocalTime(), examTaskBean.getEndDate());

            // The start date gets ":00" appended before being compared with the current date; the
            // countdown is shown only when element 0 of the result is below 24 and element 2 is
            // above 3.
            int[] diffTimes = DateUtil.getMinutesDifference(examTaskBean.getStartDate() + ":00", DateUtil.getCurrentDate());
            if (diffTimes[0] < 24 && diffTimes[2] > 3) {
                llCountdownTime.setVisibility(View.VISIBLE);
                llCountdownTitle.setVisibility(View.VISIBLE);
                // When the countdown ends, the countdown views are hidden and the details are
                // fetched again, which reruns this method and rebuilds the rows.
                llCountdownTime.countDownTime(CountDownTimeView.TIME_STYLE_TWO, R.drawable.view_round_black_2dp, DateUtil.getCurrentDate(), examTaskBean.getStartDate() + ":00", new CountDownTimeView.onDownTimerListener() {
                    @Override
                    public void onFinish() {
                        llCountdownTime.setVisibility(View.GONE);
                        llCountdownTitle.setVisibility(View.GONE);
                        requestData();
                    }
                });
            }

            //批改完成
            showMakingComplete();

            int N = mDetailsItems.size();
            // All rows are removed and inflated again on each update, so repeated requests do not
            // stack duplicate rows.
            mExamTaskDetailLayout.removeAllViews();
            DetailItem detailItem;
            for (int i = 0; i < N; i++) {
                detailItem = mDetailsItems.get(i);
                // The switch has no default, so a row of an unknown type keeps its previous value.
                switch (detailItem.itemType) {
                    case TYPE_TASK_STATUS:
                        detailItem.value = TaskUiHelp.getStatusTextFromExamStatus(getResources(), mExamTaskBean.getStatus());
                        break;
                    case TYPE_TASK_START_TIME:
                        detailItem.value = mExamTaskBean.getStartDate();
                        break;
                    case TYPE_TASK_END_TIME:
                        detailItem.value = mExamTaskBean.getEndDate();
                        break;
                    case TYPE_TASK_TOTAL_DURATION:
                        detailItem.value = getResources().getString(R.string.exam_duration_text, mExamTaskBean.getExamDuration());
                        break;
                    case TYPE_TASK_TOTAL_SCORE:
                        detailItem.value = getResources().getString(R.string.exam_score_text, mExamTaskBean.getTotalScore());
                        break;
                    case TYPE_TASK_PASS:
                        detailItem.value = getResources().getString(R.string.exam_score_text, mExamTaskBean.getPassScore());
                        break;
                    case TYPE_EXAM_ASSIGN:
                        detailItem.value = mExamTaskBean.getAssignName();
                        break;
                    case TYPE_EXAM_MARK_SCORE:
                        detailItem.value = getResources().getString(R.string.exam_score_text, mExamTaskBean.getScore());
                        detailItem.colorRes = R.color.green;
                        break;
                }
                // Only the last row hides its bottom line. With the 7 fixed rows, rows 0 to 5 show
                // it and row 6 does not; once the score row is added it becomes the last of 8
                // rows, and the row before it regains its line.
                addTaskDetailsItem(detailItem, i != N - 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showMakingComplete() {
        // Runs before the row loop in onUpdateView, so a score row added here is filled and drawn
        // in the same pass; the check below keeps reloads from adding a second one.
        if ("C".equals(mExamTaskBean.getMarkingStatus())) {//批改完成
            // 已添加过成绩项时不再重复添加
            for (DetailItem item : mDetailsItems) {
                if (item.itemType == TYPE_EXAM_MARK_SCORE) {
                    return;
                }
            }
            // 查看卷面成绩 - 成绩
            DetailItem item51 = new DetailItem(TYPE_EXAM_MARK_SCORE, R.string.exam_task_making_score);
            mDetailsItems.add(item51);
        }
    }

    private void addTaskDetailsItem(DetailItem detailItem, int visibility) {
        // Inflated without a parent, so the size comes from mItemParams: full width and the fixed
        // item height dimension.
        View examView = getLayoutInflater().inflate(R.layout.item_exam_task_details, null);
        TextView itemTitle = (TextView) examView.findViewById(R.id.exam_detail_item_title);
        TextView itemValue = (TextView) examView.findViewById(R.id.exam_detail_item_text);
        itemTitle.setText(detailItem.titleRes);
        itemValue.setText(detailItem.value);
        // colorRes is a color resource id, grey unless the row set it, resolved to a color here.
        itemValue.setTextColor(getResources().getColor(detailItem.colorRes));
        examView.findViewById(R.id.item_bottom_line).setVisibility(visibility);
        mExamTaskDetailLayout.addView(examView, mItemParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                // With source 0 the button always follows the phase status alone.
                if (source == 0) {
                    executeAction(mPhaseStatus);
                } else {
                    // For non-zero sources, not failed, before the end date and with attempts
                    // left, statuses 35, 40, 45 and 49 start a retake. All other cases, including
                    // 19 and 25, use the normal phase action.
                    if (fail == 0 && DateUtil.compareTestDateTime(mExamTaskBean.getLocalTime(), mExamTaskBean.getEndDate()) && examTimesRest != 0 && (SourceType.PHASE_STATUS_TIMING == mPhaseStatus
                            || SourceType.PHASE_STATUS_MARKING_FINISH == mPhaseStatus
                            || SourceType.PHASE_STATUS_MARKING == mPhaseStatus
                            || SourceType.PHASE_STATUS_MARKING_FINISH_NO == mPhaseStatus)) {
                        //开始考试
                        NavigationUtils.openExamActivity(this, mExamTaskBean.getTraceId(), "T_E", mExamTaskBean.getTaskId(), mExamTaskBean.getPaperId());
                    } else {
                        executeAction(mPhaseStatus);
                    }
                }
                break;
        }
    }

    /**
     * Only PHASE_STATUS_NONE and PHASE_STATUS_ING open the exam, and PHASE_STATUS_MARKING_FINISH
     * opens the result screen; for any other phase the button does nothing.
     */
    private void executeAction(int phaseStatus) {
        switch (phaseStatus) {
            case SourceType.PHASE_STATUS_NONE:
            case SourceType.PHASE_STATUS_ING:
                NavigationUtils.openExamActivity(this, mExamTaskBean.getTaskId(), mExamTaskBean.getPaperId());
                break;
            case SourceType.PHASE_STATUS_MARKING_FINISH:
                NavigationUtils.openExamShowResult(this, mExamTaskBean.getTraceId(), mExamTaskBean.isPassScore(), "考试试卷");
                break;
            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request 256 with result 512, 513 or 514 is handled: the code is stored for
            // onBackPressed and the details are reloaded. Other codes are ignored.
            case 256:
                switch (resultCode) {
                    case 512:
                    case 513:
                    case 514:
                        mResultCode = resultCode;
                        requestData();
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes with the stored result code, which is 0 when no handled result came back.
        setResult(mResultCode);
        finish();
    }

    /**
     * One label and value row; titleRes and itemType are fixed at construction, while value and
     * colorRes are filled in by onUpdateView.
     */
    private class DetailItem {
        private int titleRes;
        private String value;
        private int itemType;
        private int colorRes = R.color.grey;

        DetailItem(int itemType, int titleRes) {
            this.itemType = itemType;
            this.titleRes = titleRes;
        }
    }
}
