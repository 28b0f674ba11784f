/*
 * Offers a course for sharing through a picker dialog, then sends the choice either to the contact
 * screen or to the system share sheet. The one shared instance keeps the last ShareParam and a
 * weak reference to the calling activity from showShare, and both share and onActivityResult read
 * them, so showShare must run first. For colleagues, the caller's activity passes its result on to
 * onActivityResult. That method reads the picked user ids, posts them with the course to the
 * share-course URL, and shows a toast with the outcome on the same activity.
 */
package com.evberio.clm.ui.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.contacts.activity.ContactListActivity;
import com.evberio.clm.ui.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares a course. Platform 1 shares it with colleagues picked in ContactListActivity, platform 0
 * hands its name to the system share sheet.
 */
public class ShareManager {

    /**
     * Platform codes accepted in showShare's array; showShare skips any other value, so it gets no
     * dialog row.
     */
    public static final int PLATFORM_OTHER_APP = 0;
    public static final int PLATFORM_COLLEAGUE = 1;

    /**
     * Built eagerly and shared by every caller; its fields hold only the latest share, so a second
     * showShare replaces the course and activity of the first.
     */
    private static final ShareManager sInstance = new ShareManager();

    private ShareParam mShareParam;
    /**
     * Weak so this long-lived instance does not keep a finished activity alive; share and
     * onActivityResult stop quietly once it has been cleared.
     */
    private WeakReference<Activity> mActivityReference;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return sInstance;
    }

    /**
     * Builds the dialog rows and a codes list in the same order, so a tapped row index maps back
     * to its platform. Example: platforms {1, 0, 5} give rows 分享给同事 and 分享到其他应用 with codes [1, 0];
     * 5 is dropped, and tapping row 1 opens the share sheet. An array with no known code gives a
     * dialog with no rows.
     */
    public void showShare(Activity activity, int[] platforms, ShareParam param) {
        mShareParam = param;
        mActivityReference = new WeakReference<>(activity);
        final List<Integer> codes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int platform : platforms) {
            if (platform == PLATFORM_COLLEAGUE) {
                names.add("分享给同事");
            } else if (platform == PLATFORM_OTHER_APP) {
                names.add("分享到其他应用");
            } else {
                // Skipping before the add keeps codes and names the same length, which the index
                // lookup in onClick relies on.
                continue;
            }
            codes.add(platform);
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(codes.get(which));
                    }
                })
                .show();
    }

    private void share(int platform) {
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }
        // Anything other than PLATFORM_COLLEAGUE goes to the send branch, which puts only the
        // course name in the shared text.
        if (platform == PLATFORM_COLLEAGUE) {
            // Started from the caller's activity, so the picked contacts come back to that
            // activity, which has to hand them to onActivityResult here.
            activity.startActivityForResult(new Intent(activity, ContactListActivity.class),
                    ResultCode.RESULT_SELECT_CONTACT);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, mShareParam.getCourseName());
            activity.startActivity(Intent.createChooser(intent, "分享到"));
        }
    }

    /**
     * Called by the sharing screen with its results; only the colleague pick is handled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mShareParam is only set together with mActivityReference in showShare, so once this
        // check passes the reference exists.
        if (requestCode != ResultCode.RESULT_SELECT_CONTACT || resultCode != Activity.RESULT_OK
                || data == null || mShareParam == null) {
            return;
        }
        // The contact screen returns ids as a long array under userIds; an empty pick sends
        // nothing.
        long[] ids = data.getLongArrayExtra("userIds");
        if (ids == null || ids.length == 0) {
            return;
        }
        final Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }
        List<Long> userIds = new ArrayList<>();
        for (long id : ids) {
            userIds.add(id);
        }
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getShareCourseUrl())
                .addParam("token", LoginUserUtils.getToken(activity))
                .addParam("courseId", mShareParam.getCourseId())
                .addParam("originType", mShareParam.getOriginType())
                .addParam("userIds", userIds)
                .converter(new BaseCallConverter<Void>() {
                })
                .callback(new DefaultResponseCallback<Void>() {
                    @Override
                    public void onSuccess(Response<Void> result) {
                        // The activity was captured strongly by this callback before the request,
                        // so the toast goes to the activity that started the share.
                        ToastUtil.showCustomToast(activity, "分享成功");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtil.showCustomToast(activity, errorMsg);
                    }
                })
                .build()
                .executeAsync();
    }
}
