/*
 * Checks the server for a newer app version and reports the outcome as text through an optional
 * callback. The installed version code is read first and sent with the request. The code in the
 * response is then compared with it, and only a strictly higher code counts as new. When the
 * caller's context is an Activity, a dialog is also shown, and its button opens the download
 * address in whatever app handles it. A failed request passes its error message to the same
 * callback.
 */
package com.evberio.clm.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.util.DialogUtil;

/**
 * APK升级管理
 */
public class ApkUpgradeManager {

    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static ApkUpgradeManager sInstance = new ApkUpgradeManager();

    private ApkUpgradeManager() {
    }

    public static ApkUpgradeManager getInstance() {
        return sInstance;
    }

    /**
     * 检查更新。The callback, which may be null, gets the text to show. A newer version is offered
     * in a dialog when the context is an Activity.
     */
    public void checkUpgrade(final Context context, final ParamCallback<String> callback) {
        final int currentCode = AppUtils.getAppCurrentVersionCode(context);
        AppBizImpl.getInstance().checkUpdate(currentCode, new DefaultResponseCallback<VersionBean>() {
            @Override
            public void onSuccess(Response<VersionBean> result) {
                final VersionBean version = result.getValues();
                // A missing payload and an equal code both count as up to date. For example,
                // installed 12 and server 12 give the "latest" text, while server 13 goes on to
                // the offer.
                if (version == null || version.getVersionCode() <= currentCode) {
                    onResult(callback, "当前已是最新版本");
                    return;
                }
                onResult(callback, "发现新版本 " + version.getVersionName());
                // The dialog needs an Activity window, so any other context, such as the
                // application, gets the text alone.
                if (context instanceof Activity) {
                    DialogUtil.createAlertDialog(context, "发现新版本 " + version.getVersionName(),
                            version.getDescription(), new CustomDialog.OnClickListener() {
                                @Override
                                public void onClick(CustomDialog dialog) {
                                    // The download address is parsed as given and handed to an
                                    // ACTION_VIEW intent.
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                                }
                            });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The base class handles the failure first, then the caller hears the message.
                super.onFailure(errorCode, errorMsg);
                onResult(callback, errorMsg);
            }
        });
    }

    /**
     * Drops the text when no callback was given, so every public caller may pass null.
     */
    private void onResult(ParamCallback<String> callback, String text) {
        if (callback != null) {
            callback.onCallback(text);
        }
    }
}
