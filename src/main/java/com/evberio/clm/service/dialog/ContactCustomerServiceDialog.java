/*
 * Builds a two-button dialog that shows the customer service number from resources. The left
 * button opens the in-app online service screen, and the right one opens the phone dialer with
 * that number filled in.
 */
package com.evberio.clm.service.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.ui.dialog.CustomDialog;

/**
 * Shows the service phone and offers the online service page or a call.
 */
public class ContactCustomerServiceDialog extends CustomDialog {

    public ContactCustomerServiceDialog(final Context context) {
        super(context);
        final String phone = context.getString(R.string.customer_service_phone);
        setTitle("联系客服");
        setContent(phone);
        setButtonLeft("在线客服", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                NavigationUtils.startServiceActivity(context, "在线客服");
            }
        });
        setButtonRight("拨打电话", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // ACTION_DIAL only opens the dialer with the number entered; the user still places
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it, Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }
}
