/*
 * Shows the learning-task home page: a statistics header, the user's open tasks, the self-study
 * items in progress and courses recommended for the first task. refreshData starts three
 * independent POST requests whose callbacks fill the header and the lists, while the task request
 * also drives the loading layout. While the isInstance flag is true, a successful task load chains
 * into getRecommendedCourse with the first task's id, and any reply to that request clears the
 * flag. Once the flag is false, onResume reloads statistics, tasks and self-study on each return
 * to the page, and recommendations are not fetched again.
 */
package com.evberio.clm.activity.home.learn;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.activity.me.FootprintListActivity;
import com.evberio.clm.adapter.home.RecommendedCourseAdapter;
import com.evberio.clm.adapter.home.learn.LearnAdapter;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.bean.home.RecommendedCourseDataBean;
import com.evberio.clm.bean.home.learn.LearnBean;
import com.evberio.clm.bean.home.learn.LearnDataBean;
import com.evberio.clm.bean.home.learn.LearnStatisticsDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.CommonHttpRequest;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习任务首页
 */
public class LearnHomePageActivity extends BaseCommActivity implements View.OnClickListener {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_task_number)
    TextView tvTaskNumber;
    @BindView(R.id.tv_learn_number)
    TextView tvLearnNumber;
    @BindView(R.id.tv_the_percentage)
    TextView tvThePercentage;
    @BindView(R.id.rv_task)
    MyRecyclerView rvTask;

    @BindView(R.id.rv_learn)
    MyRecyclerView rvLearn;
    @BindView(R.id.tv_more_learn)
    TextView tvMoreLearn;
    @BindView(R.id.rv_recommended_course)
    MyRecyclerView rvRecommendedCourse;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    @BindView(R.id.tv_more_task)
    TextView tvMoreTask;
    @BindView(R.id.iv_learn_footprint)
    ImageView ivLearnFootprint;
    @BindView(R.id.tv_add_learning)
    TextView tvAddLearning;
    @BindView(R.id.ll_course_research)
    LinearLayout llCourseResearch;

    /**
     * Backs the task adapter; getStudyTask clears and refills this same instance, and its first
     * element chooses which task the recommendations are requested for.
     */
    private LearnAdapter mLearnTaskAdapter;
    private ArrayList<LearnBean> mLearnTaskList;
    private LearnAdapter mMyLearnAdapter;
    private ArrayList<LearnBean> mMyLearnList;
    private RecommendedCourseAdapter mRecommendedCourseAdapter;
    /**
     * Backs the recommendation adapter and is also the lookup for item clicks, so it must stay the
     * list handed to setNewData or click positions would point at the wrong course.
     */
    private ArrayList<RecommendedCourseBean> mRecommendedCoursList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_home_page;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "学习任务", null, null, 0, 0, null);
        mLearnTaskAdapter = new LearnAdapter();
        LinearLayoutManager learnTaskLayoutManager = new LinearLayoutManager(mContext);
        rvTask.setLayoutManager(learnTaskLayoutManager);
        rvTask.setAdapter(mLearnTaskAdapter);

        mMyLearnAdapter = new LearnAdapter();
        LinearLayoutManager myLearnLayoutManager = new LinearLayoutManager(mContext);
        rvLearn.setLayoutManager(myLearnLayoutManager);
        rvLearn.setAdapter(mMyLearnAdapter);
        // Only the self-study adapter is switched to type 1; the task adapter keeps whatever type
        // LearnAdapter starts with.
        mMyLearnAdapter.setType(1);

        mRecommendedCourseAdapter = new RecommendedCourseAdapter();
        LinearLayoutManager recommendedCourseLayoutManager = new LinearLayoutManager(mContext);
        rvRecommendedCourse.setLayoutManager(recommendedCourseLayoutManager);
        rvRecommendedCourse.setAdapter(mRecommendedCourseAdapter);
        mRecommendedCourseAdapter.setShowAddLearn(false);
        mRecommendedCourseAdapter.setCompressImage(false);


        // All three lists sit in one page, so they stop taking nested scroll events themselves and
        // the page scrolls as a whole.
        rvTask.setNestedScrollingEnabled(false);
        rvLearn.setNestedScrollingEnabled(false);
        rvRecommendedCourse.setNestedScrollingEnabled(false);

    }

    @Override
    public void initData() {
        super.initData();
        mRecommendedCoursList = new ArrayList<>();
        mMyLearnList = new ArrayList<>();
        mLearnTaskList = new ArrayList<>();

        // The page stays in this status until getRecommendedCourse gets an answer, because during
        // the first load only its callbacks switch to status 4.
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);

        // Recommendations are not requested here directly; they are reached only through
        // getStudyTask's success while isInstance is true.
        refreshData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivLearnFootprint.setOnClickListener(this);
        tvMoreTask.setOnClickListener(this);
        tvMoreLearn.setOnClickListener(this);
        tvAddLearning.setOnClickListener(this);

        mRecommendedCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RecommendedCourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<RecommendedCourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // The click position indexes mRecommendedCoursList directly, the course id is
                // converted with Long.valueOf, and "C" is passed as the fixed last argument.
                NavigationUtils.openCourseDetailIfPublic(mContext, mRecommendedCoursList.get(position).getZbxCourseId(),
                        Long.valueOf(mRecommendedCoursList.get(position).getId()),
                        mRecommendedCoursList.get(position).getOriginType(), "C");
            }
        });

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retry reruns all three requests; recommendations follow again only if isInstance
                // is still true.
                refreshData();
            }
        });
    }

    /**
     * The three requests run concurrently and their callbacks may arrive in any order; only
     * getStudyTask, and the request it chains, change the loading status.
     */
    private void refreshData() {
        getStudyTask();
        getLearnStatistics();
        getSelfStudy();
    }

    /**
     * 统计
     */
    private void getLearnStatistics() {
        // Sends no parameters; the header is updated only when executeStatus is 0, so on another
        // status or an error the previous text stays, e.g. taskCount 3 shows "3门" and finishRate
        // 80 shows "80%".
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getLearnStatistics(), LearnStatisticsDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                LearnStatisticsDataBean dataBean = (LearnStatisticsDataBean) result;
                if (dataBean.getExecuteStatus() == 0) {
                    tvTime.setText("" + StringUtil.formatIntegerNumber(dataBean.getTotalTime()));
                    tvTaskNumber.setText(dataBean.getTaskCount() + "门");
                    tvLearnNumber.setText(dataBean.getCourseAndPlanCount() + "门");
                    tvThePercentage.setText(dataBean.getFinishRate() + "%");
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * 获取推荐课程
     */
    private void getRecommendedCourse(String taskId, String taskType) {

        // Asks for the first page of at most 10 courses; resourceType is "C" or "T" as chosen by
        // getStudyTask, and resourceId is "" when the user has no tasks.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 10);
        mapParameter.put("resourceType", taskType);
        mapParameter.put("resourceId", taskId);
        mapParameter.put("driverType", "M");

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getTaskRecommendedCourseUrl(), RecommendedCourseDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (null != result) {
                    RecommendedCourseDataBean bean = (RecommendedCourseDataBean) result;
                    if (bean.getExecuteStatus() == 0) {
                        isNextPage = bean.getValues().isHasNext();
                        pageNumber = bean.getValues().getNextPage();

                        // The list is replaced only on a non-empty result, so an empty answer
                        // leaves the previously shown recommendations in place.
                        if (null != bean.getValues().getResult() && bean.getValues().getResult().size() > 0) {
                            mRecommendedCoursList.clear();
                            mRecommendedCoursList.addAll(bean.getValues().getResult());
                            mRecommendedCourseAdapter.setNewData(mRecommendedCoursList);
                        }
                    }
                }
                // Reached for a null result and for a non-zero status too, so any reply ends the
                // first-load chain and shows the content; onError leaves isInstance set, so the
                // next successful task load asks again.
                isInstance = false;
                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
            }

            @Override
            public void onError(String message) {
                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
            }
        });
    }

    /**
     * 获取学习任务
     */
    private void getStudyTask() {

        List<String> statusList = new ArrayList<>();
        statusList.add("N");
        statusList.add("I");

        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 100);
        mapParameter.put("status", statusList);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getTasksUrl(), LearnDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {

                LearnDataBean bean = (LearnDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    // Cleared even when the result is empty, so tasks no longer returned disappear
                    // from the list.
                    mLearnTaskList.clear();
                    if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                        mLearnTaskList.addAll(bean.getValues().getResult());
                    }
                    mLearnTaskAdapter.setNewData(mLearnTaskList);

                    // Example: a first task with taskType "course" requests recommendations of
                    // type "C", any other taskType requests "T", and no tasks at all requests ("",
                    // "T").
                    if (isInstance) {
                        if (!StringUtil.isListEmpty(mLearnTaskList)) {
                            if ("course".equals(mLearnTaskList.get(0).getTaskType())) {
                                getRecommendedCourse(mLearnTaskList.get(0).getTaskId(), "C");
                            } else {

                                getRecommendedCourse(mLearnTaskList.get(0).getTaskId(), "T");
                            }
                        } else {
                            getRecommendedCourse("", "T");
                        }
                    } else {
                        // On later loads there is no chained request, so the content is shown as
                        // soon as the tasks arrive.
                        lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                    }
                } else {
                    // A non-zero executeStatus shows the failure view with the server's message,
                    // whose retry tip calls refreshData.
                    lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
            }
        });
    }

    /**
     * 自主学习中心 正在学习
     */
    private void getSelfStudy() {
        // The same N/I list filters both courseStatus and planStatus, and only 5 items are
        // fetched; tvMoreLearn opens the full list.
        List<String> statusList = new ArrayList<>();
        statusList.add("N");
        statusList.add("I");
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 5);
        mapParameter.put("courseStatus", statusList);
        mapParameter.put("planStatus", statusList);

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getSelfStudy(), LearnDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {

                LearnDataBean bean = (LearnDataBean) result;

                // A non-zero status or an error leaves both the list and the loading layout
                // unchanged.
                if (bean.getExecuteStatus() == 0) {

                    mMyLearnList.clear();
                    if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                        mMyLearnList.addAll(bean.getValues().getResult());
                    }
                    mMyLearnAdapter.setNewData(mMyLearnList);
                }


            }

            @Override
            public void onError(String message) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_learn_footprint:
                startActivity(FootprintListActivity.class);
                break;
            case R.id.tv_more_task:
                // "More tasks" opens ClmMainActivity with LoginUtils.TYPE set to 1 rather than
                // opening a task list from this package.
                Intent intent = new Intent(mContext, ClmMainActivity.class);
                intent.putExtra(LoginUtils.TYPE, 1);
                startActivity(intent);
                break;
            case R.id.tv_more_learn:
                startActivity(MySelfStudyActivity.class);
                break;
            case R.id.tv_add_learning:
                // Adding learning is delegated to CommonHttpRequest.getTopCourseSort with a null
                // second argument; nothing here handles its result.
                CommonHttpRequest.getTopCourseSort(mContext, null);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While isInstance is true this does nothing, leaving the first load to initData's
        // refreshData; afterwards every resume reloads everything except recommendations.
        if (!isInstance) {
            getLearnStatistics();
            getStudyTask();
            getSelfStudy();
        }
    }
}
