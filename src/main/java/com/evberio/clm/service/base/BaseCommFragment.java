package com.evberio.clm.service.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基类Fragment，与BaseCommActivity对应
 */
public abstract class BaseCommFragment extends Fragment {
	protected View layoutView;
	protected Context mContext;

	protected int pageNumber = 1;
	protected int pageSize = 12;
	/**
	 * 下拉刷新到最后一页时，不再拉取
	 */
	protected boolean isNextPage = true;
	/**
	 * 是否是上拉加载更多
	 */
	protected boolean isLoadMore = false;

	public abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutView = inflater.inflate(getLayoutId(), container, false);
		initView();
		initData();
		initEvent();
		// The pager may have made this page visible before its view existed.
		if (getUserVisibleHint()) {
			onFragmentVisible();
		}
		return layoutView;
	}

	/**
	 * Subclasses call this first, so mContext is the host activity from here on.
	 */
	public void initView() {
		mContext = getActivity();
	}

	public void initData() {
	}

	public void initEvent() {
	}

	/**
	 * Pagers report visibility here; the hooks run only once the view exists.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (layoutView == null) {
			return;
		}
		if (isVisibleToUser) {
			onFragmentVisible();
		} else {
			onFragmentHide();
		}
	}

	protected void onFragmentVisible() {
	}

	protected void onFragmentHide() {
	}

	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		startActivity(intent);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
