/*
 * Shows the user's credit and points balances and opens the goods, exchange record and order
 * screens. Both balances are fetched with the same request method and bean type, and only the
 * isCredits flag decides which field is read and which TextView is set. The clickable entries
 * route either to MoreGoodActivity with a payType filter or straight to the record and order
 * screens.
 */
package com.evberio.clm.activity.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evberio.clm.R;
import com.evberio.clm.bean.me.RankingDataBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 积分商城：我的学分、积分，以及商品、兑换记录、订单查询入口
 */
public class LearnShoppingActivity extends BaseCommActivity {

    @BindView(R.id.tv_credits)
    TextView tvCredits;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_shopping;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "积分商城", null, null, 0, 0, null);
    }

    /**
     * Both balances are reloaded on every resume, so an exchange shows up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBalance(RequestUrlManager.getCreditsRankUrl(), true);
        getBalance(RequestUrlManager.getScoreRankUrl(), false);
    }

    /**
     * Both URLs return a RankingDataBean. The balance is taken from the first entry of its result
     * list: getCredits for the credits call and getScore for the points call.
     */
    private void getBalance(String url, final boolean isCredits) {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, url,
                RankingDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        RankingDataBean bean = (RankingDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            // An empty result list leaves the TextView showing its previous value.
                            if (!StringUtil.isListEmpty(bean.getValues().getResult())) {
                                if (isCredits) {
                                    tvCredits.setText(StringUtil.formatIntegerNumber(bean.getValues().getResult().get(0).getCredits()));
                                } else {
                                    tvIntegral.setText(StringUtil.formatIntegerNumber(bean.getValues().getResult().get(0).getScore()));
                                }
                            }
                        } else {
                            // Only a nonzero execute status shows a toast. Transport errors reach
                            // onError, which does nothing, so the old balance stays on screen.
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
    }

    @OnClick({R.id.ll_all_good, R.id.ll_credits_good, R.id.ll_integral_good, R.id.ll_exchange_record, R.id.ll_order_query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_all_good:
                // -1 lists all goods. The three goods entries differ only in this filter value.
                openGoods(-1);
                break;
            case R.id.ll_credits_good:
                openGoods(0);
                break;
            case R.id.ll_integral_good:
                openGoods(1);
                break;
            case R.id.ll_exchange_record:
                // These two screens open without extras.
                startActivity(ExchangeRecordActivity.class);
                break;
            case R.id.ll_order_query:
                startActivity(ExchangeGoodOrderActivity.class);
                break;
        }
    }

    /**
     * MoreGoodActivity reads payType from the extras: -1 all goods, 0 credits, 1 points.
     */
    private void openGoods(int payType) {
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        startActivity(MoreGoodActivity.class, bundle);
    }
}
