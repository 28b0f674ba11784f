/*
 * Base activity that sets a shared frame layout and inflates each subclass's getLayoutId() layout
 * into its rl_layout container. onCreate then runs initView, initData and initEvent in that order.
 * Subclasses build the shared title bar with setTitleBar, and the later title setters use the
 * views it looks up. It also provides a lazily created progress dialog, paging fields, activity
 * launch helpers and a Handler hook. On destroy it undoes the status bar change, cancels OkGo
 * requests tagged with this context and clears the static container reference.
 */
package com.evberio.clm.service.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.util.DisplayUtils;

import java.lang.ref.WeakReference;

/**
 * 基类，可以加入常用的方法，便于Activity使用
 * 
 */
public abstract class BaseCommActivity extends AppCompatActivity {
	/**
	 * Subclass content view, inflated in initView and sized to fill rlLayout.
	 */
	protected View layoutView;
	protected TextView tvTitle, tvLeftText, tvRightText;
	public Context mContext;
	protected RelativeLayout rlTitle;
	/**
	 * Stays 0 until getTitleHeight has been called and a layout pass has run.
	 */
	protected int titleHeight;// 标题高度
	/**
	 * Bundle passed to onCreate, kept for subclasses; it is null on a fresh launch.
	 */
	protected Bundle savedInstanceState;
	// 进度条
	private ProgressDialog progressDialog;
	/**
	 * Looked up only when setTitleBar is called with the title bar visible.
	 */
	protected ProgressBar pbLoad;

	/**
	 * Page numbers start at 1 with 12 items per page; subclasses drive the paging fields below.
	 */
	protected int pageNumber = 1;
	protected int pageSize = 12;

	/**
	 * 下一页的页码
	 */
	protected int tempPageNumber;
	/**
	 * 是否是上拉加载更多
	 */
	protected boolean isLoadMore = false;
	/**
	 * 下拉刷新到最后一页时，不再拉取
	 */
	protected boolean isNextPage = true;
	/**
	 * true表示第一次进入初始化
	 */
	protected boolean isInstance = true;
	protected FrameLayout flLeftBack, flRightGo;
	private LinearLayout llLayout;
	private View vLine;

	/**
	 * 加载Fragment之类的layout
	 */
	public static RelativeLayout rlLayout;

	/**
	 * Every message it receives goes to the enclosing activity's handleMessages, which does
	 * nothing unless a subclass overrides it.
	 */
	public class MyHandler extends Handler {
		WeakReference<Activity> mActivityReference;

