/*
 * Hosts the course category page by delegating to a CourseCategoryManager built with this
 * activity's support fragment manager. The manager receives the saved bundle, supplies the content
 * view and configures the title bar, and it later gets the right-menu clicks and state saving
 * forwarded from here.
 */
package com.evberio.clm.ui.course.activity;

import android.os.Bundle;
import android.view.View;

import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.CourseCategoryManager;

/**
 * 课程选修页
 */
public class CourseCategoryActivity extends BaseStyleActivity {

	private CourseCategoryManager mCourseCategoryManager;

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);

		mCourseCategoryManager = new CourseCategoryManager(this,
				getSupportFragmentManager());

		mCourseCategoryManager.onCreate(savedInstanceState);

		// The content view comes from the manager, after its onCreate has received the saved
		// state.
		View contentView = mCourseCategoryManager.loadCategoryView();
		this.setContentView(contentView);
		// Runs after setContentView, so the title bar is set up on the view already shown.
		mCourseCategoryManager.setCategoryTitleBar(getTitleBarLayout());
	}

	@Override
	public void onRightMenuClick(View view) {
		super.onRightMenuClick(view);
		mCourseCategoryManager.onRightMenuClick(view);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mCourseCategoryManager.onSaveInstanceState(outState);
	}
}
