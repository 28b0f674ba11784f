/*
 * Shows the top-level list of inside-course categories with pull-to-refresh, and opens a
 * category's detail screen when it is tapped. onInitView builds the views, then shows a blocking
 * dialog and fetches the list through the shared course service. The same fetch runs again on
 * pull-to-refresh and when the loading layout's tip is tapped. One callback field handles every
 * reply: it closes the dialog and stops the refresh header, then either fills the adapter or
 * switches the loading layout to an empty or failed state. Pull-up load-more is disabled, and its
 * handler does nothing.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.course.adapter.InsideCourseCategoryAdapter;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

/**
 * Desc 校内课程分类列表
 */
public class InsideCategoryActivity extends BaseStyleActivity implements XListView.IXListViewListener {
    private XListView mInsideCategoryListView;
    private LoadingLayout mLoadingLayout;
    /**
     * Created lazily on the first loadData call, so it is not yet set during setupView.
     */
    private CourseBiz mCourseBiz;
    private LoadingDialog mLoadingDialog;
    private InsideCourseCategoryAdapter mInsideCourseCategoryAdapter;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setTitleBarTitle(R.string.inside_course_category_title);
        setupView();
        initData();
    }

    private void setupView() {
        mLoadingDialog = new LoadingDialog(this);
        // The content view must be set before the findViewById lookups below, or they find
        // nothing.
        setContentView(R.layout.inside_course_category_layout);
        mInsideCategoryListView = (XListView) findViewById(R.id.xlist);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Tapping the tip after an empty or failed load retries the same request.
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadData();
            }
        });
        mInsideCategoryListView.setPullLoadEnable(false);
        // The layout stays in the loading state until the first reply hides it or replaces the
        // state.
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        mInsideCourseCategoryAdapter = new InsideCourseCategoryAdapter(this);
        mInsideCategoryListView.setAdapter(mInsideCourseCategoryAdapter);
        mInsideCategoryListView.setXListViewListener(this);
        ListViewHeaderClick listViewHeaderClick = new ListViewHeaderClick(mInsideCategoryListView);
        listViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position goes straight to the adapter. The null check skips a tap for which
                // the adapter returns no category.
                CategoryBean category = (CategoryBean) mInsideCourseCategoryAdapter.getItem(position);
                if (category != null) {
                    Intent intent = new Intent(InsideCategoryActivity.this, InsideCategoryDetailsActivity.class);
                    // The details screen reads the bean back with getSerializableExtra under this
                    // same key, so both sides must use the same key.
                    intent.putExtra("category", category);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Only the first load shows the dialog. Refresh and retry call loadData directly and rely on
     * the refresh header or the loading layout to show progress.
     */
    private void initData() {
        mLoadingDialog.show();
        loadData();
    }

    private void loadData() {
        if (mCourseBiz == null) {
            mCourseBiz = CourseBizImpl.getInstance();
        }
        // The details screen makes this same call with a category's id to get its children; here
        // the id passed is 0.
        mCourseBiz.getInsideCourseCategoryList(0L, mResponseCallback);
    }


    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Shared by every load, so a first load, a refresh and a retry all end in the same UI updates.
     */
    private ResponseCallback<List<CategoryBean>> mResponseCallback = new ResponseCallback<List<CategoryBean>>() {
        @Override
        public void onRequestFinish() {
            // Runs whether the request succeeds or fails, so neither the dialog nor the refresh
            // header is left spinning.
            mLoadingDialog.dismiss();
            mInsideCategoryListView.stopRefresh();
        }

        @Override
        public void onSuccess(Response<List<CategoryBean>> result) {
            List<CategoryBean> categoryList = result.getValues();
            mInsideCategoryListView.setRefreshTime(ListViewLoadHelper.getRefreshTime());
            if (categoryList != null && categoryList.size() > 0) {
                mLoadingLayout.hide();
                // Clearing before adding makes a refresh replace the list instead of appending
                // duplicates.
                mInsideCourseCategoryAdapter.clear();
                mInsideCourseCategoryAdapter.addAll(categoryList);
            } else {
                // A null list and an empty list are treated the same way: both show the no-content
                // state.
                mLoadingLayout.show();
                mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            mLoadingLayout.show();
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL);
            // The server's message becomes the tip text, and tapping it calls loadData again.
            mLoadingLayout.setTipsText(errorMsg);
        }
    };

}
