/*
 * Implements the user operations as an eagerly created singleton that builds one asynchronous
 * request per call. Each method sets a URL from RequestUrlManager, adds parameters (usually the
 * session-token map from makerTokenMap), attaches the caller's callback and a converter, then
 * fires the request. Converters subclassed inline hook the success path to keep the locally stored
 * login user in step with the server: they save it on login, update single properties after
 * binding or edits, or clear the password. getUserInfo instead wraps the callback and answers from
 * that stored user, so its result depends on the local store rather than on the parsed body.
 */
package com.evberio.clm.service.user.biz;

import android.content.Context;

import com.evberio.clm.core.utils.DeviceUtils;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.converter.RankConverter;
import com.evberio.clm.service.protocol.converter.UserInfoConverter;
import com.evberio.clm.service.protocol.converter.ValuesConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.upload.UploadHelper;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.VerificationCodeType;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.service.user.entity.RankBean;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.user.entity.UserAuth;
import com.evberio.clm.service.user.entity.UserPackage;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.networklib.BaseRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UserBizImpl extends BasicBizImpl implements UserBiz {

    /**
     * Created when the class loads; the private constructor below leaves this as the only
     * instance, and getInstance hands it out.
     */
    private static UserBiz sInstance = new UserBizImpl();

    private UserBizImpl() {
    }

    public static UserBiz getInstance() {
        return sInstance;
    }

    @Override
    public void login(Context context, String account, String pwd, ResponseCallback<User> callback) {
        if ("com.jlbxt.clm".equals(SystemCallUtils.APP_PACKAGE_NAME)) {
        }
        // Unlike most calls here, no token map is added; only the account and password are sent.
        BaseRequest.Builder builder = new CommonRequestBuilder<User>();
        builder.url(RequestUrlManager.getLoginUrl())
                .addParam("account", account)
                .addParam("password", pwd)
                .callback(callback)
                .converter(new BaseCallConverter<User>() {

                    @Override
                    protected void onParseValueFinish(String jsonValue, User values) {
                        super.onParseValueFinish(jsonValue, values);
                        if (values != null) {
                            values.setAccount(account);
                            values.setPassword(pwd);
                            LoginUserUtils.saveLoginUser(UserBizImpl.this.getContext(), values);
                        }
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void logout(ResponseCallback<Void> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        // Sends only the token map and applies no local change on success; stored login state is
        // not cleared here.
        builder.url(RequestUrlManager.getLogOutUrl())
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {

                })
                .build()
                .executeAsync();
    }

    @Override
    public void createLog(ResponseCallback<Void> callback) {
        final Context context = getContext();
        // Guard: with no logged-in user, or once the log has been recorded, the method returns
        // without a request and the callback is never invoked, so callers cannot rely on a
        // completion signal.
        if (!LoginUserUtils.isAlreadyLogin(context) || LoginUserUtils.isCreateLog(context)) {
            return;
        }

        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        builder.url(RequestUrlManager.getCreateLoginLogUrl())
                .addParams(makerTokenMap())
                .addParam("terminalType", "M")
                .addParam("terminalPlatform", "A")
                .addParam("terminalOs", DeviceUtils.getDevicesInfo())
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {

                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // The log is marked as created only after the server accepts it, so a
                        // failed request leaves the guard open and the next call tries again.
                        LoginUserUtils.createLoginLog(context);
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void getContacts(boolean isShowAdmin, ResponseCallback<List<Contacts>> callback) {
        Map<String, Object> params = makerTokenMap();
        // The flag travels as an integer (true becomes 1, false becomes 0) and is added to the
        // token map, so the request carries both.
        params.put("isShowAdmin", isShowAdmin ? 1 : 0);

        BaseRequest.Builder builder = new CommonRequestBuilder<List<Contacts>>();
        builder.url(RequestUrlManager.getContactsUrl())
                .addParams(params)
                .callback(callback)
                .converter(new BaseCallConverter<List<Contacts>>() {

                })
                .build()
                .executeAsync();
    }

    @Override
    public void getVerificationCode(String address, VerificationCodeType type,
                                    ResponseCallback<Void> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        // Needs no session token, so it can be called before login; type.getType() supplies the
        // string sent as the code's purpose.
        builder.url(RequestUrlManager.getVerifyCodeUrl())
                .addParam("account", address)
                .addParam("type", type.getType())
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {

                })
                .build()
                .executeAsync();
    }

    @Override
    public void getBindPhoneVerificationCode(String newPhone, ResponseCallback<Void> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        // Unlike getVerificationCode, this sends the session token and always uses the fixed type
        // "unreged" along with the new phone number.
        builder.url(RequestUrlManager.getPhoneVerifyCodeUrl())
                .addParams(makerTokenMap())
                .addParam("phone", newPhone)
                .addParam("type", "unreged")
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {

                })
                .build()
                .executeAsync();
    }

    @Override
    public void checkVerificationCode(String account, String verifyCode, String type, ResponseCallback<Void> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        // No token is sent; the account, code and the caller's type string go as given.
        builder.url(RequestUrlManager.getCheckVertifyCodeUrl())
                .addParam("account", account)
                .addParam("verifyCode", verifyCode)
                .addParam("type", type)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {

                })
                .build()
                .executeAsync();
    }

    @Override
    public void resetPassword(String account, String password, String type,
                              ResponseCallback<Void> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        // Also sent without a token, and the local store is not touched on success.
        builder.url(RequestUrlManager.getResetPasswordUrl())
                .addParam("account", account)
                .addParam("password", password)
                .addParam("type", type)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {

                })
                .build()
                .executeAsync();
    }

    @Override
    public void getUserInfo(final ResponseCallback<User> callBack) {
        // Adapts between the map callback the request produces and the caller's User callback.
        // Every forward is skipped when callBack is null, so passing null still performs the
        // request.
        ResponseCallback<Map<String, Object>> rawCallback = new ResponseCallback<Map<String, Object>>() {

            @Override
            public void onRequestFinish() {
                if (callBack != null) {
                    callBack.onRequestFinish();
                }
            }

            @Override
            public void onSuccess(Response<Map<String, Object>> result) {
                // The parsed map in result is ignored; the caller gets a fresh Response whose
                // values are read from the stored login user, so it reflects whatever is stored
                // when the response arrives.
                if (callBack != null) {
                    Response<User> response = new Response<>();
                    response.setValues(LoginUserUtils.getLoginUser(UserBizImpl.this.getContext()));
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorMsg);
                }
            }
        };

        BaseRequest.Builder builder = new CommonRequestBuilder<User>();
        builder.url(RequestUrlManager.getUserInfoUrl())
                .addParams(makerTokenMap())
                .callback(rawCallback)
                .converter(new UserInfoConverter(getContext()))
                .build()
                .executeAsync();
    }

    @Override
    public void getMyCourseBrowsingHistory(ResponseCallback<List<HistoryBean>> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<List<HistoryBean>>();
        // History is requested with a fixed page size of 20 and no start index.
        builder.url(RequestUrlManager.getMyHistoryUrl())
                .addParams(makerTokenMap())
                .addParam("terminalType", "M")
                .addParam("pageSize", 20)
                .callback(callback)
                .converter(new BaseCallConverter<List<HistoryBean>>() {

                    @Override
                    protected void onParseValueFinish(String jsonValue, List<HistoryBean> values) {
                        super.onParseValueFinish(jsonValue, values);
                        if (values != null) {
                            for (HistoryBean history : values) {
                                // Each entry's display status is derived here from its raw status,
                                // origin type and hidden flag, so callers need not compute it; a
                                // null list skips the loop.
                                CourseStatus courseStatus =
                                        CourseStatus.checkCourseStatus(history.getStatus(), history.getOriginType(), history.getIsHidden());
                                history.setCourseStatus(courseStatus);
                            }
                        }
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void bindPhone(final String newPhone, String verifyCode, ResponseCallback<Void> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        builder.url(RequestUrlManager.getBindPhoneUrl())
                .addParams(makerTokenMap())
                .addParam("newPhone", newPhone)
                .addParam("verifyCode", verifyCode)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {

                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // Only after the server accepts the change is the new number written to
                        // the stored user, under mobilePhone.
                        LoginUserUtils.updateUserProperty(UserBizImpl.this.getContext(), "mobilePhone", newPhone);
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void updateUserInfo(final String propertyName, final String value,
                               ResponseCallback<Void> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        builder.url(RequestUrlManager.getUpdateUserInfoUrl())
                .addParams(makerTokenMap())
                .addParam("propertyName", propertyName)
                .addParam("value", value)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {

                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // The same propertyName and value sent to the server are mirrored into the
                        // stored user, so the name must be one the local store understands.
                        LoginUserUtils.updateUserProperty(UserBizImpl.this.getContext(), propertyName, value);
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void updateUserPhoto(final int photoId, final String photoPath, ResponseCallback<Void> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        // Reuses the general update endpoint with propertyName photoId. For example, photoId 42
        // sends value 42, while on success the store records photoPath under photoPath, so the
        // server holds the id and the local user holds the path.
        builder.url(RequestUrlManager.getUpdateUserInfoUrl())
                .addParams(makerTokenMap())
                .addParam("propertyName", "photoId")
                .addParam("value", photoId)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {

                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        LoginUserUtils.updateUserProperty(UserBizImpl.this.getContext(), "photoPath", photoPath);
                    }
                })
                .build()
                .executeAsync();
    }

    @Override
    public void updatePassword(final String oldPsw, final String newPsw,
                               ResponseCallback<Void> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
        builder.url(RequestUrlManager.getUpdatePasswordUrl())
                .addParams(makerTokenMap())
                .addParam("password", oldPsw.trim())
                .addParam("newPassword", newPsw.trim())
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {

                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();
                        // On success the stored password is cleared rather than replaced with the
                        // new one.
                        LoginUserUtils.clearPassword();
                    }


                })
                .build()
                .executeAsync();
    }

    @Override
    public void getRankList(final int pageSize, int startIndex,
                            final PageConverter.PageResponseCallback<RankBean> callback) {

        // The builder takes startIndex first and pageSize second, the reverse of this method's
        // parameters; for example, getRankList(10, 0, cb) builds a page starting at 0 with size
        // 10.
        new PageRequestBuilder<RankBean>(startIndex, pageSize)
                .url(RequestUrlManager.getScoreRankListUrl())
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new RankConverter())
                .build()
                .executeAsync();
    }

    @Override
    public void uploadUserHeadPhoto(File picFile, ResponseCallback<List<UploadPicResult>> callback) {
        // Delegates to UploadHelper with null as the second argument; nothing here records the
        // uploaded picture against the user, and the callback receives the list of upload results.
        UploadHelper.getInstance().uploadFile(picFile, null, callback);
    }

    @Override
    public void userAuthority(ResponseCallback<UserAuth> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<UserAuth>();
        builder.url(RequestUrlManager.userAuthority())
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new ValuesConverter<UserAuth>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void userPackage(ResponseCallback<UserPackage> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<UserPackage>();
        builder.url(RequestUrlManager.getUserPackage())
                .addParams(makerTokenMap())
                .callback(callback)
                .converter(new ValuesConverter<UserPackage>() {
                })
                .build()
                .executeAsync();
    }
}
