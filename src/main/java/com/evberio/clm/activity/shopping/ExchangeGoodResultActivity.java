/*
 * Shows the outcome of a points exchange. It reads an order id, a good id and a site flag from the
 * launching intent, posts them to the order-details endpoint, and fills three areas from the
 * reply: a header with image, name and points spent, a three-column attribute grid, and an address
 * list. The ids live in fields so the single request callback and the click handlers share them,
 * and the callback may fill in goodId when the intent did not carry one. Taps on the header or on
 * any attribute item open the good's detail screen with that goodId.
 */
package com.evberio.clm.activity.shopping;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.home.GoodAttributeAdapter;
import com.evberio.clm.adapter.shopping.PickGoodAddressAdapter;
import com.evberio.clm.bean.shopping.GoodAttributeBean;
import com.evberio.clm.bean.shopping.OrderBean;
import com.evberio.clm.bean.shopping.OrderDetailsDataBean;
import com.evberio.clm.bean.shopping.PickUpTheGoodsAddressBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.service.weight.RoundImageView;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExchangeGoodResultActivity extends BaseCommActivity {


    @BindView(R.id.ll_good_details)
    RelativeLayout llGoodDetails;

    @BindView(R.id.iv_photo)
    RoundImageView ivPhoto;

    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.rv_good_attribute)
    MyRecyclerView rvGoodAttribute;
    @BindView(R.id.rv_address)
    MyRecyclerView rvAddress;

    /**
     * Good to open on header or attribute taps; taken from the intent and, when that extra is
     * absent, filled in from the order reply.
     */
    private String goodId;
    private String orderId;
    /**
     * Selects which address list the reply supplies: "0" picks the shipping addresses, any other
     * value the invite addresses.
     */
    private String site;

    private GoodAttributeAdapter mGoodAttributeAdapter;
    /**
     * Backing lists for the two adapters; they are created in initData and only appended to by the
     * order reply, so they hold the rows of one load.
     */
    private ArrayList<GoodAttributeBean> mGoodAttributeList;
    private ArrayList<PickUpTheGoodsAddressBean> mPickGoodAddressList;
    PickGoodAddressAdapter mPickGoodAddressAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_good_result;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "兑换结果", null, null, 0, 0, null);
        // All three extras are read here, before any request, because getOrderDetails sends
        // orderId and site as its parameters.
        orderId = getIntent().getStringExtra("orderId");
        goodId = getIntent().getStringExtra("goodId");
        site = getIntent().getStringExtra("site");

        mGoodAttributeAdapter = new GoodAttributeAdapter();
        // Attributes are short name/value pairs laid out three per row; addresses stack in a
        // single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvGoodAttribute.setLayoutManager(gridLayoutManager);
        rvGoodAttribute.setAdapter(mGoodAttributeAdapter);

        mPickGoodAddressAdapter = new PickGoodAddressAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvAddress.setLayoutManager(layoutManager);
        rvAddress.setAdapter(mPickGoodAddressAdapter);
        // Nested scrolling is turned off on both lists so their scrolling is left to an enclosing
        // scroll container rather than handled separately.
        rvGoodAttribute.setNestedScrollingEnabled(false);
        rvAddress.setNestedScrollingEnabled(false);

    }

    @Override
    public void initData() {
        super.initData();
        mGoodAttributeList = new ArrayList<>();
        mPickGoodAddressList = new ArrayList<>();

        getOrderDetails();

    }

    /**
     * Posts orderId and site and renders the reply on success; any failure (a non-zero
     * executeStatus or a transport error) only shows a toast and leaves the views unfilled.
     */
    private void getOrderDetails() {
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("orderId", orderId);
        mapParameter.put("site", site);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "正在加载...", true,
                RequestUrlManager.getOrderDetails(), OrderDetailsDataBean.class,
                mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        OrderDetailsDataBean bean = (OrderDetailsDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            // Only the first entry of orderDetail1 is displayed; the total price,
                            // image, name and quantity all come from it.
                            OrderBean orderBean = bean.getValues().getOrderDetail1().get(0);

                            // payType 0 labels the total as 学分 and every other value as 积分; the
                            // number shown is totalPrice either way.
                            if (bean.getValues().getPayType() == 0) {
                                tvScore.setText("本次消耗" + orderBean.getTotalPrice() + "学分");
                            } else {
                                tvScore.setText("本次消耗" + orderBean.getTotalPrice() + "积分");
                            }
                            if (goodId == null) {
                                goodId = bean.getValues().getId();
                            }
                            ImageLoaderUtlis.displayImage(mContext, orderBean.getProductImg(), ivPhoto);
                            tvGoodName.setText(orderBean.getProductName());
                            // The quantity row always leads the grid; specifications follow in
                            // reply order, skipping any with an empty or null name, so specs named
                            // 颜色, "", 尺寸 give three rows: 数量, 颜色, 尺寸.
                            GoodAttributeBean goodAttributeBean = new GoodAttributeBean();
                            goodAttributeBean.setName("数量");
                            goodAttributeBean.setValue(orderBean.getProductNumber());
                            mGoodAttributeList.add(goodAttributeBean);
                            for (int i = 0; i < bean.getValues().getProductSpecifications().size(); i++) {
                                if (!TextUtils.isEmpty(bean.getValues().getProductSpecifications().get(i).getName())) {
                                    mGoodAttributeList.add(bean.getValues().getProductSpecifications().get(i));
                                }
                            }
                            mGoodAttributeAdapter.setNewData(mGoodAttributeList);

                            if (site.equals("0")) {
                                if (!StringUtil.isListEmpty(bean.getValues().getShippingAddress())) {
                                    // Only the first shipping address is marked with address type
                                    // 1 before the list is handed to the adapter.
                                    bean.getValues().getShippingAddress().get(0).setAddressType(1);
                                    mPickGoodAddressList.addAll(bean.getValues().getShippingAddress());
                                }
                            } else {
                                if (!StringUtil.isListEmpty(bean.getValues().getInviteAddress())) {
                                    mPickGoodAddressList.addAll(bean.getValues().getInviteAddress());
                                }
                            }
                            mPickGoodAddressAdapter.setNewData(mPickGoodAddressList);
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showCustomToast(mContext, message);
                    }
                });
    }

    @Override
    public void initEvent() {
        super.initEvent();

        llGoodDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodId is read at click time, so a value filled in by the order reply is the one
                // passed.
                NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, goodId);
            }
        });
        mGoodAttributeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItmeClick(Object data, int type, int position) {
                NavigationUtils.startLearnShoppingGoodDetailActivity(mContext, goodId);
            }
        });
    }


}
