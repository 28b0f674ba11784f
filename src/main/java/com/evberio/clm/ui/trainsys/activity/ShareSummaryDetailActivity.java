/*
 * Shows one shared summary by reusing the summary screen with its own URL, title and empty text.
 * The request sends only the summary id from the ShareSummaryBean in the intent. The heading is
 * the author's name rather than the course title, and the more link is hidden.
 */
package com.evberio.clm.ui.trainsys.activity;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.traintask.entity.ShareSummaryBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 培训-分享总结详情：作者、时间、内容
 */
public class ShareSummaryDetailActivity extends MySummaryDetailActivity {

    @Override
    protected String getTitleName() {
        return "分享总结";
    }

    @Override
    protected String getEmptyText() {
        return "暂无相关内容~";
    }

    @Override
    protected boolean isShowMore() {
        return false;
    }

    @Override
    protected String getSummaryUrl() {
        return RequestUrlManager.trainTaskShareDetail();
    }

    /**
     * TrainingShareListActivity passes a ShareSummaryBean under the R.string.bunle key.
     */
    @Override
    protected Map<String, Object> getSummaryParams() {
        // Read from the intent on every request, retries included, rather than cached.
        ShareSummaryBean summaryBean = (ShareSummaryBean) getIntent().getExtras().getSerializable(getString(R.string.bunle));
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("id", summaryBean.getId());
        return mapParameter;
    }

    @Override
    protected String getSummaryTitle(SummaryBean summary) {
        return summary.userName;
    }
}
