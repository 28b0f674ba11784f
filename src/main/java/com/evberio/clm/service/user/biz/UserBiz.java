/*
 * Declares the user-account operations: login, session logging, contacts, verification codes,
 * password and profile changes, ranking, photo upload, and authority or package lookup. Each one
 * reports its outcome asynchronously through the callback passed in rather than through a return
 * value.
 */
package com.evberio.clm.service.user.biz;

import android.content.Context;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.service.user.VerificationCodeType;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.service.user.entity.RankBean;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.service.user.entity.UserAuth;
import com.evberio.clm.service.user.entity.UserPackage;

import java.io.File;
import java.util.List;

public interface UserBiz {
    /**
     * The context parameter is accepted, but the implementation in this document uses its own
     * context when it saves the logged-in user.
     */
    void login(Context mContext, String account, String pwd,
               ResponseCallback<User> callback);

    void logout(ResponseCallback<Void> callback);

    /**
     * In the implementation this does nothing when no user is logged in or the log has already
     * been created, and it does not call back in that case either.
     */
    void createLog(ResponseCallback<Void> callback);

    void getContacts(boolean isShowAdmin, ResponseCallback<List<Contacts>> callback);

    void getVerificationCode(String address, VerificationCodeType verificationCodeType,
                             ResponseCallback<Void> requestCallback);

    /**
     * @param newPhone 用户修改绑定的手机号
     */
    void getBindPhoneVerificationCode(String newPhone, ResponseCallback<Void> callback);

    /**
     * @param account    用户账号
     * @param verifyCode 验证码
     * @param type       类型
     */
    void checkVerificationCode(String account, String verifyCode, String type,
                               ResponseCallback<Void> requestCallback);

    /**
     * @param account  用户账号
     * @param password 新密码
     * @param type     验证类型
     */
    void resetPassword(String account, String password, String type,
                       ResponseCallback<Void> requestCallback);

    void getUserInfo(ResponseCallback<User> callback);

    void getMyCourseBrowsingHistory(ResponseCallback<List<HistoryBean>> callback);

    void bindPhone(String newPhone, String verifyCode, ResponseCallback<Void> callback);

    void updateUserInfo(String propertyName, String value, ResponseCallback<Void> callback);

    /**
     * photoId is the value the server receives; photoPath is kept only in the locally stored user.
     */
    void updateUserPhoto(int photoId, String photoPath, ResponseCallback<Void> callback);

    void updatePassword(String oldPsw, String newPsw, ResponseCallback<Void> callback);

    /**
     * pageSize comes before startIndex here, which is the reverse of the page request builder's
     * constructor, so argument order matters when implementing or calling this.
     */
    void getRankList(final int pageSize, int startIndex,
                     PageConverter.PageResponseCallback<RankBean> callback);

    void uploadUserHeadPhoto(File picFile, ResponseCallback<List<UploadPicResult>> callback);

    void userAuthority(ResponseCallback<UserAuth> callback);
    void userPackage(ResponseCallback<UserPackage> callback);
}
