/*
 * Shows one training task and lets the user sign up, sign in by scanning a code, or open one of
 * four child screens. trainBean is the shared state: initView reads it from the intent extras,
 * getDetailData sends its task id and replaces it with the server's reply, and every button then
 * uses that bean. Whether the logged-in user is the teacher, and the task status, decide which
 * button area is visible. Sign-in starts ScanCodeActivity, returns through onActivityResult, and
 * reaches the server only when the scanned code resolves to this task's id.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.ScanCodeActivity;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.traintask.biz.TrainBizImp;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.view.LoadingLayout;

/**
 * 培训任务详情
 */

public class TrainDetailActivity extends BaseStyleActivity {
    /**
     * Shows the loading, failure or success state of getDetailData; tapping its tip on failure
     * runs getDetailData again (wired in initView).
     */
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    @BindView(R.id.riv_head)
    ImageView rivHead;  // 讲师头像

    @BindView(R.id.tv_lectuer)
    TextView tvLectuer; // 讲师

    @BindView(R.id.tv_title)
    TextView tvTitle; // 标题

    @BindView(R.id.tv_baoming_starttime)
    TextView tvBaomingStartTime; // 报名开始时间

    @BindView(R.id.tv_baoming_endtime)
    TextView tvBaomingEndTime; // 报名结束时间

    @BindView(R.id.tv_sign_starttime)
    TextView tvSignStartTime; // 签到开始时间

    @BindView(R.id.tv_sign_endtime)
    TextView tvSignEndTime; // 签到结束时间

    @BindView(R.id.tv_address)
    TextView tvAddress; // 地址

    @BindView(R.id.tv_target)
    TextView tvTarget; // 目标

    @BindView(R.id.tv_outline)
    TextView tvOutline; // 概要

    @BindView(R.id.tv_desc)
    TextView tvDesc; // 描述

    @BindView(R.id.ll_unfinish)
    LinearLayout llUnfinish; // 未完成

    @BindView(R.id.ll_finish)
    LinearLayout llFinish; // 已完成

    @BindView(R.id.ll_lecture)
    LinearLayout llLectuer; // 讲师

    @BindView(R.id.btn_baoming)
    Button btnBaoming; // 报名

    @BindView(R.id.btn_sign)
    Button btnSign; // 签到

    @BindView(R.id.btn_check_baomings)
    Button btnCheckBaomings; //  查看报名人数

    @BindView(R.id.btn_check_signs)
    Button btnCheckSigns; //  查看签到人数

    @BindView(R.id.btn_check_minesummary)
    Button btnCheckMineSummary; //  查看我的总结

    @BindView(R.id.btn_check_minereport)
    Button btnCheckMineReport; //  查看我的报告

    /**
     * Progress dialog shown before the sign-up and sign-in requests and hidden in their
     * onRequestFinish callbacks; getDetailData also hides it when it finishes.
     */
    private LoadingDialog dialog;

    /**
     * Starts as an empty bean and is overwritten in initView, so it is never null. Each request
     * and each child screen reads the task id from whatever bean is current.
     */
    private TrainBean trainBean = new TrainBean();

