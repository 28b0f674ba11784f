/*
 * Tabbed course list that places three CourseListFragment instances, for kinds "N", "P" and "R",
 * in a ViewPager through BaseFragmentPageAdapter, with titles from category_arrays. The pager is
 * linked to a SlidingTabLayout whose tab views come from getCustomTabView. The selected tab index
 * is saved in onSaveInstanceState and read back before the pager is set up. The title bar's right
 * menu opens search or, depending on whether the origin type is "Q" or "C", a category page.
 * initData runs before initView because the pager needs the fragment list and the adapter it
 * builds.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.ui.base.BaseFragmentPageAdapter;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.fragment.CourseListFragment;
import com.evberio.clm.ui.view.sliding.SlidingTabLayout;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表界面Activity.</br>
 * <p>
 * 可能存在的业务：</br>
 * 最新课程,课程推荐,最热课程.
 */
public class CourseCenterActivity extends BaseStyleActivity implements SlidingTabLayout.TabItemView {

    /**
     * Bundle key for the selected tab index.
     */
    private static final String KEY_CURRENT_INDEX = "current_index";
    /**
     * Intent extra key for the title-bar text, read in onInitView.
     */
    public static final String KEY_TITLE = "title";

    
    private String 				mOriginType;
    /* 当前Index */
    private int 				mCurrentIndex;

    private SlidingTabLayout    mSlidingTabLayout; 
    private ViewPager 			mCourseCenterPager;

    private FragmentManager 	mFragmentManager;
    private BaseFragmentPageAdapter mBaseFragmentPageAdapter;
    
    /* 最新课程Fragment */
    private CourseListFragment mNewCourseFragment;
    /* 推荐课程Fragment */
    private CourseListFragment mRecommendFragment;
    /* 最热课程Fragment */
    private CourseListFragment mHotFragment;

    private List<Fragment> 		mFragments;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_course_center);
        Intent intent = this.getIntent();
        setTitleBarTitle(intent.getStringExtra(KEY_TITLE));
        mOriginType = intent.getStringExtra("originType");
        // On a fresh start mCurrentIndex stays 0, the first tab.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX, 0);
        }
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        mFragments = new ArrayList<Fragment>();
       
        // The three fragments differ only in the kind code "N", "P" or "R". Their order in
        // mFragments is the tab order, paired by position with the titles from category_arrays.
        mNewCourseFragment = CourseListFragment.newInstance(-1l, "N", mOriginType);
        mRecommendFragment = CourseListFragment.newInstance(-1l, "P", mOriginType);
        mHotFragment = CourseListFragment.newInstance(-1l, "R", mOriginType);

        mFragments.add(mNewCourseFragment);
        mFragments.add(mRecommendFragment);
        mFragments.add(mHotFragment);

        mFragmentManager = getSupportFragmentManager();
        mBaseFragmentPageAdapter = new BaseFragmentPageAdapter(mFragmentManager);
        mBaseFragmentPageAdapter.setFragments(mFragments);
        mBaseFragmentPageAdapter.setTitles(getResources().getStringArray(R.array.category_arrays));
    }

    /**
     * 初始化View
     */
    public void initView() {
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.course_center_tab);
        mCourseCenterPager = (ViewPager) findViewById(R.id.course_center_vp);
        // Registers this activity as the TabItemView, whose getCustomTabView supplies each tab's
        // view.
        mSlidingTabLayout.setCustomTabItem(this);
        mSlidingTabLayout.setIndicatorHeight(2);
        Resources resources = getResources();
        mSlidingTabLayout.setBottomBorderThicknessColor(resources.getColor(R.color.line));
        mSlidingTabLayout.setSelectedIndicatorColors(resources.getColor(R.color.light_blue));
        // to prevent the slideFragment be recreate or create multiply
        mCourseCenterPager.setOffscreenPageLimit(mFragments.size());
        mCourseCenterPager.setAdapter(mBaseFragmentPageAdapter);
        mSlidingTabLayout.setViewPager(mCourseCenterPager);
        // Applied after setViewPager, so the restored index selects both the tab and the page.
        mSlidingTabLayout.setCurrentItem(mCurrentIndex);

        initRightMenu();
    }

    private View mSearchView;
    private View mClassificationView;

    private void initRightMenu() {
        this.setDisplayRightMenu(true);
        TitleBarLayout titleBarLayout = this.getTitleBarLayout();
        View rightView = View.inflate(this, R.layout.view_title_seach, null);
        mSearchView = (View) rightView.findViewById(R.id.search_view);
        mClassificationView = (View) rightView.findViewById(R.id.classification_view);
        titleBarLayout.setRightCustomView(rightView);
    }

    /**
     * 初始化事件
     */
    public void initEvent() {
    	mSearchView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CourseCenterActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
    	mClassificationView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// "Q" opens CourseAllActivity and "C" opens InsideCategoryActivity. For any other
				// origin type no target class is set on the intent.
				if("Q".equals(mOriginType)) {
					intent.setClass(CourseCenterActivity.this, CourseAllActivity.class);
				} else if ("C".equals(mOriginType)) {
					intent.setClass(CourseCenterActivity.this, InsideCategoryActivity.class);
				}
				startActivity(intent);
			}
		});
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the pager's current page at save time, because switching tabs does not update
        // mCurrentIndex.
        mCurrentIndex = mCourseCenterPager.getCurrentItem();
        if (outState != null) {
            outState.putInt(KEY_CURRENT_INDEX, mCurrentIndex);
        }
    }

	@Override
	public View getCustomTabView() {
		TextView tabView = mSlidingTabLayout.createDefaultTabView(this);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tabView.setTextColor(
                getResources().getColorStateList(R.color.course_tab_text_color_selector));
        tabView.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A weight of 1 with WRAP_CONTENT width makes the tabs share the width of the strip.
        params.weight = 1;
        tabView.setLayoutParams(params);
        return tabView;
	}
}
