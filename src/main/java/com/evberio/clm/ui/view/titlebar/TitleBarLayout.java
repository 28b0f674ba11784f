/*
 * A reusable title bar that, once inflated from XML, looks up its status area, its left back
 * button, its centre title with a progress bar, its right menu and its bottom line, then lets
 * callers show, hide, restyle or replace each region. The left and right containers can be filled
 * with custom content, and the built-in back layout and right menu are put back when they are
 * shown again. Clicks on the back layout and the right menu both arrive at onClick, which forwards
 * them to a single TitleBarListener if one is set.
 */
package com.evberio.clm.ui.view.titlebar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.ui.view.MenuItemView;

/**
 * 自定义标题栏
 */
public class TitleBarLayout extends RelativeLayout implements View.OnClickListener {
	/** 状态栏内容，可以自定义颜色 */
	private View mStatusContent;
	/** 左侧容器 */
	private FrameLayout mCommonLeftLayout;
	/** 左侧的返回按钮 */
	private RelativeLayout mCommonBackLayout;
	/** 左侧的返回按钮图标 */
	private ImageView mCommonIvBackView;
	/** 左侧的返回文字 */
	private TextView mCommonTvBackView;
	/** 中间自定义容器 */
	private FrameLayout mCenterContentLayout;
	/** 中间标题布局 */
	private RelativeLayout mTitleLayout;
	/** 中间的标题文字 */
	private MenuItemView mTitleView;
	/** 加载进度条 */
	private ProgressBar mProgressBar;
	/** 右侧自定义容器 */
	private LinearLayout mCommonRightLayout;
	/** 右侧的菜单文字 */
	private MenuItemView mRightMenuView;
	/** 上下文 */
	private Context mContext;
	private View mBottomLine;
	/** 标题栏监听器 */
	private TitleBarListener mTitleBarListener;

