/*
 * Shows one redeemable product and walks the user through exchanging it. initData fetches the
 * product by the id from the launching intent. The response fills the banner, price and pickup
 * texts, the spec grid and the detail list, and stores the pay type, delivery mode, pickup
 * addresses and per-user limit in fields. The quantity stepper edits the number shown in
 * tvGoodNumber, and that text is the value later sent. Tapping exchange first asks the server
 * whether the exchange is allowed, then opens the address dialog, and the choice made there
 * triggers the order request. Success opens the order detail screen and closes this one.
 */
package com.evberio.clm.activity.shopping;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evberio.clm.R;
import com.evberio.clm.adapter.home.GoodAttributeAdapter;
import com.evberio.clm.adapter.home.GoodDetailsAdapter;
import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.bean.shopping.ExchangeGoodDetailsDataBean;
import com.evberio.clm.bean.shopping.GoodAttributeBean;
import com.evberio.clm.bean.shopping.OrderDetailsDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.bean.AddressBean;
import com.evberio.clm.service.dialog.ExchangeGoodDialog;
import com.evberio.clm.service.dialog.ExchangeHintDialog;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.GlideImageLoader;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换商品详情
 */
public class ExchangeGoodDetailsActivity extends BaseCommActivity {

    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_pickup_type)
    TextView tvPickupType;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rv_good_attribute)
    MyRecyclerView rvGoodAttribute;
    @BindView(R.id.rv_good_details)
    MyRecyclerView rvGoodDetails;
    @BindView(R.id.tv_good_number)
    TextView tvGoodNumber;
    @BindView(R.id.fl_exchange_reduction)
    FrameLayout flExchangeReduction;
    @BindView(R.id.fl_exchange_add)
    FrameLayout flExchangeAdd;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;
    @BindView(R.id.banner_view)
    Banner bannerView;

    private GoodAttributeAdapter mGoodAttributeAdapter;
    private GoodDetailsAdapter mGoodDetailAdapter;
    private ArrayList<GoodAttributeBean> mGoodAttributeList; //商品规格
    private ArrayList<GoodAttributeBean> mGoodDetailList;
    private ArrayList<String> mImageUrlList; // 轮播图片地址
    public List<HomeBannerItem> mBannerItemList; // 轮播图    list
    /**
     * Pickup addresses from the response, wrapped as AddressBean with only the address set; stays
     * null when the response lists none, and is what the address dialog receives.
     */
    private ArrayList<AddressBean> mAddressList;
    private ExchangeHintDialog mExchangeHintDialog;
    private String goodId;
    private ExchangeGoodDialog mExchangeGoodDialog;
    /**
     * Delivery mode from the detail response (0 mail, 1 self pickup, 2 either, as labelled in the
     * pickup switch); handed to the address dialog.
     */
    private int address;
    /**
     * Holds the response's pay type (0, 1 or 2, as labelled in the price switch), not a score; it
     * is sent as scoreNumber in both the eligibility and exchange requests.
     */
    private int scoreNumber;
    /**
     * Working copy of the quantity; each stepper tap reloads it from tvGoodNumber, so the text
     * view, not this field, holds the value sent to the server.
     */
    private int goodNumber = 1;
    /**
     * Delivery choice as a string; starts as "1" and is replaced by the siteType picked in the
     * address dialog before exchangeGood runs, where "0" makes the request carry phone, address
     * and consignee.
     */
    private String site = "1";
    private int exchangeRestrictions = 1; // 可兑换数量

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_good_details;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "产品详情", null, null, 0, 0, null);
        // Product id passed by the caller; used in the detail, eligibility and exchange requests
        // and in the order detail navigation.
        goodId = getIntent().getStringExtra(LoginUtils.DATA);
        mGoodAttributeList = new ArrayList<>();
        mGoodDetailList = new ArrayList<>();
        mGoodAttributeList = new ArrayList<>();
        mImageUrlList = new ArrayList<>();
        mBannerItemList = new ArrayList<>();

        mGoodAttributeAdapter = new GoodAttributeAdapter();
        // Specs are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvGoodAttribute.setLayoutManager(gridLayoutManager);
        rvGoodAttribute.setAdapter(mGoodAttributeAdapter);

        mGoodDetailAdapter = new GoodDetailsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rvGoodDetails.setLayoutManager(linearLayoutManager);
        rvGoodDetails.setAdapter(mGoodDetailAdapter);

        rvGoodAttribute.setNestedScrollingEnabled(false);
        rvGoodDetails.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        getLearnShoppingGoodDetails();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Positions match mImageUrlList because the URLs were added in banner order, so
                // the tapped slide opens at the same image in the browser.
                NavigationUtils.startPhotoBrowseActivity(mContext, true, mImageUrlList, position);
            }
        });
    }


    /**
     * 学习商城  商品详情
     */
    private void getLearnShoppingGoodDetails() {
        // Called once from initData; the lists are only appended to, so calling it again would
        // duplicate banner images, specs and details.
        Map<String, Object> mapParameter = new HashMap<>();
        mapParameter.put("id", goodId);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", true, RequestUrlManager.getLearnShoppingGoodDetails(), ExchangeGoodDetailsDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                ExchangeGoodDetailsDataBean bean = (ExchangeGoodDetailsDataBean) result;
                // Status 0 means success; any other status only shows the server's error message,
                // leaving the texts, lists and exchange button as they were.
                if (bean.getExecuteStatus() == 0) {
                    // The banner is configured and started only when there are product images;
                    // otherwise it is left as laid out.
                    if (!StringUtil.isListEmpty(bean.getValues().getProductImage())) {
                        mBannerItemList.addAll(bean.getValues().getProductImage());
                        for (int i = 0; i < bean.getValues().getProductImage().size(); i++) {
                            HomeBannerItem homeBannerItem = bean.getValues().getProductImage().get(i);
                            mImageUrlList.add(homeBannerItem.getImagePath());
                        }
                        bannerView.setBannerStyle(2);
                        bannerView.setImageLoader(new GlideImageLoader());
                        bannerView.setImages(mImageUrlList);
                        bannerView.setBannerAnimation(Transformer.Default);
                        bannerView.isAutoPlay(true);
                        bannerView.setDelayTime(5000);
                        bannerView.setScaleType(6);
                        bannerView.setIndicatorGravity(6);
                        bannerView.start();
                    }
                    // Pay type picks the unit suffix and label; values other than 0, 1 or 2 leave
                    // both texts unchanged. For example, payType 1 with price 200 shows "200积分"
                    // and "积分兑换".
                    switch (bean.getValues().getPayType()) {
                        case 0:
                            tvScore.setText(bean.getValues().getPrice() + "学分");
                            tvPayType.setText("学分兑换");
                            break;
                        case 1:
                            tvScore.setText(bean.getValues().getPrice() + "积分");
                            tvPayType.setText("积分兑换");
                            break;
                        case 2:
                            tvScore.setText(bean.getValues().getPrice() + "学分/积分");
                            tvPayType.setText("学分/积分兑换");
                            break;
                    }

                    tvGoodName.setText(bean.getValues().getName());

                    // Only the first pickup address is shown; mode 0 clears the address text.
                    switch (bean.getValues().getAddress()) {
                        case 0:
                            tvPickupType.setText("收货方式：邮寄");
                            tvAddress.setText("");
                            break;
                        case 1:
                            tvPickupType.setText("取货地址(自取)：");
                            if (!StringUtil.isListEmpty(bean.getValues().getInviteAddress())) {
                                tvAddress.setText(bean.getValues().getInviteAddress().get(0).getAddress());
                            }
                            break;
                        case 2:
                            tvPickupType.setText("收货方式(邮寄/自取)：");
                            if (!StringUtil.isListEmpty(bean.getValues().getInviteAddress())) {
                                tvAddress.setText("(取货地址)" + bean.getValues().getInviteAddress().get(0).getAddress());
                            }
                            break;
                    }

                    // Specs with an empty name are dropped, so the grid shows only named entries.
                    for (int i = 0; i < bean.getValues().getProductSpecifications().size(); i++) {
                        if (!TextUtils.isEmpty(bean.getValues().getProductSpecifications().get(i).getName())) {
                            mGoodAttributeList.add(bean.getValues().getProductSpecifications().get(i));
                        }
                    }

                    if (!StringUtil.isListEmpty(bean.getValues().getProductDetails())) {
                        mGoodDetailList.addAll(bean.getValues().getProductDetails());
                    }

                    if (!StringUtil.isListEmpty(bean.getValues().getInviteAddress())) {
                        mAddressList = new ArrayList<>();
                        for (int i = 0; i < bean.getValues().getInviteAddress().size(); i++) {
                            AddressBean addressBean = new AddressBean();
                            addressBean.setAddress(bean.getValues().getInviteAddress().get(i).getAddress());
                            mAddressList.add(addressBean);
                        }
                    }
                    // These three values are kept for the stepper and the later exchange requests.
                    address = bean.getValues().getAddress();
                    scoreNumber = bean.getValues().getPayType();
                    exchangeRestrictions = bean.getValues().getExchangeRestrictions();
                    mGoodDetailAdapter.setNewData(mGoodDetailList);
                    mGoodAttributeAdapter.setNewData(mGoodAttributeList);
                    tvPrice.setText("市场价：¥" + bean.getValues().getMarketPrice());
                    // The quantity is reset to 1 and the exchange button enabled only after a
                    // successful load.
                    tvGoodNumber.setText("1");
                    tvExchange.setEnabled(true);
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


    @OnClick({R.id.fl_exchange_reduction, R.id.fl_exchange_add, R.id.tv_exchange})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // Decrement stops at 1: a shown "2" becomes "1", while a shown "1" stays.
            case R.id.fl_exchange_reduction:

                goodNumber = Integer.valueOf(tvGoodNumber.getText().toString());
                if (goodNumber != 1) {
                    goodNumber--;
                    tvGoodNumber.setText(goodNumber + "");
                }
                break;
            case R.id.fl_exchange_add:
                // The candidate is one more than shown and is displayed only within the limit.
                // With exchangeRestrictions 3 and "3" shown, 4 > 3, so a toast says at most 3 and
                // the text stays "3". With a limit of 0, every tap only shows a toast.
                goodNumber = Integer.valueOf(tvGoodNumber.getText().toString());
                goodNumber++;
                if (exchangeRestrictions == 0) {
                    ToastUtil.showCustomToast(mContext, "此商品您可兑换数量为0个");
                } else {
                    if (goodNumber > exchangeRestrictions) {
                        ToastUtil.showCustomToast(mContext, "此商品您最多可兑换" + exchangeRestrictions + "个");
                    } else {
                        tvGoodNumber.setText(goodNumber + "");
                    }
                }

                break;
            case R.id.tv_exchange:
                // The loading dialog shown here is hidden in both callbacks of getExchangeType.
                showDialog("加载中...");
                getExchangeType();
                break;
        }
    }

    /**
     * 判断是否能兑换
     */
    private void getExchangeType() {
        // Eligibility check for the shown quantity; status 0 leads to the address dialog, and any
        // other status shows the server message in the hint dialog.
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("productNumber", tvGoodNumber.getText().toString());
        mapParameter.put("scoreNumber", scoreNumber);
        mapParameter.put("id", goodId);
        // The request's own loading text is empty; progress is shown by the showDialog call in
        // onViewClick.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getExchangeType(), BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = (BaseBean) result;
                if (bean.getExecuteStatus() == 0) {
                    showExchangeAddressDialog();
                } else {
                    showExchangeHintDialog(bean.getErrorMsg());
                }
                hideDialog();
            }

            @Override
            public void onError(String message) {
                hideDialog();
                ToastUtil.showCustomToast(mContext, message);
            }
        });
    }


    /**
     * 兑换前判断消息
     */
    private void showExchangeHintDialog(String message) {
        // Created once and reused; show runs before setMessage, and a null message keeps the text
        // from the previous time.
        if (mExchangeHintDialog == null) {
            mExchangeHintDialog = new ExchangeHintDialog(mContext);
        }
        mExchangeHintDialog.show();
        if (message != null) {
            mExchangeHintDialog.setMessage(message);
        }
    }


    /**
     * 显示地址Dialog
     */
    private void showExchangeAddressDialog() {
        // The listener is attached only when the dialog is first created, while setData runs on
        // every show so the dialog gets the current address list and delivery mode.
        if (mExchangeGoodDialog == null) {
            mExchangeGoodDialog = new ExchangeGoodDialog(mContext);
            mExchangeGoodDialog.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItmeClick(Object data, int siteType, int position) {
                    // site must be set before exchangeGood runs, because it reads site to decide
                    // which fields to send.
                    site = siteType + "";
                    exchangeGood((AddressBean) data);
                }
            });
        }
        mExchangeGoodDialog.show();
        mExchangeGoodDialog.setData(mAddressList, address);
    }

    /**
     * 兑换商品
     */
    private void exchangeGood(AddressBean addressBean) {
        // Quantity comes from the tvGoodNumber text and pay type from scoreNumber, matching what
        // the eligibility check sent.
        showDialog("兑换中...");
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("id", goodId);
        mapParameter.put("productNumber", tvGoodNumber.getText().toString());
        mapParameter.put("scoreNumber", scoreNumber);
        mapParameter.put("site", site);
        // Only site "0" adds the recipient's phone, address and name from the chosen AddressBean;
        // for other values the bean's fields are not read.
        if ("0".equals(site)) {
            mapParameter.put("phone", addressBean.getMoblie());
            mapParameter.put("address", addressBean.getAddress());
            mapParameter.put("consignee", addressBean.getUserName());
        }
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false, RequestUrlManager.getExchangeGood(), OrderDetailsDataBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                OrderDetailsDataBean bean = (OrderDetailsDataBean) result;
                if (bean.getExecuteStatus() == 0) {
                    // Opens the order detail for the first entry in getOrderDetail1, passing the
                    // product id and delivery choice, then finishes this screen so it is removed
                    // from the back stack.
                    NavigationUtils.startExchangeOrderDetailActivity(mContext, bean.getValues().getOrderDetail1().get(0).getId(), goodId, site);
                    finish();
                } else {
                    ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                }
                // The loading dialog is hidden after either outcome.
                hideDialog();
            }

            @Override
            public void onError(String message) {
                hideDialog();
                ToastUtil.showCustomToast(mContext, message);

            }
        });
    }

}
