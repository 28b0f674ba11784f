/*
 * Lets the user grade a course and write a remark, then sends both with the course id and origin
 * type taken from the starting intent. The RatingView updates its bound label, and the submit
 * button runs local checks before making one network call. The screen closes only when that call
 * succeeds; after a failure the input stays in place so the user can try again.
 */
package com.evberio.clm.ui.course.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.view.RatingView;

/**
 * 课程评论: a grade of 1 to 5 stars and a remark. Success returns RESULT_DISCUSS.
 */
public class DiscussActivity extends BaseStyleActivity {

    private long mCourseId;
    private String mOriginType;
    private RatingView mRatingView;
    private EditText mContent;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        setTitleBarTitle(R.string.discuss_title);
        mCourseId = getIntent().getLongExtra("courseId", 0);
        mOriginType = getIntent().getStringExtra("originType");
        mRatingView = (RatingView) findViewById(R.id.discuss_rating);
        mRatingView.bindTextView((TextView) findViewById(R.id.discuss_rating_text));
        mContent = (EditText) findViewById(R.id.discuss_content);
        findViewById(R.id.discuss_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The cast drops any fractional part of the rating, so only a grade of at least 1 gets
        // past the check below.
        int grade = (int) mRatingView.getRating();
        // Surrounding whitespace is trimmed, so a remark made only of spaces counts as empty and
        // is refused.
        String remark = mContent.getText().toString().trim();
        // The grade is checked before the remark, and only one warning is shown per tap. No
        // request is sent unless both checks pass.
        if (grade <= 0) {
            ToastUtils.showWarningToast(this, getString(R.string.discuss_no_grade));
            return;
        }
        if (TextUtils.isEmpty(remark)) {
            ToastUtils.showWarningToast(this, getString(R.string.discuss_no_content));
            return;
        }
        CourseBizImpl.getInstance().pushDiscuss(mCourseId, mOriginType, grade, remark, new ResponseCallback<Void>() {
            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onSuccess(Response<Void> result) {
                ToastUtils.showSuccessToast(DiscussActivity.this, getString(R.string.discuss_success));
                // setResult is called before finish so the caller receives RESULT_DISCUSS. On
                // failure only the server message is shown and the screen stays open.
                setResult(ResultCode.RESULT_DISCUSS);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showFailToast(DiscussActivity.this, errorMsg);
            }
        });
    }
}