		public MyHandler(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			handleMessages(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before the init hooks run so that they can read it.
		this.savedInstanceState = savedInstanceState;
		// Must come before initView, which looks up rl_layout and the title views inside this
		// shared layout.
		setContentView(R.layout.activity_base); // 作为共同的View
		initView();
		initData();
		initEvent();
	}

	/*******************************************************************************************************************************************/
	// -------------------------Abstract--------------------------------
	/*******************************************************************************************************************************************/
	public abstract int getLayoutId();

	/*******************************************************************************************************************************************/
	// -------------------------区间->初始化--------------------------------
	/*******************************************************************************************************************************************/
	public void initView() {
		// mContext is first assigned here, so showDialog and the startActivity helpers depend on
		// initView having run.
		mContext = this;
		// 透明化状态栏
		DisplayUtils.setStatusBar(this);
		// rlLayout is static, so it holds the container of the most recently initialised activity
		// until an onDestroy clears it.
		rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// With a null root, the layout_ attributes on the XML root are not applied, so explicit
		// MATCH_PARENT params are set next.
		layoutView = View.inflate(mContext, getLayoutId(), null);
		layoutView.setLayoutParams(rp);
		rlLayout.addView(layoutView);
	}

	/**
	 * 显示Dialog
	 * 
	 * @param message
	 */
	protected void showDialog(String message) {
		// Created once and then reused; the dismiss listener is attached only at creation, so
		// later calls only change the message and show it again.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Runs on every dismissal, whether it comes from hideDialog or from the dialog
					// being cancelled.
					onDismissDialog();
				}
			});
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/** 隐藏Dialog **/
	protected void hideDialog() {
		// Does nothing if showDialog has never been called.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/** Dialog销毁监听 **/
	protected void onDismissDialog() {
		
	}

	// 初始化数据
	public void initData() {

	}

	// 初始化事件
	public void initEvent() {

	}

	/*******************************************************************************************************************************************/
	// -------------------------区间->数据操作区，应对值的处理--------------------------------
	/*******************************************************************************************************************************************/
	/**
	 * 统一标题的设置
	 * 
	 * @param isHideTitleBar
	 *            是否隐藏标题
	 * @param titleText
	 *            标题的文字
	 * @param leftText
	 *            左边的文字
	 * @param rightText
	 *            右边的文字
	 * @param leftDrawable
	 *            左边的图片
	 * @param rightDrawable
	 *            右边的图片
	 * @param rightOnClickListener
	 *            右边点击时触发的监听器
	 */
	protected void setTitleBar(boolean isHideTitleBar, String titleText,
			String leftText, String rightText, int leftDrawable,
			int rightDrawable, View.OnClickListener rightOnClickListener) {
		// rl_title is looked up on every call. On the hidden path only it and v_line are touched,
		// so tvTitle, tvLeftText, tvRightText and pbLoad stay null. Setters that use them need the
		// visible path first.
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		if (isHideTitleBar) {
			rlTitle.setVisibility(View.GONE);
			vLine = (View) findViewById(R.id.v_line);
			vLine.setVisibility(View.GONE);
		} else {
			pbLoad = (ProgressBar) findViewById(R.id.pb_load);
			if (titleText != null) {
				tvTitle = (TextView) findViewById(R.id.tv_title);
				tvTitle.setText(titleText);
			}
			// tvLeftText is fetched only when there is text or an icon; with neither, it stays
			// null.
			if (leftDrawable != 0 || leftText != null) {
				tvLeftText = (TextView) findViewById(R.id.tv_left_text);
			}
			Drawable drawableLeft = null;
			// There are three cases. With an icon and text, the icon sits left of the text with
			// 12px padding and the background is cleared. With text only, the view wraps its
			// width, fills its height and gets 30px side margins. With an icon only, the icon
			// becomes the background. For example, leftDrawable 0 with leftText "back" takes the
			// second branch.
			if (leftDrawable != 0 && leftText != null) {
				// setCompoundDrawables draws only drawables that already have bounds, so the
				// bounds are set to the minimum size first.
				drawableLeft = getResources().getDrawable(leftDrawable);
				drawableLeft.setBounds(0, 0,
						drawableLeft.getMinimumWidth(),
						drawableLeft.getMinimumHeight());
				tvLeftText.setCompoundDrawables(drawableLeft, null, null, null);
				tvLeftText.setCompoundDrawablePadding(12);
				tvLeftText.setGravity(Gravity.CENTER);
				tvLeftText.setText(leftText);
				tvLeftText.setBackgroundResource(0); // 清除背景图片
			} else if (leftText != null) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.MATCH_PARENT);

				lp.leftMargin = 30;
				lp.rightMargin = 30;
				tvLeftText.setGravity(Gravity.CENTER);
				tvLeftText.setLayoutParams(lp);
				tvLeftText.setText(leftText);
				tvLeftText.setBackgroundResource(0); // 清除背景图片
			} else if (leftDrawable != 0) {
				tvLeftText.setBackground(getResources().getDrawable(
						leftDrawable));
			}

			if (rightDrawable != 0 || rightText != null) {
				tvRightText = (TextView) findViewById(R.id.tv_right_text);
			}

			// Same three cases on the right, in a different order. Text plus icon puts the icon
			// left of the text with 3px padding. Text only just sets the text. An icon alone
			// becomes a wrap-size background, vertically centred, with a 30px right margin.
			if (rightText != null && rightDrawable != 0) {
				Drawable drawable = getResources().getDrawable(rightDrawable);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				tvRightText.setCompoundDrawables(drawable, null, null, null);
				tvRightText.setCompoundDrawablePadding(3);
				tvRightText.setText(rightText);
			} else if (rightText != null) {
				tvRightText.setText(rightText);
			} else if (rightDrawable != 0) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);

