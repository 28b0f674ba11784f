/*
 * Hosts a QR and barcode capture screen and turns each decoded string into one of two outcomes,
 * chosen by the mode passed in the launching intent. Codes arrive from the live camera fragment or
 * from an image returned for request code 1000, and both paths feed resultData. In mode 0 the raw
 * text goes back to the caller and the screen closes. In mode 1 a matching sign-in code triggers a
 * POST whose outcome is shown in a shared hint dialog, whose buttons either restart capture or
 * close the screen. Camera and storage permissions are requested on start, and refusing any of
 * them ends the activity.
 */
package com.evberio.clm.activity.comm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;
import com.uuzuche.lib_zxing.ImageUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 自定义扫描界面
 */
public class ScanCodeActivity extends BaseCommActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * 使用默认0为标识码,请求培训任务code填写1
     */
    public int STATUS_CODE = 0;
    boolean isOpen;
    /**
     * Checked as a group in initView and requested with request code 0; EasyPermissions routes a
     * refusal to onPermissionsDenied, which closes the screen.
     */
    String[] mPermission = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};
    /**
     * Set from the scanned code's type= parameter by trainTaskSignUp and read again inside its
     * response callback to pick the success message.
     */
    String trainType;
    private CaptureFragment captureFragment;
    /**
     * Created lazily by showHintDialog and reused for every later message.
     */
    private AlertDialog mHintDialog;
    /**
     * Per-scan flag for mode 1: resultData clears it, and resultMost sets it only after
     * trainTaskSignUp returns without throwing.
     */
    private boolean isValidCode = false;

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "扫一扫", null, null, 0, 0, null);
        DisplayUtils.setStatusBar(mContext, R.color.black);
        // When the extra is absent this defaults to 0, which returns the decoded text to the
        // caller.
        STATUS_CODE = getIntent().getIntExtra(LoginUtils.TYPE, 0);
        setTitleBackground(R.color.black);
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_scan_code);
        // Live-camera decodes are delivered through analyzeCallback, which hands them to
        // resultData just like decodes of a picked image.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        // Only the missing-permission case asks; the grant callback is empty, so scanning carries
        // on with the fragment already in place.
        if (!EasyPermissions.hasPermissions(mContext, mPermission)) {
            // Ask for the missing permissions
            EasyPermissions.requestPermissions(this, "应用需要获取二维码扫码权限！",
                    0, mPermission);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }


    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            resultData(result);
        }

        @Override
        public void onAnalyzeFailed() {
            showHintDialog("解析二维码失败,请选择正确的二维码图片");
        }
    };

    /***
     * 解析选取图片中的二维码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1000 is decoded; a null data, as when nothing is
        // returned, is ignored.
        if (requestCode == 1000) {
            if (data != null) {
                Uri uri = data.getData();
                // Path resolution and decoding share one try block: an exception is printed and no
                // dialog appears, unlike a decode failure, which reports through onAnalyzeFailed.
                try {
                    CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, uri), new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            resultData(result);
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            showHintDialog("解析二维码失败,请选择正确的二维码图片");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理二维码解析结果
     *
     * @param result 条形码或二维码的内容
     */
    private void resultData(String result) {
        switch (STATUS_CODE) {
            case 0://返回二维码中资源部分数据
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                // result_type 1 together with result_string carries the decoded text back to the
                // caller under RESULT_OK.
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", result);
                resultIntent.putExtras(bundle);
                this.setResult(Activity.RESULT_OK, resultIntent);
                ScanCodeActivity.this.finish();
                break;

            case 1://后台自动签到
                // This is reset before every scan because resultMost only ever sets it to true,
                // when the code is valid.
                isValidCode = false;
                Intent intent = resultMost(result);
                if (intent != null) {
                    finish();
                }
                // A code with the wrong prefix, or without id= or type=, reaches this dialog. The
                // outcome of the request is reported later by the request callback.
                if (!isValidCode) {
                    showHintDialog("此二维码或者条形码无效");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 自动识别二维码或条形码
     *
     * @param code
     */
    private Intent resultMost(String code) {
        Intent intent = null;
        if (code != null) {
            // Only codes starting with this prefix and carrying id= and type= are accepted; anything
            // else counts as invalid.
            if (code.startsWith("http://m.learning.example/activity/sign")) {
                // A RuntimeException from trainTaskSignUp, such as one from a missing type= part,
                // is swallowed before isValidCode is set, so resultData then shows the
                // invalid-code dialog.
                try { trainTaskSignUp(code); isValidCode = true; } catch (RuntimeException e) { }
            }
        }
        return intent;
    }

    /*****培训报名或签到**********/
    private void trainTaskSignUp(String code) {
        Map<String, Object> mapParameter = new HashMap<>();
        // The task id is extracted from the whole code string by StringUtil.getTrainTaskId and is
        // the request's only parameter.
        mapParameter.put("taskId", StringUtil.getTrainTaskId(code));
        // This is the enrollment endpoint by default; it is replaced by the sign-in endpoint only
        // when type is exactly replace.
        String url = RequestUrlManager.trainTaskBaoming();

        // This keeps everything after the first "type=" up to any second one or the next "&". If
        // "type=" is missing, index 1 does not exist and this throws. "...&type=replace" and
        // "...type=replace&x=1" both give "replace".
        trainType = code.split("type=")[1].split("&")[0];
        if ("replace".equals(trainType)) {
            url = RequestUrlManager.trainTaskSignUp();
        }

        // The request runs asynchronously with a progress dialog and reports through the hint
        // dialog, so resultData's own dialog appears only when a code was rejected before sending.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, null, true, url, BaseBean.class, mapParameter, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    BaseBean bean = (BaseBean) result;
                    // executeStatus 0 means success; any other value shows the server's error
                    // message instead.
                    if (bean.getExecuteStatus() == 0) {
                        if ("replace".equals(trainType)) {
                            showHintDialog("培训签到成功");
                        } else {
                            showHintDialog("培训报名成功");
                        }
                    } else {
                        showHintDialog(bean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String message) {
                showHintDialog(message);
            }
        });
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Any refused permission closes the scanner after a toast asking the user to retry.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtil.showCustomToast(mContext, "获取权限失败,请重试");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        STATUS_CODE = 0;
    }

    private void showHintDialog(String message) {
        // The dialog is built once and reused, so the button listeners are attached a single time
        // and each later call only swaps the message.
        if (mHintDialog == null) {
            mHintDialog = new AlertDialog.Builder(mContext).create();
            // Neither back nor outside taps dismiss it, so the user must pick either continue
            // scanning or close.
            mHintDialog.setCancelable(false);
            mHintDialog.setCanceledOnTouchOutside(false);
            mHintDialog.setButton(AlertDialog.BUTTON_POSITIVE, "继续扫码", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Restarts camera decoding so the next code can be read after this one was
                    // handled.
                    resetScanCode();
                    mHintDialog.dismiss();
                }
            });
            mHintDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "关闭", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mHintDialog.dismiss();
                    finish();
                }
            });
        }
        mHintDialog.setMessage(message);
        mHintDialog.show();
    }

    private void resetScanCode() {
        captureFragment.initCapture();
    }
}
