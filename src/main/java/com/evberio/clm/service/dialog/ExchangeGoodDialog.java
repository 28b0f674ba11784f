/*
 * Lets the user choose how an exchanged good is delivered and hands the result to an
 * OnItemClickListener. onCreate binds the views, and setData fills the pickup radio list and
 * chooses which section is visible. showSite keeps mMail in step with the visible section, so
 * onClick knows which form to read. Mail requires all three fields to be non-blank after trimming.
 * Pickup passes the checked address and its position, or null and -1 when nothing is checked.
 */
package com.evberio.clm.service.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evberio.clm.R;
import com.evberio.clm.service.bean.AddressBean;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.ui.dialog.BaseDialog;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;

/**
 * Asks how an exchanged good is delivered: by mail (consignee, phone and address) or picked up at
 * one of the pickup addresses. Confirming reports the bean with site type 0 (mail) or 1 (pickup).
 */
public class ExchangeGoodDialog extends BaseDialog implements View.OnClickListener {

    private RadioGroup mSiteGroup;
    private RadioGroup mPickupGroup;
    private LinearLayout mMailLayout;
    private LinearLayout mPickupLayout;
    private EditText mConsignee;
    private EditText mPhone;
    private EditText mAddress;
    /**
     * True while the mail section is shown; it changes only through showSite.
     */
    private boolean mMail;
    /**
     * Kept so the checked button's position can be mapped back to its bean. The buttons are added
     * in the same order as this list.
     */
    private ArrayList<AddressBean> mPickupAddresses;
    private OnItemClickListener mListener;

    public ExchangeGoodDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_good);
        mSiteGroup = (RadioGroup) findViewById(R.id.rg_site);
        mPickupGroup = (RadioGroup) findViewById(R.id.rg_pickup);
        mMailLayout = (LinearLayout) findViewById(R.id.ll_mail);
        mPickupLayout = (LinearLayout) findViewById(R.id.ll_pickup);
        mConsignee = (EditText) findViewById(R.id.et_consignee);
        mPhone = (EditText) findViewById(R.id.et_phone);
        mAddress = (EditText) findViewById(R.id.et_address);
        mSiteGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showSite(checkedId == R.id.rb_site_mail);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Called after show(). pickupMode is 0 mail, 1 self-pickup, 2 either.
     */
    public void setData(ArrayList<AddressBean> pickupAddresses, int pickupMode) {
        // Views are looked up in onCreate, which runs on the first show, so calling this earlier
        // would hit null fields. Old buttons are removed first, so repeated calls do not stack up
        // lists.
        mPickupAddresses = pickupAddresses;
        mPickupGroup.removeAllViews();
        if (pickupAddresses != null) {
            for (AddressBean bean : pickupAddresses) {
                RadioButton button = new RadioButton(getContext());
                // Each button needs a unique id so the RadioGroup can track which one is checked.
                button.setId(View.generateViewId());
                button.setText(bean.getAddress());
                mPickupGroup.addView(button);
            }
            if (!pickupAddresses.isEmpty()) {
                // The first address starts checked, so pickup always has a selection unless the
                // list is empty.
                mPickupGroup.check(mPickupGroup.getChildAt(0).getId());
            }
        }
        // The mail/pickup switch appears only in mode 2. There, mail is preselected, which also
        // fires the change listener.
        mSiteGroup.setVisibility(pickupMode == 2 ? View.VISIBLE : View.GONE);
        if (pickupMode == 2) {
            mSiteGroup.check(R.id.rb_site_mail);
        }
        // Modes 0 and 2 open the mail form, and mode 1 opens the pickup list; for example, mode 1
        // gives showSite(false).
        showSite(pickupMode != 1);
    }

    private void showSite(boolean mail) {
        mMail = mail;
        mMailLayout.setVisibility(mail ? View.VISIBLE : View.GONE);
        mPickupLayout.setVisibility(mail ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
            return;
        }
        if (mMail) {
            String consignee = mConsignee.getText().toString().trim();
            String phone = mPhone.getText().toString().trim();
            String address = mAddress.getText().toString().trim();
            // Any blank field shows a toast and keeps the dialog open without calling the
            // listener.
            if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
                ToastUtil.showCustomToast(getContext(), "请填写完整的收货信息");
                return;
            }
            AddressBean bean = new AddressBean();
            bean.setUserName(consignee);
            bean.setMoblie(phone);
            bean.setAddress(address);
            dismiss();
            if (mListener != null) {
                // The second argument, 0, marks mail; the third argument is always 0 for mail.
                mListener.onItmeClick(bean, 0, 0);
            }
        } else {
            // With nothing checked, the checked id is -1, findViewById finds no view, and
            // indexOfChild returns -1.
            int index = mPickupGroup.indexOfChild(mPickupGroup.findViewById(mPickupGroup.getCheckedRadioButtonId()));
            AddressBean bean = index >= 0 ? mPickupAddresses.get(index) : null;
            // For both choices, the dialog closes before the listener runs.
            dismiss();
            if (mListener != null) {
                mListener.onItmeClick(bean, 1, index);
            }
        }
    }
}
