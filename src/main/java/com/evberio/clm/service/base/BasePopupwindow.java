/*
 * Base class for popups. The constructor creates a MyPopupWindow, which inflates the subclass
 * layout into layoutViews; it then sizes the window to fill the screen and passes that view to
 * initView. Showing dims the host activity's window to 0.7 alpha. Every dismissal closes the
 * keyboard, restores alpha to 1 and calls onDismis. hidePopupWindow plays a hide animation on
 * animationView() and dismisses only when that animation ends. mContext is cast to Activity, so it
 * must be one.
 */
package com.evberio.clm.service.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.listener.OnItemClickListener;
import com.evberio.clm.service.util.DisplayUtils;

/**
 * 作为弹出框的基类，真正使用时，拓展它
 * 
 */
public abstract class BasePopupwindow {
	protected Context mContext;
	protected View views;
	/**
	 * Created in the constructor, so it is non-null in every method.
	 */
	protected MyPopupWindow mPopupwindow; // 弹出框
	protected OnItemClickListener onItemClickListener;
	/**
	 * Set true by hidePopupWindow and false by showPopupWindow; it tells the animation end handler
	 * whether to dismiss.
	 */
	private boolean isHidePopupwindow = false;
	/**
	 * Assigned inside the MyPopupWindow constructor, so it is already set when initView receives
	 * it.
	 */
	protected View layoutViews;

	public abstract int getLayoutId();

	/**
	 * Called from the base constructor, before the subclass's own field initialisers have run.
	 */
	public abstract void initView(View view);

	/**
	 * Called on every animation start; it should return a view inside the inflated layout.
	 */
	public abstract View animationView();