				lp.gravity = Gravity.CENTER_VERTICAL;
				lp.rightMargin = 30;
				tvRightText.setLayoutParams(lp);
				tvRightText.setBackgroundResource(rightDrawable);
			}
			// The back area is wired whenever the bar is visible, even with no left text or icon;
			// it hides the keyboard and then finishes the activity.
			flLeftBack = (FrameLayout) findViewById(R.id.fl_left_back);
			// 左部的点击事件
			flLeftBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DisplayUtils.closeKeybord(v, mContext);
					finish();
				}
			});

			// 右部的点击事件
			if (rightOnClickListener != null) {
				flRightGo = (FrameLayout) findViewById(R.id.fl_right);
				flRightGo.setOnClickListener(rightOnClickListener);
			}
		}
	}

	/**
	 * 当Title没有图片时需要设置颜色
	 * 
	 * @param BackgroundResource
	 */
	public void setTitleBackground(int BackgroundResource) {
		// Passing 0 keeps the current background. rlTitle must already have been found by
		// setTitleBar, hideTitle or getTitleHeight.
		if (BackgroundResource != 0) {
			rlTitle.setBackgroundResource(BackgroundResource);
		}

	}

	/**
	 * 动态设置标题
	 * 
	 * @param titles
	 */
	public void setTitleText(String titles) {
		// A null title is ignored. tvTitle exists only if setTitleBar got a non-null titleText.
		if (titles != null) {
			tvTitle.setText(titles);
		}
	}

	/**
	 * 设置右边字体颜色
	 * 
	 * @param color
	 */
	public void setTextRightColor(String color) {
		if (color != null) {
			// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
			// IllegalArgumentException for an unknown colour.
			tvRightText.setTextColor(Color.parseColor(color));
		}
	}

	/**
	 * 设置右边字体颜色
	 * 
	 * @param colorId
	 */
	public void setTextRightColor(int colorId) {
		// colorId is a colour resource id, not a packed colour value.
		tvRightText.setTextColor(getResources().getColor(colorId));
	}

	/**
	 * 设置左边字体颜色
	 * 
	 * @param colorId
	 */
	public void setTextLeftColor(int colorId) {
		tvLeftText.setTextColor(getResources().getColor(colorId));
	}

	/**
	 * 设置标题字体颜色
	 * 
	 * @param colorId
	 */
	public void setTextTitleColor(int colorId) {
		tvTitle.setTextColor(getResources().getColor(colorId));
	}

	/**
	 * 设置标题右边的Drawable
	 * 
	 * @param drawableId
	 */
	public void setTitelRightDrawable(int drawableId) {
		// Puts the icon to the right of the title with 3px padding; the other compound drawable
		// slots are set to null.
		Drawable drawable = getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tvTitle.setCompoundDrawables(null, null, drawable, null);
		tvTitle.setCompoundDrawablePadding(3);
	}

	/**
	 * 设置右边的背景: 有图片和文字,必须同时设置
	 * 
	 * @param rightText
	 * @param rightDrawable
	 */
	public void setTextRightBackground(final String rightText,
			final int rightDrawable) {
		// Does nothing unless both text and icon are given. Passing a single space " " as the text
		// changes only the icon and keeps the existing text. tvRightText is looked up here if
		// setTitleBar never found it.
		if (rightText != null && rightDrawable != 0) {
			Drawable drawable = getResources().getDrawable(rightDrawable);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			if(tvRightText==null){
				tvRightText = (TextView) findViewById(R.id.tv_right_text);
			}
			tvRightText.setCompoundDrawables(drawable, null, null, null);
			tvRightText.setCompoundDrawablePadding(3);
			if (rightText != null && !" ".equals(rightText)) {
				tvRightText.setText(rightText);
			}
		}
	}

	/**
	 * 动态设置标题是否隐藏
	 * 
	 */
	protected void hideTitle() {
		// Hides only rl_title; the v_line divider stays visible, unlike setTitleBar with
		// isHideTitleBar true.
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		rlTitle.setVisibility(View.GONE);
	}

	/**
	 * 布局完成后获取标题栏高度，保存到titleHeight
	 */
	protected void getTitleHeight() {
		// The height is read on the next global layout. The listener then removes itself, so it is
		// measured once per call.
		if (rlTitle == null) {
			rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		}
		ViewTreeObserver title = rlTitle.getViewTreeObserver();
		title.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				titleHeight = rlTitle.getMeasuredHeight();
				rlTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	/*******************************************************************************************************************************************/
	// -------------------------区间->View操作区，View开关操作--------------------------------
	/*******************************************************************************************************************************************/
	public void setFunctionsForFragment(Object mListGroup) {
	}

	/*******************************************************************************************************************************************/
	// ---------------------------区间->Handle处理器--------------------------
	/*******************************************************************************************************************************************/
	protected void handleMessages(Message msg) {

	}

	/*******************************************************************************************************************************************/
	// ---------------------------区间->不同Activity之间的跳转，以及回调的区域--------------------------
	/*******************************************************************************************************************************************/

	/**
	 * 用于跳转到不同的Activity中,无需数据的传递
	 * 
	 * @param cls
	 */
	public void startActivity(Class<?> cls) {
		// Launches with no extras, using the mContext set in initView.
		Intent intent = new Intent(mContext, cls);
		startActivity(intent);
	}

	/**
	 * 用于跳转到下一个Activity,需要进行数据传递
	 * 
	 * @param cls
	 * @param bundle
	 */
	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/*******************************************************************************************************************************************/
	// -------------------------区间->生命周期--------------------------------
	/*******************************************************************************************************************************************/
	@Override
	protected void onDestroy() {
		// Teardown runs after the framework's onDestroy.
		super.onDestroy();
		// 取消透明化状态栏
		DisplayUtils.closeTransparencyStatusBar(mContext);
		// Cancels only OkGo requests whose tag is this activity's context.
		OkGo.getInstance().cancelTag(mContext);
		// The field is static, so this clears it for all instances.
		BaseCommActivity.rlLayout = null;
	}
}
