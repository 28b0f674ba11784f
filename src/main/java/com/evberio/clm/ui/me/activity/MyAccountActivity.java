/*
 * Shows and edits the signed-in user's account page: head photo, email, signature, phone,
 * department, job and user-portrait state, filled from the cached user info once the views are
 * bound. Row clicks branch to the photo picker, the signature editor, the phone binding screen or
 * the portrait flow. A head photo change runs in three steps: the picker result, a file upload,
 * then a profile update that writes the new path back into the cache. The portrait flow chains two
 * POST requests before it opens the detail screen. Values sent back through onNewIntent update
 * both the labels and the cache.
 */
package com.evberio.clm.ui.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.AddArchivesActivity;
import com.evberio.clm.activity.me.SelectedArchivesInfoActivity;
import com.evberio.clm.bean.me.PersonPortraitInfoDataBean;
import com.evberio.clm.bean.me.PersonPortraitInfoValuesBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.util.ActivityManagerUtils;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.service.weight.CircleImageView;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.photo.activity.PhotoActivity;
import com.evberio.clm.ui.util.ToastUtil;

import java.io.File;
import java.util.List;

public class MyAccountActivity extends BaseCommActivity {

    @BindView(R.id.iv_head_photo)
    CircleImageView ivHeadPhoto;
    @BindView(R.id.fl_edit_head)
    FrameLayout flEditHead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.rl_sing)
    RelativeLayout rlSing;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.rl_mobile)
    RelativeLayout rlMobile;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_jobs)
    TextView tvJobs;
    @BindView(R.id.tv_person_portrait)
    TextView tvPersonPortrait;
    @BindView(R.id.rl_person_portrait)
    RelativeLayout rlPersonPortrait;
    private UserBiz userBiz;
    /**
     * URL of the last uploaded head photo. The upload callback sets it and updateHead reads it, so
     * it must be assigned before updateHead runs.
     */
    private String photoPath;
    /**
     * Cached user info loaded in setUserInfo. It is null when nothing is cached, and every later
     * write to it is guarded by a null check.
     */
    UserInfoEntity userBean;
    File image;
    private UserBiz mUserBiz;
    /**
     * Values from the first portrait request, kept so the second request's success handler can
     * pass both results to the next screen.
     */
    private PersonPortraitInfoValuesBean infoValuesBean;

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "账户管理", null, null, 0, 0, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    public void initData() {
        super.initData();
        ActivityManagerUtils.getInstance().addActivity(this);
        userBiz = UserBizImpl.getInstance();
        mUserBiz = UserBizImpl.getInstance();
        // setUserInfo writes to the bound view fields, so binding has to happen before it.
        ButterKnife.bind(this);
        setUserInfo();

    }

    private void setUserInfo() {
        userBean = CacheUtils.getUserInfo(mContext);
        if (userBean != null) {
            ImageLoaderUtlis.displayHeadImage(mContext, userBean.getPhotoPath(), R.mipmap.icon_default_head, ivHeadPhoto);
            // Each text field is set only when its cached value is non-empty, so the layout's own
            // text stays otherwise. The phone row is the exception: it falls back to a fixed
            // not-bound label.
            if (!TextUtils.isEmpty(userBean.getEmail()))
                tvEmail.setText(userBean.getEmail());
            if (!TextUtils.isEmpty(userBean.getSign()))
                tvSign.setText(userBean.getSign());
            if (!TextUtils.isEmpty(userBean.getJobName()))
                tvJobs.setText(userBean.getJobName());
            if (!TextUtils.isEmpty(userBean.getBindPhone())) {
                tvMobile.setText(userBean.getBindPhone());
            } else {
                tvMobile.setText("未绑定");
            }

            if (!TextUtils.isEmpty(userBean.getDepartmentName()))
                tvDepartment.setText(userBean.getDepartmentName());
            // The string "1" selects the update-prompt text; any other value, including null,
            // selects the complete-prompt text. The type 2 branch of onNewIntent applies the same
            // rule.
            if ("1".equals(userBean.getOrgPortraitCategory())) {
                tvPersonPortrait.setText("你可以更新您的用户画像啦~");
            } else {
                tvPersonPortrait.setText("你还未完善您的用户画像~");
            }

        }
    }

    @OnClick({R.id.rl_edit, R.id.rl_person_portrait, R.id.rl_mobile, R.id.rl_sing})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_edit://用户头像编辑
                Intent headIntent = new Intent(this, PhotoActivity.class);
                headIntent.putExtra("requestCode", 100);
                // The request code is read back from the same intent, so the picker starts with
                // code 100. onActivityResult checks the result code against 100.
                startActivityForResult(headIntent, headIntent.getIntExtra("requestCode", 0));
                break;
            case R.id.rl_sing:
                Intent signIntent = new Intent(this, EditInfoActivity.class);
                signIntent.putExtra("title", "编辑签名");
                signIntent.putExtra("propertyType", "sign");
                // The editor gets the signature text currently shown, which is the layout's own
                // text when no signature was cached.
                signIntent.putExtra("propertyValue", tvSign.getText().toString());
                startActivity(signIntent);
                break;

            case R.id.rl_person_portrait://查看用户画像
                // A cached category of "1" fetches portrait data before navigating. Any other
                // value, or no cached user, opens the add screen with source 1 instead.
                if (userBean != null && "1".equals(userBean.getOrgPortraitCategory())) {
                    // This dialog is closed by whichever callback ends the two-request chain.
                    showDialog("加载中...");

                    getPersonPortraitUserInfo();

                } else {
                    Intent intent = new Intent(mContext, AddArchivesActivity.class);
                    intent.putExtra("source", 1);
                    startActivity(intent);
                }
                break;
            case R.id.rl_mobile:
                Intent mobileIntent = new Intent(this, BindPhoneActivity.class);
                mobileIntent.putExtra("title", getString(R.string.me_item_mobile_title));
                startActivity(mobileIntent);
                break;

            default:
                break;
        }
    }

    /**
     * First step of the portrait chain. On execute status 0 it stores the values and starts the
     * second request, leaving the dialog open. Any other status, or a transport error, hides the
     * dialog and shows a failure toast.
     */
    private void getPersonPortraitUserInfo() {

        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", false,
                RequestUrlManager.getPersonPortraitUserInfo(), PersonPortraitInfoDataBean.class,
                null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        PersonPortraitInfoDataBean bean = (PersonPortraitInfoDataBean) result;
                        if (bean.getExecuteStatus() == 0) {
                            infoValuesBean = bean.getValues();
                            getPersonPortraitInfo();
                        } else {
                            hideDialog();
                            ToastUtils.showFailToast(mContext, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtils.showFailToast(mContext, message);
                    }
                });
    }

    private void getPersonPortraitInfo() {
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", false,
                RequestUrlManager.getPersonPortraitInfoUrl(), PersonPortraitInfoDataBean.class,
                null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        PersonPortraitInfoDataBean bean = (PersonPortraitInfoDataBean) result;

                        // On status 0 both results go to the selected-info screen: this response's
                        // values as data, and the first response's values under the portrait key.
                        if (bean.getExecuteStatus() == 0) {
                            Intent intent = new Intent(mContext, SelectedArchivesInfoActivity.class);
                            intent.putExtra(LoginUtils.TYPE, 1);
                            intent.putExtra("source", 1);
                            intent.putExtra(LoginUtils.DATA, bean.getValues());
                            intent.putExtra("PersonPortraitInfo", infoValuesBean);
                            startActivity(intent);
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                        // The dialog is hidden after both the status 0 branch and the other
                        // branch, ending the chain begun in onViewClick.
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
     * Keeps the picked file in a field and starts the upload with the shared callback. The dialog
     * stays open until updateHead's callback or an upload failure closes it.
     */
    private void uploadHead(final String picPath, Bitmap bitmap) {
        image = new File(picPath);
        showDialog("头像正在上传中...");
        mUserBiz.uploadUserHeadPhoto(image, uploadCallBack);
    }

    private ResponseCallback<List<UploadPicResult>> uploadCallBack = new ResponseCallback<List<UploadPicResult>>() {
        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onSuccess(Response<List<UploadPicResult>> result) {
            List<UploadPicResult> list = result.getValues();
            // Only the first upload result is used. A null or empty list skips the profile update
            // step.
            if (list != null && list.size() > 0) {
                UploadPicResult uploadPicResult = list.get(0);
                int photoId = uploadPicResult.getId();
                // The new photo is shown at once, before updateHead's request has finished.
                photoPath = uploadPicResult.getUrl();
                ImageLoaderUtlis.displayHeadImage(mContext, photoPath, R.mipmap.icon_default_head, ivHeadPhoto);
                updateHead(photoId);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            hideDialog();
            ToastUtils.showFailToast(MyAccountActivity.this, errorMsg);
        }
    };

    /**
     * Saves the uploaded photo's id and URL to the profile. Only on success does the cached user's
     * photo path change and get written back, so the cache changes only after the server accepts
     * the update.
     */
    private void updateHead(int photoId) {
        userBiz.updateUserPhoto(photoId, photoPath, new DefaultResponseCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> result) {
                ToastUtils.showSuccessToast(mContext, "头像上传成功");
                if (userBean != null) {
                    userBean.setPhotoPath(photoPath);
                    CacheUtils.updateUserInfo(mContext, userBean);
                }
                hideDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The base failure handling runs first; then the dialog is closed and the server's
                // message is shown.
                super.onFailure(errorCode, errorMsg);
                hideDialog();
                ToastUtils.showFailToast(MyAccountActivity.this, errorMsg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 from the picker carries the chosen image path; a null path is
        // ignored and nothing is uploaded.
        if (resultCode == 100) {
            String picpath = data.getStringExtra("path");
            if (picpath != null) {
                uploadHead(picpath, null);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String data = intent.getStringExtra(LoginUtils.DATA);
            int type = intent.getIntExtra(LoginUtils.TYPE, 0);
            // Edited values arrive as a string under LoginUtils.DATA, with an int under
            // LoginUtils.TYPE that defaults to 0. A null string leaves the labels and the cache
            // untouched.
            if (data != null) {
                // Type 0 is the signature and type 1 the phone, which is stored as both the mobile
                // and the bound phone. Type 2 is the portrait category, using the same "1" rule as
                // setUserInfo. For example, type 2 with "1" shows the update prompt and stores "1"
                // in the cached user.
                switch (type) {
                    case 0:
                        tvSign.setText(data);
                        if (userBean != null)
                            userBean.setSign(data);
                        break;
                    case 1:
                        tvMobile.setText(data);
                        if (userBean != null) {
                            userBean.setMobilePhone(data);
                            userBean.setBindPhone(data);
                        }
                        break;
                    case 2:
                        if ("1".equals(data)) {
                            tvPersonPortrait.setText("你可以更新您的用户画像啦~");
                        } else {
                            tvPersonPortrait.setText("你还未完善您的用户画像~");
                        }
                        if (userBean != null)
                            userBean.setOrgPortraitCategory(data);
                        break;
                    default:
                        break;
                }
                // Runs for every non-null value when a cached user exists, including unknown types
                // that changed nothing.
                if (userBean != null)
                    CacheUtils.updateUserInfo(mContext, userBean);
            }
        }
    }
}