    /**
     * Created on the first success hint and reused for each later hint.
     */
    private CustomDialog mCustomDialog;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_traindetail);
        // Views are bound before initView, because initView uses lyLoad.
        ButterKnife.bind(this);
        // initView has to run first, since getDetailData sends trainBean.getTaskId() and that id
        // comes from the intent bean.
        initView();
        getDetailData();
    }


    private void initView() {
        // The screen must be started with extras that hold the bean under the R.string.bunle key.
        // doClick uses the same key to pass the bean on to the child screens.
        trainBean = (TrainBean) this.getIntent().getExtras().getSerializable(getResources().getString(R.string.bunle));
        setTitle("任务详情");
        dialog = new LoadingDialog(this);
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getDetailData();
            }
        });
    }

    /**
     * All six buttons share this handler, and the generated binding wraps each one in a debouncing
     * listener.
     */
    @OnClick({R.id.btn_baoming,
            R.id.btn_sign,
            R.id.btn_check_minesummary,
            R.id.btn_check_minereport,
            R.id.btn_check_baomings,
            R.id.btn_check_signs})
    public void doClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // 报名
            case R.id.btn_baoming:
                trainTaskBaoming();
                break;
            // 签到
            case R.id.btn_sign:
                // The scan result comes back in onActivityResult, tagged with REQUEST_CODE.
                Intent intent = new Intent(this, ScanCodeActivity.class); //扫描二维码界面
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // 查看我的总结
            case R.id.btn_check_minesummary:
                // Each child screen gets the current bean, which is the server's copy once a load
                // has succeeded.
                bundle = new Bundle();
                bundle.putSerializable(activity.getString(R.string.bunle), trainBean);
                gotoActivity(MySummaryDetailActivity.class, bundle);
                break;
            // 查看我的报告
            case R.id.btn_check_minereport:
                bundle = new Bundle();
                bundle.putSerializable(activity.getString(R.string.bunle), trainBean);
                gotoActivity(MyReportDetailActivity.class, bundle);
                break;
            // 查看报名人数
            case R.id.btn_check_baomings:
                bundle = new Bundle();
                bundle.putSerializable(activity.getString(R.string.bunle), trainBean);
                gotoActivity(CheckBaomingNumsActivity.class, bundle);
                break;
            // 查看签到人数
            case R.id.btn_check_signs:
                bundle = new Bundle();
                bundle.putSerializable(activity.getString(R.string.bunle), trainBean);
                gotoActivity(CheckSignNumsActivity.class, bundle);
                break;
        }
    }


    private void getDetailData() {
        // 0: 加载中  3: 失败  4: 成功
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        // The request is keyed by task id. Before touching views, the callbacks check
        // isActivityDestroy, so a reply that arrives after the screen has closed is ignored.
        TrainBizImp.getInstance().trainTaskDetail(trainBean.getTaskId(), new ResponseCallback<TrainBean>() {
            @Override
            public void onRequestFinish() {
                if (isActivityDestroy()) {
                    return;
                }
                dialog.dismiss();
            }

            @Override
            public void onSuccess(Response<TrainBean> result) {
                if (isActivityDestroy()) {
                    return;
                }
                // An executeStatus of 1 counts as a rejection. The server's message then shows in
                // the loading layout, and its retry tip stays available.
                if (result.getExecuteStatus() == 1) {
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, result.getErrorMsg());
                } else {
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                    // A non-null body replaces the bean from the intent, so retries and the child
                    // screens opened from doClick use the server's copy from here on.
                    // A null body leaves the layout in the success state with every view
                    // unchanged.
                    if (result.getValues() != null) {
                        trainBean = result.getValues();
                        ImageLoaderUtlis.displayImage(TrainDetailActivity.this, trainBean.getLogoURL(), rivHead);
                        tvLectuer.setText("讲师：" + trainBean.getTeacherUserName());
                        tvTitle.setText(trainBean.getCourseTitle());
                        tvBaomingStartTime.setText("报名开始时间：" + trainBean.getSignupStartTime());
                        tvBaomingEndTime.setText("报名结束时间：" + trainBean.getSignupEndTime());
                        tvSignStartTime.setText("签到开始时间：" + trainBean.getSignBeforStartTime());
                        tvSignEndTime.setText("签到结束时间：" + trainBean.getSignBeforEndTime());
                        tvAddress.setText("地址：" + trainBean.getCourseAddress());
                        tvTarget.setText(trainBean.getCourseTarget());
                        tvOutline.setText(trainBean.getCourseOutline());
                        tvDesc.setText(trainBean.getCourseDesc());
                        // When the logged-in user is the task's teacher, only the lecturer area is
                        // shown, and none of the sign-up, sign-in, status or summary/report checks
                        // below run.
                        if (mLoginUser.getUserId() == trainBean.getTeacherUserId()) {
                            llUnfinish.setVisibility(View.GONE);
                            llFinish.setVisibility(View.GONE);
                            llLectuer.setVisibility(View.VISIBLE);
                        } else {
                            // 已报名
                            if (trainBean.getSignUpStatus().equals("Y")) {
                                // Turning off clickability is enough to stop taps. The yellow
                                // background marks the signed-up state, the same way
                                // trainTaskBaoming does after a successful sign-up.
                                btnBaoming.setText("已报名");
                                btnBaoming.setClickable(false);
                                btnBaoming.setBackgroundResource(R.drawable.view_round_yellow_background_6dp);
                            }
                            // 已签到
                            if (!trainBean.getSignBeforTime().equals("")) {
                                // A non-empty sign-in time means the user has already signed in.
                                // The button is disabled the same way trainTaskSign does on
                                // success.
                                btnSign.setText("已签到");
                                btnSign.setClickable(false);
                            }
                            // A status other than I, C or F, such as "X", changes none of the
                            // three areas, so they keep their layout defaults.
                            String status = trainBean.getStatus();
                            //I: 显示未完成区域    C: 显示已完成区域    F: 全部隐藏
                            if (status.equals("I")) {
                                llUnfinish.setVisibility(View.VISIBLE);
                                llFinish.setVisibility(View.GONE);
                                llLectuer.setVisibility(View.GONE);
                            } else if (status.equals("C")) {
                                llFinish.setVisibility(View.VISIBLE);
                                llUnfinish.setVisibility(View.GONE);
                                llLectuer.setVisibility(View.GONE);
                            } else if (status.equals("F")) {
                                llFinish.setVisibility(View.GONE);
                                llLectuer.setVisibility(View.GONE);
                                llUnfinish.setVisibility(View.GONE);
                            }
                            // These buttons are only ever hidden, never shown again anywhere in
                            // this class, so an "N" stays in effect after a retry reload.
                            if (trainBean.getAfterSummary().equals("N")) {
                                btnCheckMineSummary.setVisibility(View.GONE);
                            }

                            if (trainBean.getAfterReport().equals("N")) {
                                btnCheckMineReport.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A transport-level failure shows its message next to the retry tip, just as a
                // rejected reply does.
                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, errorMsg);
            }
        });
    }

    // 报名接口
    private void trainTaskBaoming() {
        // The dialog is shown before the request starts and hidden in onRequestFinish.
        dialog.show();
        TrainBizImp.getInstance().trainTaskBaoming(trainBean.getTaskId(), new ResponseCallback<Response>() {
            @Override
            public void onRequestFinish() {
                if (isActivityDestroy()) {
                    return;
                }
                dialog.dismiss();
            }

            @Override
            public void onSuccess(Response result) {
                if (isActivityDestroy()) {
                    return;
                }
                // On a rejection the message is shown as a toast and the button stays enabled, so
                // the user can try again.
                if (result.getExecuteStatus() == 1) {
                    showToast(result.getErrorMsg());
                } else {
                    // Only the button is updated here; trainBean keeps its old sign-up status
                    // until the next successful detail load.
                    showHintDialog("报名成功");
                    btnBaoming.setText("已报名");
                    btnBaoming.setClickable(false);
                    btnBaoming.setBackgroundResource(R.drawable.view_round_yellow_background_6dp);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Tags the scan request so onActivityResult can pick out its result.
     */
    private static final int REQUEST_CODE = 0x05;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result_type 1 (decoded) and 2 (decode failed) are handled; resultCode is never
        // checked. A return with no data, no extras or any other result_type does nothing.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.getInt("result_type") == 1) {//解析到的是二维码
                        String result = bundle.getString("result_string");
                        trainTaskSign(result);
                    } else if (bundle.getInt("result_type") == 2) {//解析失败
                        ToastUtils.showFailToast(this, "解析二维码失败");
                    }
                }
            }
        }

    }

    // 签到接口
    private void trainTaskSign(String result) {
        // The scanned text must resolve to this screen's task id. On a mismatch no sign-in request
        // is sent, and the dialog's button closes the whole screen. A code without a numeric id
        // matches no task.
        int taskId = -1;
        try {
            taskId = StringUtil.getTrainTaskId(result);
        } catch (NumberFormatException e) {
        }
        // The id is compared with the currently loaded bean. For example, a scan that resolves to
        // 12 on task 15 opens the mismatch dialog and sends nothing.
        if (taskId != trainBean.getTaskId()) {
            DialogUtil.createFinishDialog(activity, "课程不匹配,请选择正确课程扫码签到~", new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    activity.finish();
                }
            });
        } else {
            // On this branch the scanned id equals the bean's, so the request carries the same
            // task id.
            dialog.show();
            TrainBizImp.getInstance().trainTaskSign(trainBean.getTaskId(), new ResponseCallback<Response>() {
                @Override
                public void onRequestFinish() {
                    if (isActivityDestroy()) {
                        return;
                    }
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(Response result) {
                    if (isActivityDestroy()) {
                        return;
                    }
                    if (result.getExecuteStatus() == 1) {
                        showToast(result.getErrorMsg());
                    } else {
                        // The sign button is disabled locally without reloading the details, and
                        // unlike the sign-up button it keeps its background.
                        showHintDialog("签到成功");
                        btnSign.setText("已签到");
                        btnSign.setClickable(false);

                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (isActivityDestroy()) {
                        return;
                    }
                    showToast(errorMsg);
                }
            });
        }
    }

    /**
     * Builds the dialog once, with a "提示" title and a "确定" button that only dismisses it. Each
     * call then shows it and sets the text size, button colour and content, so a reused dialog
     * always displays the new hint.
     */
    private void showHintDialog(String hint) {

        if (mCustomDialog == null) {
            mCustomDialog = DialogUtil.showFinishDialog(activity, "提示");
            mCustomDialog.setButtonLeft("确定", new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    mCustomDialog.dismiss();
                }
            });
        }
        mCustomDialog.show();
        mCustomDialog.setContentSize(14f);
        mCustomDialog.setButtonLeftTextColor(Color.parseColor("#27323F"));
        mCustomDialog.setContent(hint);
    }

}
