/*
 * Loads one training summary from the server and shows its title, time and content, or puts the
 * loading layout in its empty or failure state. The URL, parameters, heading source, empty text
 * and visibility of the more link are overridable methods, so subclasses switch to the report or
 * to a shared summary without changing the flow. initView sets the title and the more link,
 * initData shows loading and calls getSummary, and the retry tip repeats the request.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.activity.home.training.TrainingShareListActivity;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 培训-我的总结。子类改变总结类型、标题和请求（我的报告、分享总结详情）。
 */
public class MySummaryDetailActivity extends BaseCommActivity {

    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.tv_summary_title)
    TextView tvSummaryTitle;
    @BindView(R.id.tv_summary_time)
    TextView tvSummaryTime;
    @BindView(R.id.tv_summary_content)
    TextView tvSummaryContent;
    @BindView(R.id.tv_more)
    TextView tvMore;

    private TrainBean trainBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_train_summary_detail;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, getTitleName(), null, null, 0, 0, null);
        // isShowMore decides whether the link is visible; the link opens TrainingShareListActivity
        // with this task's id.
        tvMore.setVisibility(isShowMore() ? View.VISIBLE : View.GONE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("taskId", getTrainBean().getTaskId());
                startActivity(TrainingShareListActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        getSummary();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retry shows loading again and then repeats the request with parameters rebuilt
                // by getSummaryParams.
                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
                getSummary();
            }
        });
    }

    protected String getTitleName() {
        return "我的总结";
    }

    protected String getEmptyText() {
        return "暂无总结~";
    }

    /**
     * 1 总结, 2 报告
     */
    protected String getSummaryType() {
        return "1";
    }

    protected boolean isShowMore() {
        return true;
    }

    protected String getSummaryUrl() {
        return RequestUrlManager.trainTaskCheckSelfSummaryReport();
    }

    protected Map<String, Object> getSummaryParams() {
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("taskId", getTrainBean().getTaskId());
        // summarytype comes from getSummaryType, so the default sends 1 and the report screen
        // sends 2.
        mapParameter.put("summarytype", getSummaryType());
        return mapParameter;
    }

    /**
     * By default the heading is the course title from the TrainBean and the summary is not used;
     * the shared-summary screen uses the author's name instead.
     */
    protected String getSummaryTitle(SummaryBean summary) {
        return getTrainBean().getCourseTitle();
    }

    /**
     * TrainDetailActivity passes its TrainBean under the R.string.bunle key.
     */
    private TrainBean getTrainBean() {
        // Read once and then cached. ShareSummaryDetailActivity overrides both hooks that call
        // this and hides the more link, so it never reads the TrainBean.
        if (trainBean == null) {
            trainBean = (TrainBean) getIntent().getExtras().getSerializable(getString(R.string.bunle));
        }
        return trainBean;
    }

    private void getSummary() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, getSummaryUrl(),
                SummaryDataBean.class, getSummaryParams(), new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        SummaryDataBean bean = (SummaryDataBean) result;
                        // Status 0 means success; any other status shows the server's error
                        // message as a failure.
                        if (bean.getExecuteStatus() == 0) {
                            // No values, or no text, means nothing was written yet.
                            if (bean.values == null || TextUtils.isEmpty(bean.values.content)) {
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, getEmptyText());
                            } else {
                                tvSummaryTitle.setText(getSummaryTitle(bean.values));
                                tvSummaryTime.setText(bean.values.createTime);
                                tvSummaryContent.setText(bean.values.content);
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                            }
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

    static class SummaryDataBean extends BaseBean {
        SummaryBean values;
    }

    /**
     * Only content, createTime and userName are shown; userName serves as the heading on the
     * shared-summary screen.
     */
    static class SummaryBean {
        long id;
        String userName;
        String content;
        String createTime;
    }
}