	/**
	 * Only the framework's inflater calls onFinishInflate, so a bar built with this constructor
	 * leaves every child field null and its setters would throw.
	 */
	public TitleBarLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	public TitleBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

	}

	/**
	 * Child views exist only after inflation, so every view field is looked up here and any setter
	 * called earlier meets null fields. Most lookups are cast, so a layout whose ids point at
	 * other view types fails here with ClassCastException.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mStatusContent = findViewById(R.id.status_content);
		setupLeftView();
		setupTitleView();
		setupRightView();
		mBottomLine = findViewById(R.id.title_bottom_line);
	}

	private void setupLeftView() {
		mCommonLeftLayout = (FrameLayout) findViewById(R.id.common_left_layout);
		mCommonBackLayout = (RelativeLayout) findViewById(R.id.common_back_layout);
		mCommonIvBackView = (ImageView) findViewById(R.id.common_iv_back_view);
		mCommonTvBackView = (TextView) findViewById(R.id.common_tv_back_view);
		// Registers this bar as the back layout's click listener, and onClick then routes the
		// click by view id.
		mCommonBackLayout.setOnClickListener(this);
	}

	private void setupTitleView() {
		mCenterContentLayout = (FrameLayout) findViewById(R.id.title_center_content);
		mTitleLayout = (RelativeLayout) findViewById(R.id.common_title_layout);
		mTitleView = (MenuItemView) findViewById(R.id.common_tv_title_view);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	private void setupRightView() {
		mCommonRightLayout = (LinearLayout) findViewById(R.id.common_right_layout);
		mRightMenuView = (MenuItemView) findViewById(R.id.common_right_menu_view);
		// Only the built-in right menu gets this listener, so views placed by setRightCustomView
		// or addRightView never report through TitleBarListener.
		mRightMenuView.setOnClickListener(this);
	}

	public View getStatusContent() {
		return mStatusContent;
	}

	/**
	 * 设置状态栏和标题栏的背景颜色
	 * 
	 * @param colorId
	 */
	public void setTitleBarColor(int colorId) {
		/** 给当前标题设置颜色 */
		setBackgroundResource(colorId);
		DisplayUtils.setStatusBar(mContext);
	}

	public void setTitleBarColor(int colorId, int stateBarHeight) {
		/** 给当前标题设置颜色 */
		setBackgroundResource(colorId);
	}

	public RelativeLayout getCommonBackLayout() {
		return mCommonBackLayout;
	}

	/**
	 * 设置左侧自定义容器内容
	 * 
	 * @param layoutId
	 */
	public void setLeftCustomView(int layoutId) {
		// Clearing the container also detaches the built-in back layout, so showBackLayout later
		// sees a null parent and puts it back, which removes this custom content.
		mCommonLeftLayout.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, mCommonLeftLayout);
	}

	/**
	 * 获取中部自定义容器
	 * 
	 * @return
	 */
	public ViewGroup getCenterContentView() {
		return mCenterContentLayout;
	}

	/**
	 * 设置中部自定义容器内容
	 * 
	 * @param v
	 */
	public void setCenterContentView(View v) {
		// Replaces whatever the centre container held rather than adding to it.
		mCenterContentLayout.removeAllViews();
		mCenterContentLayout.addView(v);
	}

	/**
	 * 设置中间自定义容器内容
	 * 
	 * @param layoutId
	 */
	public void setCenterContentView(int layoutId) {
		mCenterContentLayout.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, mCenterContentLayout);
	}

	/**
	 * 设置右边自定义容器内容
	 * 
	 * @param v
	 */
	public void setRightCustomView(View v) {
		// Defaults to wrapped width and the full height of the right container.
		setRightCustomView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void setRightCustomView(View view, LinearLayout.LayoutParams params) {
		// This also removes the built-in right menu, and setDisplayRightMenuView(true) later
		// re-attaches it and clears these views again.
		mCommonRightLayout.removeAllViews();
		mCommonRightLayout.addView(view, params);
	}

	/**
	 * 设置右边自定义容器内容
	 * 
	 * @param layoutId
	 */
	public void setRightCustomView(int layoutId) {
		mCommonRightLayout.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, mCommonRightLayout);
	}

	/**
	 * 添加右边自定义容器内容
	 * 
	 * @param view
	 */
	public void addRightView(View view) {
		// Inserts at index 0 without clearing, so each call puts the new view before those already
		// there; adding A and then B gives B, A.
		mCommonRightLayout.addView(view, 0);
	}

	/**
	 * 设置显示返回按钮
	 * 
	 * @param isDisplay
	 */
	public void setDisplayBackView(boolean isDisplay) {
		if (isDisplay) {
			showBackLayout();
		} else {
			// Only hides the back layout, which stays attached and keeps its place in the left
			// container.
			mCommonBackLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置显示返回文字
	 * 
	 * @param isDisplay
	 */
	public void setDisplayBackText(boolean isDisplay) {
		if (isDisplay) {
			// Showing the text also makes the whole back layout visible, while hiding the text
			// leaves the layout and the icon as they were.
			showBackLayout();
			mCommonTvBackView.setVisibility(View.VISIBLE);
		} else {
			mCommonTvBackView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置显示返回图标
	 * 
	 * @param isDisplay
	 */
	public void setDisplayBackIcon(boolean isDisplay) {
		if (isDisplay) {
			showBackLayout();
			mCommonIvBackView.setVisibility(View.VISIBLE);
		} else {
			mCommonIvBackView.setVisibility(View.GONE);
		}
	}

	private void showBackLayout() {
		// A null parent means setLeftCustomView cleared the left container, so the custom content
		// is removed and the back layout becomes its only child again.
		if (null == mCommonBackLayout.getParent()) {
			mCommonLeftLayout.removeAllViews();
			mCommonLeftLayout.addView(mCommonBackLayout);
		}
		mCommonBackLayout.setVisibility(View.VISIBLE);
	}

	public void setDisplayTitleView(boolean isDisplay) {
		if (isDisplay) {
			mTitleView.setVisibility(View.VISIBLE);
		} else {
			mTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置显示ProgressBar
	 * 
	 * @param isDisplay
	 */
	public void setDisplayProgressBar(boolean isDisplay) {
		if (isDisplay) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置显示右侧的菜单
	 * 
	 * @param isDisplay
	 */
	public void setDisplayRightMenuView(boolean isDisplay) {
		if (isDisplay) {
			// Uses the same re-attach rule as showBackLayout, so after setRightCustomView the
			// custom right views are dropped here.
			if (null == mRightMenuView.getParent()) {
				mCommonRightLayout.removeAllViews();
				mCommonRightLayout.addView(mRightMenuView);
			}
			mRightMenuView.setVisibility(View.VISIBLE);
		} else {
			mRightMenuView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题(ResId)
	 * 
	 * @param resId
	 */
	public void setTitle(int resId) {
		setTitle(getResources().getString(resId));
	}

	/**
	 * 设置标题(CharSequence)
	 * 
	 * @param charSequence
	 */
	public void setTitle(CharSequence charSequence) {
		mTitleView.setTitle(charSequence);
	}

	/**
	 * 设置标题颜色
	 * 
	 * @param colorId
	 */
	public void setTitleColor(int colorId) {
		mTitleView.setTextColor(colorId);
	}

	/**
	 * 设置回退文字颜色
	 * 
	 * @param colorId
	 */
	public void setBackTextColor(int colorId) {
		// TextView.setTextColor(int) takes a packed ARGB color, not a resource id.
		mCommonTvBackView.setTextColor(colorId);
	}

	/**
	 * 设置回退文字颜色
	 * 
	 * @param color
	 */
	public void setBackTextColor(ColorStateList color) {
		mCommonTvBackView.setTextColor(color);
	}

	/**
	 * 设置右侧菜单文字颜色
	 * 
	 * @param colorId
	 */
	public void setRightMenuTextColor(int colorId) {
		mRightMenuView.setTextColor(colorId);
	}

	/**
	 * 设置包括状态颜色的右侧菜单文字颜色
	 * 
	 * @param color
	 */
	public void setRightMenuTextColor(ColorStateList color) {
		mRightMenuView.setTextColor(color);
	}

	/**
	 * 设置回退文字(ResId)
	 * 
	 * @param resId
	 */
	public void setBackText(int resId) {
		setBackText(getResources().getString(resId));
	}

	/**
	 * 设置回退文字(CharSequence)
	 * 
	 * @param charSequence
	 */
	public void setBackText(CharSequence charSequence) {
		mCommonTvBackView.setText(charSequence);
	}

	/**
	 * 设置回退图标
	 * 
	 * @param resId
	 */
	public void setBackIcon(int resId) {
		mCommonIvBackView.setImageDrawable(getResources().getDrawable(resId));
	}

	/**
	 * 设置右侧菜单文字(ResId)
	 * 
	 * @param resId
	 */
	public void setRightMenuText(int resId) {
		setRightMenuText(getResources().getString(resId));
	}

	/**
	 * 设置右侧菜单文字(CharSequence)
	 * 
	 * @param charSequence
	 */
	public void setRightMenuText(CharSequence charSequence) {
		mRightMenuView.setTitle(charSequence);
	}

	/**
	 * 设置右侧菜单图标
	 * 
	 * @param resId
	 */
	public void setRightMenuIcon(int resId) {
		setRightMenuIcon(getResources().getDrawable(resId));
	}

	/**
	 * 设置右侧菜单图标
	 * 
	 * @param drawable
	 */
	public void setRightMenuIcon(Drawable drawable) {
		mRightMenuView.setIconTop(drawable);
	}

	/**
	 * 设置右侧菜单背景
	 * 
	 * @param resId
	 */
	public void setRightMenuBackground(int resId) {
		mRightMenuView.setBackgroundDrawable(getResources().getDrawable(resId));
	}

	/**
	 * 设置标题布局参数
	 * 
	 * @param layoutParams
	 */
	public void setTitleLayoutParams(RelativeLayout.LayoutParams layoutParams) {
		// The params go to the title view itself, not to the title layout around it.
		mTitleView.setLayoutParams(layoutParams);
	}

	/**
	 * 设置标题栏监听器
	 * 
	 * @param titleBarListener
	 */
	public void setTitleBarListener(TitleBarListener titleBarListener) {
		mTitleBarListener = titleBarListener;
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void showBottomLine() {
		mBottomLine.setVisibility(View.VISIBLE);
	}

	public void hideBottomLine() {
		mBottomLine.setVisibility(View.GONE);
	}

	public void setBottomLineColor(int resid) {
		// setBackgroundColor takes an ARGB color value, so a resolved color must be passed here
		// rather than a resource id.
		mBottomLine.setBackgroundColor(resid);
	}

	/**
	 * 获取右侧菜单视图
	 * 
	 * @return 右侧菜单视图
	 */
	public View getRightMenuView() {
		return mRightMenuView;
	}

	/**
	 * 执行右侧菜单item的点击
	 */
	public void performMenuClick() {
		// performClick runs the listener set in setupRightView, which is onClick here, so this
		// reaches onRightMenuClick only when a TitleBarListener is set.
		mRightMenuView.performClick();
	}

	public interface TitleBarListener {

		/**
		 * 点击了返回菜单栏
		 */
		public void onBackClick(View v);

		/**
		 * 点击了右边菜单栏
		 */
		public void onRightMenuClick(View v);
	}

	@Override
	public void onClick(View v) {
		// With no listener both clicks are ignored, and the ids of the back layout and the right
		// menu decide which callback runs.
		if (null != mTitleBarListener) {
			switch (v.getId()) {
			case R.id.common_back_layout:
				mTitleBarListener.onBackClick(v);
				break;
			case R.id.common_right_menu_view:
				mTitleBarListener.onRightMenuClick(v);
				break;
			default:
				break;
			}
		}
	}

}
