package com.evberio.clm.ui.download;

import android.content.Context;
import android.os.SystemClock;

import com.evberio.clm.R;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * Network check before a download and a throttle for download progress redraws.
 */
public final class DownloadHelpers {

    private static final long UPDATE_UI_INTERVAL = 500;

    private static long sLastUpdateUiTime;

    private DownloadHelpers() {
    }

    /**
     * Runs onAllowed on wifi or when mobile downloads are allowed in the settings; on mobile data
     * otherwise the user confirms first. Without a network only a toast appears.
     */
    public static void checkDownloadNetworkEnvironment(Context ctx, final Runnable onAllowed) {
        if (!NetWorkUtil.isNetworkConnected(ctx)) {
            ToastUtil.showCustomToast(ctx, R.string.no_network_tips);
        } else if (NetWorkUtil.isWifiConnected(ctx) || AppSetting.getInstance(ctx).getWifi3gValue()) {
            onAllowed.run();
        } else {
            CustomDialog dialog = new CustomDialog(ctx);
            dialog.setTitle(R.string.network_tips_title);
            dialog.setContent(R.string.download_no_wifi_msg);
            dialog.setButtonLeftText(R.string.not_text);
            dialog.setButtonRight(R.string.yes_text, new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    onAllowed.run();
                }
            });
            dialog.show();
        }
    }

    /**
     * @return true ("skip this redraw") within 500 ms of the last time it returned false
     */
    public static boolean checkDownloadUpdateUiThreshold() {
        long now = SystemClock.elapsedRealtime();
        if (sLastUpdateUiTime != 0 && now - sLastUpdateUiTime < UPDATE_UI_INTERVAL) {
            return true;
        }
        sLastUpdateUiTime = now;
        return false;
    }
}
