/*
 * Shows the child categories of one selected category as a vertical list of coloured items fetched
 * through CourseBiz. loadCategory is reached when the view is created, from setCategoryId, when
 * the fragment is shown again, and when the retry tip is tapped. mIsLoading keeps only one request
 * in flight. mLoadingCategoryId records which id that request was for, so onRequestFinish can
 * reload if mCategoryId changed in the meantime. A successful response rebuilds the item views,
 * while empty or failed responses switch the LoadingLayout to a status instead. Tapping an item
 * opens the plan screen for it.
 */
package com.evberio.clm.ui.course.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.service.util.Logger;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.view.SecondLevelCategoryLayout;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.List;

public class RightCategoryFragment extends BaseFragment implements SecondLevelCategoryLayout.OnCategoryItemHandler {
    /**
     * Item colours are cycled by index. For example, index 4 gives 4 % 3 = 1, which is the second
     * colour.
     */
    private final int[] mColorArray = new int[]{
            0xFFFF7B7B,
            0xFF8895FF,
            0xFFF0B38C
    };

    private LinearLayout mCategoryLayout;
    private LoadingLayout mLoadingLayout;
    private long mCategoryId;
    private CourseBiz mCourseBiz = CourseBizImpl.getInstance();
    private ScrollView mCategoryScroll;
    /**
     * Set in loadCategory and cleared only in onRequestFinish. Load calls made while a request is
     * in flight are dropped; a category id changed meanwhile is loaded when the request finishes.
     */
    private boolean mIsLoading;
    /**
     * Id of the request currently in flight, which onRequestFinish compares with mCategoryId.
     */
    private long mLoadingCategoryId;

    private ResponseCallback<List<CategoryBean>> mCategoryResponse = new DefaultResponseCallback<List<CategoryBean>>() {

        @Override
        public void onSuccess(Response<List<CategoryBean>> result) {
            Activity activity = getActivity();
            // A null activity means the fragment is detached, so the response is ignored.
            if (activity != null) {
                List<CategoryBean> categoryList = result.getValues();
                if (categoryList != null && !categoryList.isEmpty()) {
                    int size = categoryList.size();

                    //清空旧的目录视图
                    mCategoryLayout.removeAllViews();

                    mLoadingLayout.hide();//取消加载
                    mCategoryLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < size; i++) {
                        mCategoryLayout.addView(createSecondLevelCategory(i, categoryList.get(i)));
                    }
                    //修改最后一个目录的Margin
                    View childView = mCategoryLayout.getChildAt(mCategoryLayout.getChildCount() - 1);
                    // The params are edited in place after addView. Only the last child gets the
                    // extra bottom margin, which leaves space at the end of the scroll.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childView.getLayoutParams();
                    params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.area_margin_l);
                } else {
                    // A null or empty list shows the no-content status. The category layout stays
                    // hidden from when loadCategory started.
                    mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            super.onFailure(errorCode, errorMsg);
            // Shows the failure status with retry tips. Tapping the tips calls loadCategory again.
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL);
            mLoadingLayout.setTipsText(R.string.fail_reload_tips);
        }

        @Override
        public void onRequestFinish() {
            super.onRequestFinish();
            // The flag must be cleared before the check below, or the follow-up loadCategory would
            // be dropped.
            mIsLoading = false;
            // For example, a request for id 5 is running when setCategoryId(8) arrives, and that
            // load is dropped. At finish 5 != 8, so id 8 is loaded now.
            if (mLoadingCategoryId != mCategoryId && getActivity() != null) {
                loadCategory();
            }
        }
    };

    /**
     * 初始化Bundle参数
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(getString(R.string.log_class), getClass().toString());
        Bundle arg = getArguments();
        // Arguments are optional. Without them the category id stays 0.
        if (arg != null) {
            mCategoryId = arg.getLong("categoryId");
        }
    }

    /**
     * 初始化View
     *
     * @param inflater           加载器
     * @param container          容器
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.right_category_fragment, null);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        mCategoryLayout = (LinearLayout) view.findViewById(R.id.second_level_category_content);
        mCategoryScroll = (ScrollView) view.findViewById(R.id.category_scroll);

        //点击提示重新加载
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadCategory();
            }
        });
        // Starts the first load only after the scroll, layout and loading views are found, since
        // loadCategory uses all three.
        loadCategory();
        return view;
    }


    /**
     * 加载子级目录
     *
     * @param categoryId 目录id
     */
    public void setCategoryId(long categoryId) {
        this.mCategoryId = categoryId;
        loadCategory();
    }

    /**
     * 加载子级目录
     */
    private void loadCategory() {
        if (!mIsLoading) {
            // Scrolls back to the top and hides the old items while the new id loads.
            mCategoryScroll.fullScroll(ScrollView.FOCUS_UP);

            mCategoryLayout.setVisibility(View.GONE);
            mLoadingLayout.show();
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
            mIsLoading = true;
            mLoadingCategoryId = mCategoryId;

            // The category id is sent as a string.
            mCourseBiz.getSecondLevelCategory(mCategoryId + "", mCategoryResponse);
        }
    }

    /**
     * 创建二级(子)目录Item
     *
     * @param index    索引
     * @param category 目录
     * @return SecondLevelCategoryLayout
     */
    private SecondLevelCategoryLayout createSecondLevelCategory(int index, CategoryBean category) {
        // Inflated with attachToRoot false. The caller attaches the item with addView.
        SecondLevelCategoryLayout secondLevelCategoryLayout = (SecondLevelCategoryLayout) inflater.inflate(R.layout.second_levelcategory_layout, mCategoryLayout, false);
        secondLevelCategoryLayout.setCategory(category);
        secondLevelCategoryLayout.setDoColor(getItemDoColor(index));
        secondLevelCategoryLayout.setOnCategoryItemHandler(this);
        return secondLevelCategoryLayout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible. If a request is still running, this call
        // is dropped.
        if (!hidden) {
            loadCategory();
        }
    }

    /**
     * 根据索引获取颜色
     *
     * @param index 索引
     * @return 颜色
     */
    private int getItemDoColor(int index) {
        return mColorArray[index % mColorArray.length];
    }

    /**
     * 目录点击响应事件
     *
     * @param category 被点击的目录
     */
    @Override
    public void onCategory(CategoryBean.PlanCategory category) {
        NavigationUtils.openPlanActivity(getContext(), category.id, category.originType);
    }
}
