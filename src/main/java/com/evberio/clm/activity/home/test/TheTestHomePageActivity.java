/*
 * Builds an exam home screen from three requests started together by refreshData. Exam statistics
 * fill four text views, the exam task list fills one recycler, and recommended courses fill
 * another. Only the recommended-course callbacks move the full-page loading layout out of its
 * loading state, so that request alone decides whether the page shows content or an error with
 * retry. Failures of the other two leave their views unchanged. Tapping an exam opens its detail
 * screen for a result, and result codes 512 or 514 reload the task list and statistics without
 * refetching courses.
 */
package com.evberio.clm.activity.home.test;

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
import com.evberio.clm.adapter.home.test.TheTestAdapter;
import com.evberio.clm.bean.home.RecommendedCourseBean;
import com.evberio.clm.bean.home.RecommendedCourseDataBean;
import com.evberio.clm.bean.home.learn.LearnStatisticsDataBean;
import com.evberio.clm.bean.home.learn.TestStatisticsBean;
import com.evberio.clm.bean.home.test.TheTestBean;
import com.evberio.clm.bean.home.test.TheTestDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TheTestHomePageActivity extends BaseCommActivity implements View.OnClickListener {


    @BindView(R.id.tv_average)
    TextView tvAverage;
    @BindView(R.id.iv_learn_footprint)
    ImageView ivLearnFootprint;
    @BindView(R.id.tv_test_number)
    TextView tvTestNumber;
    @BindView(R.id.tv_max_score)
    TextView tvMaxScore;
    @BindView(R.id.tv_min_score)
    TextView tvMinScore;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rv_test)
    MyRecyclerView rvTest;
    @BindView(R.id.ll_course_research)
    LinearLayout llCourseResearch;
    @BindView(R.id.rv_recommended_course)
    MyRecyclerView rvRecommendedCourse;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;

    /**
     * Backs the recommended-course adapter. The click handler reads from it by position, so it
     * must stay the same list the adapter displays.
     */
    private ArrayList<RecommendedCourseBean> mRecommendedCoursList; // 保存推荐课程列表
    private RecommendedCourseAdapter mRecommendedCourseAdapter; //  推荐课程适配器
    /**
     * Backs the exam adapter. The exam click handler looks up the tapped task here by position.
     */
    private ArrayList<TheTestBean> mTheTestList; //  保存考试列表
    private TheTestAdapter mTheTestAdapter;  //  考试适配器


    @Override
    public int getLayoutId() {
        return R.layout.activity_the_test_home_page;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "考试任务", null, null, 0, 0, null);

        mTheTestAdapter = new TheTestAdapter();
        LinearLayoutManager theTestLayoutManager = new LinearLayoutManager(mContext);
        rvTest.setLayoutManager(theTestLayoutManager);
        rvTest.setAdapter(mTheTestAdapter);


        mRecommendedCourseAdapter = new RecommendedCourseAdapter();
        LinearLayoutManager recommendedCourseLayoutManager = new LinearLayoutManager(mContext);
        rvRecommendedCourse.setLayoutManager(recommendedCourseLayoutManager);
        rvRecommendedCourse.setAdapter(mRecommendedCourseAdapter);
        // Course items on this screen are shown without the add-learn action and without image
        // compression.
        mRecommendedCourseAdapter.setShowAddLearn(false);
        mRecommendedCourseAdapter.setCompressImage(false);

        // Turns off nested scrolling for both lists.
        rvTest.setNestedScrollingEnabled(false);
        rvRecommendedCourse.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        mRecommendedCoursList = new ArrayList<>();
        mTheTestList = new ArrayList<>();

        // The full-page loading state stays until the recommended-course request answers.
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);

        refreshData();

    }

    @Override
    public void initEvent() {
        super.initEvent();


        ivLearnFootprint.setOnClickListener(this);
        tvMore.setOnClickListener(this);

        mRecommendedCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<RecommendedCourseBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<RecommendedCourseBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Opens the tapped course using its zbx course id, its id passed through
                // Long.valueOf, its origin type and the fixed type "C".
                NavigationUtils.openCourseDetailIfPublic(mContext,
                        mRecommendedCoursList.get(position).getZbxCourseId(), Long.valueOf
                                (mRecommendedCoursList.get(position).getId()),
                        mRecommendedCoursList.get(position).getOriginType(), "C");
            }
        });

        mTheTestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TheTestBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<TheTestBean, ? extends BaseViewHolder> adapter, View view, int position) {
                // Request code 257 ties this launch to onActivityResult, which reloads tasks and
                // statistics when the detail screen returns 512 or 514.
                Intent intent = TaskOpenHelpers.buildExamTaskDetailsIntent(mContext, mTheTestList.get
                        (position).getTaskId());
                startActivityForResult(intent, 257);
            }
        });
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                refreshData();
            }
        });

    }

    /**
     * Starts the three requests one after another. Each callback updates only its own views, and
     * the retry handler calls this again to reload all three.
     */
    private void refreshData() {
        getRecommendedCourse();  //  获取推荐列表
        getTestStatistics();  //  考试统计
        getExamTasksList();  //  获取考试任务列表
    }

    /**
     * 考试统计
     */
    private void getTestStatistics() {

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getTestStatistics(),
                LearnStatisticsDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        LearnStatisticsDataBean dataBean = (LearnStatisticsDataBean) result;
                        // Only an executeStatus of 0 updates the four labels. Any other status, or
                        // a request error, leaves the earlier values on screen.
                        if (dataBean.getExecuteStatus() == 0) {
                            TestStatisticsBean testStatisticsBean = dataBean.getValues();
                            // The average goes through StringUtil.formatOneNumber, while the
                            // minimum, maximum and count are concatenated as returned with their
                            // unit suffixes.
                            tvAverage.setText(StringUtil.formatOneNumber(testStatisticsBean.getAvgScore()));  //  平均分
                            tvMinScore.setText(testStatisticsBean.getMinScor() + "分");  //  最低分
                            tvMaxScore.setText(testStatisticsBean.getMaxScore() + "分");  //  最高分
                            tvTestNumber.setText(testStatisticsBean.getCountTime() + "次");   //  考试次数
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
    }

    /**
     * 获取考试任务列表
     */
    private void getExamTasksList() {

        List<String> status = new ArrayList<>();
        status.add("I");
        status.add("N");
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("status", status);
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 100);


        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getExamTasksUrl(),
                TheTestDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        TheTestDataBean dataBean = (TheTestDataBean) result;
                        if (dataBean.getExecuteStatus() == 0) {
                            // Clearing before adding means each successful reload replaces the
                            // list, and an empty result empties it.
                            mTheTestList.clear();
                            if (!StringUtil.isListEmpty(dataBean.getValues().getResult()))
                                mTheTestList.addAll(dataBean.getValues().getResult());
                            mTheTestAdapter.setNewData(mTheTestList);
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
    private void getRecommendedCourse() {

        Map<String, Object> mapParameter = new HashMap<>();
        // Always fetches the first page of at most 10 recommendations.
        mapParameter.put("pageNo", 1);
        mapParameter.put("pageSize", 10);
        mapParameter.put("resourceType", "E");
        mapParameter.put("resourceId", "");
        mapParameter.put("driverType", "M");

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getTaskRecommendedCourseUrl(),
                RecommendedCourseDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        RecommendedCourseDataBean bean = (RecommendedCourseDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            // A null or empty result keeps the courses already shown, yet the page
                            // is still marked loaded.
                            if (bean.getValues().getResult() != null && bean.getValues().getResult().size() > 0) {
                                mRecommendedCoursList.clear();
                                mRecommendedCoursList.addAll(bean.getValues().getResult());
                                mRecommendedCourseAdapter.setNewData(mRecommendedCoursList);
                            }
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                        } else {

                            // A failure status or a request error here replaces the whole page
                            // with the error and retry, even if statistics and tasks loaded.
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {

                        lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL, message);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_learn_footprint:
                startActivity(FootprintListActivity.class);
                break;
            case R.id.tv_more:
                Intent intent = new Intent(mContext, ClmMainActivity.class);
                // Opens the main screen with LoginUtils.TYPE set to 1; the receiving screen
                // decides what that value selects.
                intent.putExtra(LoginUtils.TYPE, 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 512 or 514 under request code 256 or 257 reloads the tasks and statistics. Any
        // other result changes nothing here.
        if (requestCode == 256 || requestCode == 257) {
            switch (resultCode) {
                case 512:
                case 514:
                    getExamTasksList();
                    getTestStatistics();
                    break;
            }
        }
    }
}
