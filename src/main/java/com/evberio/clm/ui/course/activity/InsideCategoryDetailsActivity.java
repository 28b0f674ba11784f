/*
 * Shows the courses of one category passed in from the category list. They appear either as a
 * single course list or as tabs, one per child category. The CategoryBean extra supplies the id,
 * the child flag and the title before setupView picks a layout. Without children, a
 * CourseListFragment for the id goes into a FrameLayout built in code. With children, the tab
 * strip is styled and the child list is requested. The callback then builds one fragment and tab
 * title per child and binds them to the ViewPager. A failed request shows a toast with the
 * server's message.
 */
package com.evberio.clm.ui.course.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.BaseFragmentPageAdapter;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.fragment.CourseListFragment;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.sliding.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class InsideCategoryDetailsActivity extends BaseStyleActivity {
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private BaseFragmentPageAdapter mFragmentPageAdapter;
    private CourseBiz mCourseBiz;
    /**
     * Stays 0, and mHasChild stays false, when no category extra is present, so the single-list
     * branch runs with id 0.
     */
    private long mCategoryId;
    private boolean mHasChild; // 是否存在子分类
    private LoadingDialog mLoadingDialog;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // Reads the key that InsideCategoryActivity writes.
        CategoryBean category = (CategoryBean) getIntent().getSerializableExtra("category");
        if (category != null) {
            mCategoryId = category.getId();
            mHasChild = category.hasChild();
            setTitleBarTitle(category.getName());
        }
        setupView();
    }


    private void setupView() {
        // mCourseBiz and mLoadingDialog are set only in this branch, so requestChildCategory and
        // the callback are only usable when the category has children.
        if (mHasChild) {
            mCourseBiz = CourseBizImpl.getInstance();
            setContentView(R.layout.activity_inside_category_detail);
            mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab);
            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            mLoadingDialog = new LoadingDialog(this);
            mSlidingTabLayout.setCustomTabView(R.layout.sliding_tab_item_layout, R.id.tab_item_view);
            mSlidingTabLayout.setIndicatorHeight(2);
            Resources resources = getResources();
            mSlidingTabLayout.setBottomBorderThicknessColor(resources.getColor(R.color.line));
            mSlidingTabLayout.setSelectedIndicatorColors(resources.getColor(R.color.light_blue));
            requestChildCategory();
        } else {
            FrameLayout rootLayout = new FrameLayout(this);
            // The id lets the fragment transaction below find this container. It must be set
            // before the fragment is added.
            rootLayout.setId(R.id.fragment_layout);
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            setContentView(rootLayout);
            // Uses the same arguments as each tab's fragment, so a category without children shows
            // its courses just as one tab would.
            CourseListFragment fragment = CourseListFragment.newInstance(mCategoryId, "", "C");
            /*开启事务*/
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_layout, fragment);
            fragmentTransaction.commit();
        }
    }

    private void requestChildCategory() {
        mLoadingDialog.show();
        mCourseBiz.getInsideCourseCategoryList(mCategoryId, mResponseCallback);
    }

    /**
     * Titles and fragments are built in the same order, so tab i matches page i. For example,
     * children A (id 5) and B (id 7) give titles [A, B] and fragments for ids 5 and 7.
     */
    private void updateTableLayout(List<CategoryBean> categories) {
        List<CharSequence> titleArrays = new ArrayList<CharSequence>();
        List<Fragment> fragments = new ArrayList<Fragment>();
        CourseListFragment courseListFragment;
        for (CategoryBean category : categories) {
            courseListFragment = CourseListFragment.newInstance(category.getId(), "", "C");
            titleArrays.add(category.getName());
            fragments.add(courseListFragment);
        }
        if (mFragmentPageAdapter == null) {
            mFragmentPageAdapter = new BaseFragmentPageAdapter(getSupportFragmentManager(), titleArrays, fragments);
        }
        mViewPager.setAdapter(mFragmentPageAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }


    private ResponseCallback<List<CategoryBean>> mResponseCallback = new ResponseCallback<List<CategoryBean>>() {
        @Override
        public void onRequestFinish() {
            // Called after both success and failure, so the dialog opened in requestChildCategory
            // always closes.
            mLoadingDialog.dismiss();
        }

        @Override
        public void onSuccess(Response<List<CategoryBean>> object) {
            List<CategoryBean> categoryList = object.getValues();
            if (categoryList != null && categoryList.size() > 0) {
                ViewUtils.showView(mSlidingTabLayout);
                updateTableLayout(categoryList);
            }else {
                // With no children returned, the tab strip is hidden and the pager never gets an
                // adapter, so the screen stays blank.
                ViewUtils.hideView(mSlidingTabLayout);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // Only a toast is shown. There is no retry path on this screen.
            ToastUtil.showCustomToast(InsideCategoryDetailsActivity.this, errorMsg);
        }
    };
}
