/*
 * Abstract base Activity that reads course identifiers from the launching Intent, requests a
 * course's detail through CourseBiz, and caches the returned type, name and image path for
 * subclasses. onInitView creates the loading dialog and the business objects, then calls
 * onProcessIntent, so the course id and origin type are set before requestCourseDetail runs. The
 * shared callback dismisses the dialog when the request finishes and hands a success to
 * onRequestCourseDetails. On failure it sends three error codes to onNoCourse and all other codes
 * to onFailure, and it skips both once the activity is finishing.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.biz.CourseTrackBiz;
import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 课程基类Activity,提供加载课程详情接口</br>
 */
public abstract class BaseCourseActivity extends BaseStyleActivity {

    private String                           mSource;
    private long                             mCourseId;
    private String                           mImgPath;
    private String                           mOriginType;
    private String                           mCourseName;
    private String                           mCourseType;
    private CourseBean                       mCourseDetail;

    protected LoadingDialog                  mLoadingDialog;
    protected CourseBiz                      mCourseBiz;
    protected CourseTrackBiz                 mCourseTrackBiz;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
        mCourseBiz = CourseBizImpl.getInstance();
        mCourseTrackBiz = CourseTrackBizImpl.getInstance();
        // Called last, so an override of onProcessIntent can already use the dialog and the
        // business objects.
        onProcessIntent(getIntent());
    }

    /**
     * 处理Intent</br>
     */
    protected void onProcessIntent(Intent intent) {
        // A missing courseId extra yields 0.
        mCourseId = intent.getLongExtra("courseId", 0l);
        mOriginType = intent.getStringExtra("originType");
        mSource = intent.getStringExtra("source");
        // An absent or empty source falls back to "C", so getSource never returns an empty value
        // after this runs.
        if (TextUtils.isEmpty(mSource)) {
            mSource = "C";
        }
    }

    /**
     * Shows the dialog before the request, and mCourseDetailResponse dismisses it in
     * onRequestFinish. A subclass that calls loadCourseDetail directly fetches the detail without
     * the dialog.
     */
    protected void requestCourseDetail() {
        mLoadingDialog.show();
        loadCourseDetail();
    }

    protected void loadCourseDetail() {
        mCourseBiz.getCourseDetail(getCourseId(), getOriginType(), mCourseDetailResponse);
    }

    private ResponseCallback<CourseBean> mCourseDetailResponse = new DefaultResponseCallback<CourseBean>() {

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            mLoadingDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<CourseBean> result) {
            // Skips delivery while the activity is finishing, so subclasses never update views
            // that are being torn down.
            if (!isFinishing()) {
                onRequestCourseDetails(result.getValues());
            }
        };

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            super.onFailure(errorCode, errorMsg);
            if (!isFinishing()) {
                ToastUtil.showCustomToast(BaseCourseActivity.this, errorMsg);
                // Error codes 20001001, 50001004 and 50002001 go to onNoCourse, and any other code
                // goes to the subclass onFailure hook. The toast above is shown in both cases.
                switch (errorCode) {
                case 20001001:
                case 50001004:
                case 50002001: {
                    onNoCourse(errorMsg);
                    break;
                }
                default:
                    BaseCourseActivity.this.onFailure(errorCode, errorMsg);
                    break;
                }
            }
        }

    };

    /**
     * Empty hook for subclasses. It is reached only for error codes that the switch does not treat
     * as "no course".
     */
    protected void onFailure(int errorCode, String errorMsg) {

    }

    protected void onNoCourse(String errorMsg) {

    }

    /**
     * A null detail clears mCourseDetail but keeps the type, name and image path from any earlier
     * success.
     */
    protected void onRequestCourseDetails(CourseBean courseDetail) {
        mCourseDetail = courseDetail;
        if (mCourseDetail != null) {
            mCourseType = mCourseDetail.getType();
            mCourseName = mCourseDetail.getName();
            mImgPath = mCourseDetail.getImgPath();
        }
    }

    protected final CourseBean getCourse() {
        return mCourseDetail;
    }

    public final String getSource() {
        return mSource;
    }

    public final long getCourseId() {
        return mCourseId;
    }

    public final String getCourseImgUrl() {
        return mImgPath;
    }

    public final String getOriginType() {
        return mOriginType;
    }

    public final String getCourseName() {
        return mCourseName;
    }

    public final String getCourseType() {
        return mCourseType;
    }
}
