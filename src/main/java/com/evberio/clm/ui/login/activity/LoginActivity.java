/*
 * Runs sign-in and the chain of requests that must finish before this screen is left. Once both
 * fields are filled, login() shows one loading dialog, kept in mDialog, and then runs four
 * requests in sequence. The login request saves the account, password and returned user fields to
 * SharedPreferences. The authority request saves an auth code and the video-drag flag. The
 * archives request caches user info and reads orgPortraitCategory, and the package request saves
 * the industry. A reported failure in the first three steps shows a toast and dismisses the
 * dialog, while a failed package request still proceeds to openActivity, which picks the next
 * screen. Keyboard show and hide events shift the cancel view's top margin.
 */
package com.evberio.clm.ui.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.AddArchivesActivity;
import com.evberio.clm.app.AppControllerImpl;
import com.evberio.clm.bean.me.ArchivesInfoDataBean;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.customization.CustomMadeConfigHelper;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.dialog.ContactCustomerServiceDialog;
import com.evberio.clm.service.listener.SoftKeyBoardListener;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.user.AccountUtils;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.user.entity.UserAuth;
import com.evberio.clm.service.user.entity.UserPackage;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUiHelp;
import com.evberio.clm.ui.login.view.LoginInputLayout;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.util.PrefeUtil;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseCommActivity implements View.OnClickListener {
    private LoginInputLayout mLoginAccountLayout;
    private LoginInputLayout mLoginPwdLayout;
    private Dialog mDialog;
    private UserBiz mUserBiz;
    private ContactCustomerServiceDialog mContactCustomerServiceDialog;
    /**
     * Holds the field text read in prepareLogin, possibly rewritten in login(). This value is what
     * is saved as userName and prefilled next time.
     */
    private String account;
    private String password;
    /**
     * Set from the cached user info in getArchivesInfo and read by openActivity.
     */
    private int orgPortraitCategory;

    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_contact_customer_service)
    TextView tvContactCustomerService;
    @BindView(R.id.tv_forget_pwssword)
    TextView tvForgetPwssword;

    /**
     * Screen height in pixels, read once in initEvent.
     */
    private int sh;
    /**
     * Measured height of ll_layout from the first layout pass; it stays 0 until that pass.
     */
    private int layoutH;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    public void initView() {
        super.initView();
        setTitleBar(true, null, null, null, 0, 0, null);

        // Binding must come before setButtonLoginClick at the end of this method, which uses
        // btnLogin.
        ButterKnife.bind(this);
        DisplayUtils.setStatusBar(mContext, R.color.white, true);
        setupAccountView();
        setupPasswordView();
        // The account saved after the last successful login is prefilled with the cursor placed at
        // its end. The empty default leaves the field blank.
        account = (String) SharedPreferencesUtils.get(this, "userName", "");
        if (!TextUtils.isEmpty(account)) {
            mLoginAccountLayout.setInputText(account);
            mLoginAccountLayout.getmInputView().setSelection(account.length());
        }
        mUserBiz = UserBizImpl.getInstance();
        // Sets the button state for the prefilled text. With only the account prefilled, the
        // button starts disabled.
        setButtonLoginClick();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tvContactCustomerService.setOnClickListener(this);
        tvForgetPwssword.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);
        sh = dm.heightPixels;
        // The listener removes itself on its first call, so layoutH is measured once and later
        // layout changes do not update it.
        ll_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                layoutH = ll_layout.getHeight();
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // This is the space left below the form: if it exceeds the keyboard height the
                // margin stays 0, otherwise it becomes -70 dp. For example, sh 1920 and layoutH
                // 1200 give 720, so an 800 px keyboard yields -70 dp and a 600 px one keeps 0.
                int h = sh - layoutH;
                if (h > height) {
                    setLayoutH(0);
                } else {
                    setLayoutH(-70);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                setLayoutH(0);
            }
        });
    }

    /**
     * Takes h in dp and converts it to pixels. The cast requires tvCancel to sit in a
     * LinearLayout.
     */
    private void setLayoutH(int h) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dip2px(this, h);
        tvCancel.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and then exits the app instead of returning to an earlier screen.
        finish();
        AppControllerImpl.getInstance().exitApp();
    }

    /**
     * Fields are checked in order and only the first empty one is reported. The keyboard is closed
     * before the request starts.
     */
    private void prepareLogin() {
        account = mLoginAccountLayout.getInputText();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showWarningToast(this, getString(R.string.account_input_tips));
            return;
        }
        password = mLoginPwdLayout.getInputText();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showWarningToast(this, getString(R.string.password_input_tips));
            return;
        }
        DisplayUtils.closeKeybord(btnLogin, mContext);
        login();
    }

    private void login() {
        // The dialog is kept in mDialog because each later step in the chain dismisses this same
        // instance.
        mDialog = DialogUtil.createLoadingDialog(this, getString(R.string.login_tips));
        mDialog.show();
        // When account customization is on, the typed account is combined with the company short
        // name before sending, and that combined form is what gets saved on success.
        if (CustomMadeConfigHelper.isSupportAccountCustomized(this)) {

            account = AccountUtils.getFinalLoginAccount(account, CustomMadeConfigHelper.getCompanyShortName(this));
        }
        mUserBiz.login(mContext, account, password, new ResponseCallback<User>() {
            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onSuccess(Response<User> response) {
                // An executeStatus of 1 is treated as failure inside onSuccess; any other value
                // continues the chain.
                if (response.getExecuteStatus() == 1) {   // 失败
                    mDialog.dismiss();
                    ToastUtils.showFailToast(mContext, response.getErrorMsg());
                } else {  // 成功
                    // The credentials and returned user fields are saved before the next request.
                    // company_id is stored as a string by appending an empty string.
                    SharedPreferencesUtils.put(LoginActivity.this, "userName", account);
                    SharedPreferencesUtils.put(LoginActivity.this, "userPassword", password);
                    SharedPreferencesUtils.put(LoginActivity.this, "isLogin", true);
                    SharedPreferencesUtils.put(LoginActivity.this, "fullName", response.getValues().getFullName());
                    SharedPreferencesUtils.put(LoginActivity.this, "userId", response.getValues().getUserId());
                    SharedPreferencesUtils.put(LoginActivity.this, "token", response.getValues().getToken());
                    SharedPreferencesUtils.put(LoginActivity.this, "company_id", response.getValues().getCmpId() + "");
                    mUserBiz.createLog(null);
                    getUserAuthurity();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showFailToast(getApplication(), errorMsg);
                mDialog.dismiss();
            }
        });
    }

    /**
     * 获取用户权限信息
     */
    private void getUserAuthurity() {
        mUserBiz.userAuthority(new ResponseCallback<UserAuth>() {
            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onSuccess(Response<UserAuth> response) {
                if (response.getExecuteStatus() == 1) {
                    mDialog.dismiss();
                    ToastUtil.showCustomToast(mContext, response.getErrorMsg());
                } else {
                    UserAuth data = response.getValues();
                    // 获取用户的权限信息，设置视频是否可以拖动
                    String isCanDrag = data.getIsCanDrag();
                    String userIdentity = data.getUserIdentity();
                    String companyAuthority = data.getCompanyAuthority();
                    // Builds a two-digit code: the first digit comes from userIdentity ("0" or
                    // "1") and the second from companyAuthority ("1" to "3"). For example,
                    // identity "1" with authority "2" gives "12"; any unmatched pair keeps the
                    // default "01".
                    String authentication = "01";
                    if (userIdentity.equals("0")) {
                        if (companyAuthority.equals("1")) {
                            authentication = "01";
                        } else if (companyAuthority.equals("2")) {
                            authentication = "02";
                        } else if (companyAuthority.equals("3")) {
                            authentication = "03";
                        }
                    } else if (userIdentity.equals("1")) {
                        if (companyAuthority.equals("1")) {
                            authentication = "11";
                        } else if (companyAuthority.equals("2")) {
                            authentication = "12";
                        } else if (companyAuthority.equals("3")) {
                            authentication = "13";
                        }
                    }
                    PrefeUtil.setUserAuth(authentication);
                    PrefeUtil.setVedioCanDrag(isCanDrag);
                    //登录成功后获取并保存user_info
                    getArchivesInfo();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(mContext, errorMsg);
                mDialog.dismiss();
            }
        });
    }

    private void getArchivesInfo() {
        // Posts to the archives URL and parses the reply as ArchivesInfoDataBean. In this step,
        // executeStatus 0 is the success case.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getArchivesInfoUrl(), ArchivesInfoDataBean.class, null, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            ArchivesInfoDataBean bean = (ArchivesInfoDataBean) result;
                            if (bean.getExecuteStatus() == 0) {
                                UserInfoEntity userInfoEntity = bean.getValues();
                                // The user info is cached under the fixed id 1.
                                // orgPortraitCategory is then parsed from its string form with
                                // Integer.valueOf.
                                userInfoEntity.setId(1);
                                CacheUtils.insertUserInfo(mContext, userInfoEntity);
                                orgPortraitCategory = Integer.valueOf(userInfoEntity.getOrgPortraitCategory());
                                getUserPackage();
                            } else {
                                ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                                mDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showCustomToast(mContext, message);
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * 获取用户所属的行业领域
     */
    private void getUserPackage() {
        mUserBiz.userPackage(new ResponseCallback<UserPackage>() {
            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onSuccess(Response<UserPackage> response) {
                // This is the last request, so the dialog is dismissed first, whatever the
                // outcome.
                mDialog.dismiss();
                // On errorCode 1 this only shows a toast and the user stays on this screen.
                // Otherwise the industry is saved and the next screen opens.
                if (response.getErrorCode() == 1) {
                    ToastUtil.showCustomToast(mContext, response.getErrorMsg());
                } else {
                    UserPackage userPackage = response.getValues();
                    // 保存行业领域
                    PrefeUtil.setUserPackage(userPackage.getIndustry()); // 行业领域
                    openActivity();

                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mDialog.dismiss();
                // A failed package request still opens the next screen, without saving an
                // industry.
                openActivity();
            }
        });

    }

    /**
     * The back key is consumed here: it records a cancel analytics event, calls AppUtils.exit and
     * finishes. Other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MobclickAgent.onEvent(this, "Count_Login_Cancel");
                AppUtils.exit(this);
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    private void setupAccountView() {
        mLoginAccountLayout = (LoginInputLayout) findViewById(R.id.account_layout);

        mLoginAccountLayout.setInputHint(R.string.account_input_hint);
        mLoginAccountLayout.setOnLoginLayoutHandle(new LoginInputLayout.OnLoginLayoutHandle() {
            @Override
            public void onCleanContent() {
                // Clearing the account also clears the password. The null check covers calls made
                // before setupPasswordView has run.
                if (mLoginPwdLayout != null) {
                    mLoginPwdLayout.cleanContent();
                }
            }

            @Override
            public void onBackspace() {

            }

            @Override
            public void onButtonClick() {
                // Each change the layout reports re-evaluates whether the login button is enabled.
                setButtonLoginClick();
            }
        });
    }

    private void setupPasswordView() {
        mLoginPwdLayout = (LoginInputLayout) findViewById(R.id.password_layout);

        mLoginPwdLayout.getCbLookPassword().setVisibility(View.VISIBLE);
        mLoginPwdLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mLoginPwdLayout.setInputHint(R.string.password_input_hint);
        mLoginPwdLayout.setOnLoginLayoutHandle(new LoginInputLayout.OnLoginLayoutHandle() {
            @Override
            public void onCleanContent() {

            }

            @Override
            public void onBackspace() {

            }

            @Override
            public void onButtonClick() {
                setButtonLoginClick();
            }
        });
    }

    private void setButtonLoginClick() {
        // The button is enabled only when both fields are non-empty, and its background drawable
        // switches along with the enabled flag.
        if (TextUtils.isEmpty(mLoginAccountLayout.getInputText()) || TextUtils.isEmpty(mLoginPwdLayout.getInputText())) {
            btnLogin.setBackgroundResource(R.drawable.btn_blue_no_click);
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setBackgroundResource(R.drawable.btn_blue_normal_click);
            btnLogin.setEnabled(true);
        }
    }

    private void openActivity() {
        // A value of 1 goes to the main screen with FLAG_ACTIVITY_CLEAR_TASK set; any other value
        // opens AddArchivesActivity. This screen finishes in both cases.
        if (orgPortraitCategory == 1) {
            MobclickAgent.onEvent(this, "Count_Login_ok");
            final Intent intent = new Intent(this, ClmMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AddArchivesActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.btn_login: //登录
                prepareLogin();
                break;
            case R.id.tv_forget_pwssword: //忘记密码
                LoginUiHelp.openForgetPwdActivity(this);
                break;
            case R.id.tv_contact_customer_service://联系客服
                // The customer-service dialog is built on the first tap and reused afterwards.
                if (mContactCustomerServiceDialog == null) {
                    mContactCustomerServiceDialog = new ContactCustomerServiceDialog(mContext);
                }
                mContactCustomerServiceDialog.show();
                break;
        }

    }
}
