/*
 * Screen for writing and sending a feedback text. The submit button checks the trimmed input,
 * shows a loading dialog and passes the text to the app business layer, which reports back through
 * the ResponseCallback methods implemented here. The dialog and button state set in sendFeedback
 * are undone in those callbacks: onRequestFinish dismisses the dialog, onFailure makes the button
 * clickable again, and onSuccess closes the screen. Umeng analytics calls are paired with the
 * resume and pause lifecycle.
 */
package com.evberio.clm.ui.setting.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.app.biz.AppBizImpl;
import com.evberio.clm.service.app.biz.IAppBiz;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.util.EmojiUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseStyleActivity implements
		ResponseCallback<Void> {
	/**
	 * 输入最大长度
	 */
	private static final int FEEDBACK_MAX_LENGTH = 300;
	/**
	 * 意见反馈内容输入框
	 */
	private EditText mContent;
	/**
	 * 发送按钮
	 */
	private Button mSubmitBtn;
	/**
	 * AppBusiness对象
	 */
	private IAppBiz mAppBiz = AppBizImpl.getInstance();
	private Dialog dialog;

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitleBarTitle(R.string.feedback);
		mTitleBarLayout.getCommonBackLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayUtils.closeKeybord(v, FeedbackActivity.this);
				finish();
			}
		});
		init();
	}

	/**
	 * onResume方法（友盟统计）
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * onPause方法（友盟统计）
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 发送反馈
	 */
	private void sendFeedback() {
		dialog.show();
		String comments = mContent.getText().toString().trim();
		// Blocks repeat taps while the request is in flight. Only onFailure turns clicks back on,
		// since onSuccess finishes the activity.
		mSubmitBtn.setClickable(false);
		mAppBiz.sendFeedback(comments, this);
	}

	private void init() {
		dialog = DialogUtil
				.createLoadingDialog(this, getString(R.string.feedback_commit_wait_tips));
		mContent = (EditText) findViewById(R.id.moreText);
		mSubmitBtn = (Button) findViewById(R.id.sumbit_btn);
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayUtils.closeKeybord(v, FeedbackActivity.this);
				String content = mContent.getText().toString().trim();
				// Checks run in order and stop at the first match: empty, then over 300
				// characters, then emoji. A 301-character trimmed text gets the length warning
				// even if it also contains emoji.
				if (TextUtils.isEmpty(content)) {
					ToastUtils.showWarningToast(FeedbackActivity.this,
							getString(R.string.send_feedback_not_content));
				} else if (content.length() > FEEDBACK_MAX_LENGTH) {
					ToastUtils.showWarningToast(FeedbackActivity.this,
							getString(R.string.feedback_content_length_300));
				} else if (EmojiUtils.containsEmoji(content)) {
					ToastUtils.showWarningToast(FeedbackActivity.this,
							getString(R.string.input_emoji_tips));
				} else {
					// 隐藏软键盘
					SystemUiUtils.hideSoftInputFromWindow(FeedbackActivity.this, mContent);
					sendFeedback();
					MobclickAgent.onEvent(FeedbackActivity.this, "Count_Feedback");
				}
			}
		});
		
		// Half a second after setup, the input is made focusable and given focus, and the soft
		// keyboard is hidden again.
		ThreadUtils.postDelayed(new Runnable() {
			public void run() {
				// 设置输入框可以获取焦点
				mContent.setFocusable(true);
				mContent.setFocusableInTouchMode(true);
				// 请求获取焦点
				mContent.requestFocus();
				// 隐藏软键盘
				SystemUiUtils.hideSoftInputFromWindow(FeedbackActivity.this, mContent);
			}
		}, 500);
	}

	@Override
	public void onRequestFinish() {
		dialog.dismiss();
	}

	@Override
	public void onSuccess(Response<Void> result) {
		ToastUtils.showSuccessToast(FeedbackActivity.this,
				getString(R.string.feedback_commit_success));
		finish();
	}

	/**
	 * Only the button is restored here; the loading dialog is dismissed in onRequestFinish.
	 */
	@Override
	public void onFailure(int error, String msg) {
		ToastUtils.showFailToast(this, msg);
		mSubmitBtn.setClickable(true);
	}
}
