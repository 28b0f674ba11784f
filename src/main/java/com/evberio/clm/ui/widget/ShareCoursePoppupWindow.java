/*
 * A small popup that offers share, note and like actions for a course, built on BasePopupwindow
 * with the layout that getLayoutId returns. Each tap closes the popup and reports an action index
 * to an OnItemClickListener, and valuation sets the like button's text, color and icon from a
 * CourseGiveALikeStateDataBean.
 */
package com.evberio.clm.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.bean.course.CourseGiveALikeStateDataBean;
import com.evberio.clm.listener.OnItemClickListener;
import com.evberio.clm.service.base.BasePopupwindow;
import com.evberio.clm.service.util.DisplayUtils;

/**
 * 分享课件的弹窗
 * 
 */
public class ShareCoursePoppupWindow extends BasePopupwindow implements View.OnClickListener {
	/** 分享 */
	private TextView tvShare;
	/** 笔记*/
	private TextView tvNote;
	/** 点赞 */
	private TextView tvLike;
	public OnItemClickListener onItemClickListener;
	private CourseGiveALikeStateDataBean aLikeStateDataBean;

	public ShareCoursePoppupWindow(Context mContext, View views) {
		super(mContext, views);
	}

	@Override
	public void initView(View layoutViews) {
		tvShare = (TextView) layoutViews.findViewById(R.id.tv_share);
		tvNote = (TextView) layoutViews.findViewById(R.id.tv_note);
		tvLike = (TextView) layoutViews.findViewById(R.id.tv_like);
		tvShare.setOnClickListener(this);
		tvNote.setOnClickListener(this);
		tvLike.setOnClickListener(this);
		// Fixes the popup width at 67dp converted to pixels, and the height wraps its content.
		setPopupwindowSize(DisplayUtils.dip2px(mContext, 67.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getLayoutId() {
		return R.layout.popupwindow_share_course;
	}

	@Override
	public View animationView() {
		return tvShare;
	}

	@Override
	public void onClick(View v) {
		// Dismisses before dispatching, so the popup closes even when no listener is set.
		dismiss();
		switch (v.getId()) {
		// The action index is the second argument, with share 0, note 1 and like 2, while the
		// other arguments are always null and 0.
		case R.id.tv_like:
			if (null != onItemClickListener) {
				onItemClickListener.onItemClick(null, 2, 0);
			}
			break;
		case R.id.tv_share:
			if (null != onItemClickListener) {
				onItemClickListener.onItemClick(null, 0, 0);
			}
			break;
		case R.id.tv_note:
			if (null != onItemClickListener) {
				onItemClickListener.onItemClick(null, 1, 0);
			}
			break;
		default:
			break;
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void valuation(Object data) {
		super.valuation(data);
		// Data that is not this bean fails here with ClassCastException, and null passes the cast
		// but makes setLikeState throw NullPointerException.
		aLikeStateDataBean = (CourseGiveALikeStateDataBean) data;
		setLikeState();
	}

	/**
	 * 设置点赞状态
	 */
	private void setLikeState() {
		Drawable drawable = null;
		int imgLikeId = R.mipmap.icon_like;
		// Only the value "-1" counts as not liked, and any other value, null included, shows the
		// liked text, color and icon.
		if ("-1".equals(aLikeStateDataBean.getValues())) {
			tvLike.setTextColor(Color.parseColor("#ffffff"));
			tvLike.setText("点赞");
		} else {
			tvLike.setTextColor(Color.parseColor("#ffff8f41"));
			tvLike.setText("已赞");
			imgLikeId = R.mipmap.icon_has_like;
		}
		drawable = mContext.getResources().getDrawable(imgLikeId);
		// setCompoundDrawables draws a drawable using its own bounds, so the bounds are first set
		// to its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvLike.setCompoundDrawables(drawable, null, null, null);
		tvLike.setGravity(Gravity.CENTER_VERTICAL);

	}

}
