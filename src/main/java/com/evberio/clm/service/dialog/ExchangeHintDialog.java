package com.evberio.clm.service.dialog;

import android.content.Context;

import com.evberio.clm.R;
import com.evberio.clm.ui.dialog.CustomDialog;

/**
 * Tells why a good cannot be exchanged; one button closes it.
 */
public class ExchangeHintDialog extends CustomDialog {

    public ExchangeHintDialog(Context context) {
        super(context);
        setTitle("提示");
        setButtonLeft(R.string.sure, null);
    }

    public void setMessage(String message) {
        setContent(message);
    }
}
