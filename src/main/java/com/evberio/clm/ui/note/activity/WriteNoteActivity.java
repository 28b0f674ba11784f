/*
 * Collects a note's text and posts it to the create-note URL, with the course, chapter, origin
 * type and play time taken from the launching intent. A zero execute status counts as success: the
 * screen sets RESULT_WRITE_NOTE for its caller and closes. Any other status or a request error
 * shows a message and keeps the text for another try.
 */
package com.evberio.clm.ui.note.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.navigation.ResultCode;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 写笔记: a note on a chapter at a play position (seconds) or page.
 */
public class WriteNoteActivity extends BaseStyleActivity {

    private long mCourseId;
    private long mChapterId;
    private String mOriginType;
    private int mPlayTime;
    private EditText mContent;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_write_note);
        setTitleBarTitle("写笔记");
        // Missing extras default to 0, and a missing originType stays null and is put into the
        // params as null.
        mCourseId = getIntent().getLongExtra("courseId", 0);
        mChapterId = getIntent().getLongExtra("chapterId", 0);
        mOriginType = getIntent().getStringExtra("originType");
        mPlayTime = getIntent().getIntExtra("playTime", 0);
        mContent = (EditText) findViewById(R.id.note_content);
        findViewById(R.id.note_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });
    }

    private void saveNote() {
        String content = mContent.getText().toString().trim();
        // Whitespace is trimmed first, so a note of only spaces is refused before any request.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showWarningToast(this, getString(R.string.note_no_content));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", mCourseId);
        // The server's field for the chapter is itemId.
        params.put("itemId", mChapterId);
        params.put("originType", mOriginType);
        params.put("playTime", mPlayTime);
        params.put("content", content);
        HttpAsyncTaskRequest.getInstance().onPostParam(this, "保存中...", true, RequestUrlManager.getCreateNoteUrl(), BaseBean.class, params, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                BaseBean bean = (BaseBean) result;
                // A response parsed as BaseBean reports failure through a non-zero status, so the
                // error text comes from the bean rather than from onError.
                if (bean.getExecuteStatus() == 0) {
                    ToastUtils.showSuccessToast(WriteNoteActivity.this, getString(R.string.note_save_success));
                    // The caller sees this code only if it started the screen for a result.
                    setResult(ResultCode.RESULT_WRITE_NOTE);
                    finish();
                } else {
                    ToastUtils.showFailToast(WriteNoteActivity.this, bean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showFailToast(WriteNoteActivity.this, message);
            }
        });
    }
}
