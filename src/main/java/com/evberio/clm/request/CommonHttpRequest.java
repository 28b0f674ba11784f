/*
 * Fetches the top-level course categories with a POST that carries only the stored token, and on a
 * success status opens the category screen with the result. For one stored company id an extra
 * category entry is appended to the list before it is passed on. A non-zero status shows the
 * server's error text as a toast, and transport errors show the message prepared by
 * HttpAsyncTaskRequest.
 */
package com.evberio.clm.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evberio.clm.activity.course.CourseSortActivity;
import com.evberio.clm.bean.course.CourseSortBean;
import com.evberio.clm.bean.course.CourseSortDataBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.util.ToastUtil;

//公用http请求
public class CommonHttpRequest {
    /**
     * 获取课程分类
     *
     * @param mContext           调用页面
     * @param courseResearchCode 课程重点code
     */
    public static void getTopCourseSort(final Context mContext, final String courseResearchCode) {
        // Passing null parameters means ApiRequestFactory adds only the token, and the loading
        // dialog appears only if mContext is an Activity that is not finishing.
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "加载中...", true, RequestUrlManager.getTopCourseSort(), CourseSortDataBean.class, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    CourseSortDataBean courseSortDataBean = (CourseSortDataBean) result;
                    // Only execute status 0 counts as success. HttpAsyncTaskRequest calls
                    // onSuccess only with a non-null result, so the null check above is extra
                    // guarding.
                    if (courseSortDataBean.getExecuteStatus() == 0) {
                        // With no stored company id the default "0" is compared, so the extra
                        // entry is not added. The add below needs getValues() to return a
                        // modifiable list.
                        String companyId = (String) SharedPreferencesUtils.get(mContext, "company_id", "0");
                        if (companyId.equals("100276")) {
                            CourseSortBean bean = new CourseSortBean();
                            bean.setCode("500000");
                            bean.setIsShow("Y");
                            bean.setName("中保协课程");
                            bean.setTarget("100");
                            courseSortDataBean.getValues().add(bean);
                        }
                        // The research code goes under "code" and the whole bean under
                        // LoginUtils.DATA, which requires the bean to be Serializable.
                        Bundle bundle = new Bundle();
                        bundle.putString("code", courseResearchCode);
                        bundle.putSerializable(LoginUtils.DATA, courseSortDataBean);
                        Intent intent = new Intent(mContext, CourseSortActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showCustomToast(mContext, courseSortDataBean.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(String strError) {
                ToastUtil.showCustomToast(mContext, strError);
            }
        });
    }
}