	/**
	 * The order matters: MyPopupWindow must inflate layoutViews before initView is called with it.
	 */
	public BasePopupwindow(Context mContext, View view) {
		this.mContext = mContext;
		this.views = view; // 弹出框将要依赖的View
		// 设置弹出框的View需要的数据
		mPopupwindow = new MyPopupWindow(mContext);
		// 设置宽高
		setPopupwindowSize(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// 初始化数据
		initView(layoutViews);
	}

	/*******************************************************************************************************************************************/
	// ---------------------------区间->弹出框关闭的方式--------------------------
	/*******************************************************************************************************************************************/
	public void valuation(Object mSongMenu) {
	}

	// 点击遮罩层隐藏
	private boolean isViewClickClose = true;

	// 设置弹出框宽高
	public void setPopupwindowSize(int width, int height) {
		// Replaces the transparent ColorDrawable set in MyPopupWindow. With focus and outside
		// touch enabled, touches outside the window dismiss it, which runs the dismiss listener.
		mPopupwindow.setWidth(width);
		mPopupwindow.setHeight(height);
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupwindow.setFocusable(true);
		mPopupwindow.setOutsideTouchable(true);
	}

	/**
	 * 弹出框是否正在显示
	 */
	public boolean isShow() {
		return mPopupwindow.isShowing();

	}

	/**
	 * 弹出框对外显示
	 */
	public void show() {
		// Centres the popup over views' window with no animation, unlike showPopupWindow.
		backgroundAlpha((Activity) mContext, 0.7f);
		mPopupwindow.showAtLocation(views, Gravity.CENTER, 0, 0);
	}

	/**
	 * 弹出框对外隐藏
	 */
	public void dismiss() {
		// Dismisses at once with no animation; the dismiss listener still restores the alpha.
		mPopupwindow.dismiss();
	}

	/**
	 * 给弹出框设置焦点
	 * 
	 * @param status
	 */
	public void setFocusable(boolean status) {
		mPopupwindow.setFocusable(status);
	}

	/**
	 * 控制是否点击遮罩层关闭
	 * 
	 * @param isViewClickClose
	 */
	public void setViewClickClose(boolean isViewClickClose) {
		// Only taps on the full-screen root layoutViews are affected; clicks taken by clickable
		// children never reach it.
		this.isViewClickClose = isViewClickClose;
	}

	/**
	 * 弹出框消失出现的位置，可以重写做一些事件
	 */
	public void onDismis() {

	}

	/**
	 * 设置透明度
	 * 
	 * @param context
	 *            窗口
	 * @param bgAlpha
	 *            0-1
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {

		// Alpha applies to the whole activity window: 0.7 dims it and 1 restores it.
		// FLAG_DIM_BEHIND is added on every call and is not cleared here.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	/**
	 * For example, if the popup width is still MATCH_PARENT (-1) and the anchor is 300px wide, the
	 * x offset is abs(301/2) = 150. The y offset puts the popup 5px below the anchor.
	 */
	public void showAtBottom(View view) {
		backgroundAlpha((Activity) mContext, 0.7f);
		mPopupwindow.showAsDropDown(view,
				Math.abs((view.getWidth() - mPopupwindow.getWidth()) / 2), 5);
	}

	/*******************************************************************************************************************************************/
	// ---------------------------区间->重写PopupWindow--------------------------
	/*******************************************************************************************************************************************/
	class MyPopupWindow extends PopupWindow {
		/**
		 * Being an inner class lets it call getLayoutId and set layoutViews on the enclosing
		 * popup.
		 */
		public MyPopupWindow(final Context mContext) {
			// 添加当前布局
			layoutViews = View.inflate(mContext, getLayoutId(), null);
			setContentView(layoutViews);
			// 弹出框背景色
			ColorDrawable dw = new ColorDrawable(0);
			setBackgroundDrawable(dw);
			// The host window is dimmed to 0.7 each time the popup is shown. Dismissal
			// restores it to 1.
			update();
			// 点击遮罩层关闭
			layoutViews.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The flag is read at click time, so setViewClickClose works after
					// construction.
					if (isViewClickClose) {
						hidePopupWindow();
					}
				}
			});
			// Needing the input method and resizing for it keeps input fields in the popup above
			// the soft keyboard.
			setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// 退出时，恢复背景透明度
			setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Runs for every dismissal path: dismiss(), an outside touch, back, or the end
					// of the hide animation.
					DisplayUtils.closeKeybord(layoutViews, mContext);
					backgroundAlpha((Activity) mContext, 1f);
					onDismis();
				}
			});
		}
	}

	/**
	 * 显示弹出窗体
	 */
	public void showPopupWindow() {
		// Reset first so that the end of the show animation does not dismiss the popup.
		isHidePopupwindow = false;
		startAnimation(R.anim.anim_popup_show);
		if (mPopupwindow != null) {
			backgroundAlpha((Activity) mContext, 0.7f);
			mPopupwindow.showAtLocation(views, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 隐藏弹出窗体
	 */
	public void hidePopupWindow() {
		// Calling it again while the hide animation is running starts the animation over, because
		// the window is still showing.
		if (mPopupwindow != null && mPopupwindow.isShowing()) {
			// Disabling stops overlay taps from starting another hide; the animation end enables
			// it again.
			layoutViews.setEnabled(false); // 在执行动画时设置不可用
			isHidePopupwindow = true;
			startAnimation(R.anim.anim_popup_hide);
		}
	}

	private void startAnimation(int animationId) {
		// Giving a non-clickable content view an empty listener makes it clickable, so taps on it
		// are consumed instead of reaching the close handler on layoutViews.
		if (!animationView().isClickable()) {
			// 将viewClick设置可点击，并且啥都不做
			animationView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		Animation animation = AnimationUtils.loadAnimation(mContext,
				animationId);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only hide animations lead to dismissal; the subclass hook runs before the window
				// is dismissed.
				if (isHidePopupwindow) {
					onAnimationEnds(animation);
					layoutViews.setEnabled(true); // 动画执行完成后，popupWindow可用
					if (mPopupwindow != null) {
						mPopupwindow.dismiss();
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		animationView().startAnimation(animation);
	}

	/**
	 * 为点击事件提供Item
	 * 
	 * @param onItemClickListener
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		// Stored for subclasses to call; this class never invokes it.
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 隐藏动画结束时回调，可以重写
	 * 
	 * @param animation
	 */
	public void onAnimationEnds(Animation animation) {

	}
}
