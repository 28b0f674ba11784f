/*
 * Shows one learning task's details, with the task id taken from the "taskId" intent extra.
 * getStudyTaskDetails is called from onResume each time the page becomes visible and from the
 * loading layout's retry, and its single response fills the header texts, the period line and the
 * item list. initData only prepares the list and the loading state and makes no request.
 */
package com.evberio.clm.activity.home.learn;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.home.learn.LearnAdapter;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.bean.home.learn.LearnDataBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务详情
 */
public class LearnTaskDetailsActivity extends BaseCommActivity {

    @BindView(R.id.tv_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_designated_person)
    TextView tvDesignatedPerson;
    @BindView(R.id.tv_task_progress)
    TextView tvTaskProgress;
    @BindView(R.id.tv_course_number)
    TextView tvCourseNumber;
    @BindView(R.id.tv_period_time)
    TextView tvPeriodTime;
    @BindView(R.id.rv_data)
    MyRecyclerView rvData;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    private LearnAdapter mLearnAdapter;
    private ArrayList<LearnBean> mLearnList;
    /**
     * Read once in initView; 0 when the extra is missing, and sent unchanged with every request.
     */
    private long taskId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_task_details;
    }


    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "任务详情", null, null, 0, 0, null);
        taskId = getIntent().getLongExtra("taskId", 0);

        mLearnAdapter = new LearnAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(mLearnAdapter);
        // Item rows use type 2, unlike the home page's self-study list, which uses type 1.
        mLearnAdapter.setType(2);
        rvData.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        mLearnList = new ArrayList<>();

        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                getStudyTaskDetails();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initData means progress is reloaded whenever the user
        // comes back from an item.
        getStudyTaskDetails();
    }

    private void getStudyTaskDetails() {

        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("taskId", taskId);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getTaskDetailsForNewUrl(), LearnDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LearnDataBean bean = (LearnDataBean) result;
                if (bean.getExecuteStatus() == 0) {

                    LearnBean learnBean = bean.getValues().getTaskDetail();
                    tvTaskTitle.setText(learnBean.getTaskName());
                    tvContent.setText(learnBean.getDescription());
                    tvDesignatedPerson.setText("指派人:" + learnBean.getAssignName());
                    tvTaskProgress.setText("完成" + learnBean.getProgressRate() + "%");
                    tvCourseNumber.setText("课程数量：" + learnBean.getUserTaskItemCount());
                    // A taskDays of -1 marks a task with no time limit.
                    if (-1 == learnBean.getTaskDays()) {
                        tvPeriodTime.setText("不限时间");
                    } else {
                        // Keeps the part before the first space, splits it on "-" and joins month
                        // and day, so a value shaped yyyy-MM-dd HH:mm:ss becomes MM.dd and the
                        // line reads "MM.dd-MM.dd"; this needs at least three dash-separated
                        // parts.
                        String[] startTempArrayTime = learnBean.getStartDate().split(" ")[0].split("-");
                        String startTime = startTempArrayTime[1] + "." + startTempArrayTime[2];
                        String[] endTempArrayTime = learnBean.getEndDate().split(" ")[0].split("-");
                        String endTime = endTempArrayTime[1] + "." + endTempArrayTime[2];
                        tvPeriodTime.setText(startTime + "-" + endTime);
                    }

                    // Cleared before refilling, so an empty item list also empties the adapter.
                    mLearnList.clear();
                    if (!StringUtil.isListEmpty(bean.getValues().getTaskItems())) {
                        mLearnList.addAll(bean.getValues().getTaskItems());

                        // For time-limited tasks each item is given the task's start and end
                        // dates; items of unlimited tasks keep the dates they arrived with.
                        if (-1 != learnBean.getTaskDays()) {
                            for (LearnBean learn : mLearnList) {
                                learn.setStartDate(learnBean.getStartDate());
                                learn.setEndDate(learnBean.getEndDate());
                            }
                        }
                    }
                    mLearnAdapter.setNewData(mLearnList);
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                } else {
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
            }
        });
    }
}
