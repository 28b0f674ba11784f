/*
 * Lists inside courses ten per page, with pull-to-refresh and load-more, and opens a course's
 * detail screen on tap. BaseXListActivity supplies the list view and asks this class for its
 * layout, views, data, adapter and click listener. The adapter wraps mCourseArr, so new pages
 * appear by changing that list and notifying the adapter. getInsideCourseList is shared by the
 * first load and refresh (both ask for page 1) and by load-more, which asks for mPageNo. mPageNo
 * holds the next page to request.
 */
package com.evberio.clm.ui.course.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseXListActivity;
import com.evberio.clm.ui.course.adapter.CourseAdapter;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 校内课程列表页面
 */
public class InsideCourseActivity extends BaseXListActivity {
    private List<CourseBean> mCourseArr;
    private CourseAdapter mAdapter;
    /**
     * The next page to request. Each successful reply advances it, and a page-1 reply resets it
     * first.
     */
    private int mPageNo = 1;
    private CourseBiz courseBiz;
    private Dialog mLoadingDialog;

    @Override
    public int inflateLayout() {
        return R.layout.common_xlist_layout;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.string.inside_course);
        // Load-more stays off until a reply reports that another page exists.
        mXListView.setPullLoadEnable(false);
        // The loading layout is hidden; progress is shown by the dialog instead.
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
    }

    @Override
    public void initData() {
        courseBiz = CourseBizImpl.getInstance();
        mCourseArr = new ArrayList<CourseBean>();
        // Only the first load shows the dialog, but every request dismisses it when it finishes.
        mLoadingDialog.show();
        getInsideCourseList(1);
    }

    private void getInsideCourseList(final int pageNo) {
        // Asks for pageNo with a page size of 10.
        courseBiz.getInsideCourseList(pageNo, 10, -1L, "N", false, new PageConverter.PageResponseCallback<CourseBean>() {
            @Override
            public void onRequestFinish() {
                mLoadingDialog.dismiss();
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
            }

            @Override
            public void onSuccess(Response<PageResponse<CourseBean>> result) {
                PageResponse<CourseBean> page = result.getValues();
                if (page != null) {
                    // Example: a refresh passes 1, so mPageNo resets to 1, the list is cleared,
                    // and mPageNo becomes 2. A later load-more asks for page 2 and moves it to 3.
                    // A failure leaves mPageNo unchanged, so the next load-more asks for the same
                    // page again.
                    if (pageNo == 1) {
                        mPageNo = 1;
                        mCourseArr.clear();
                    }
                    ++mPageNo;
                    if (page.hasNext()) { //判断是否有下一页
                        mXListView.setPullLoadEnable(true);
                    } else {
                        mXListView.setPullLoadEnable(false);
                    }
                    List<CourseBean> courseArr = page.getResult();
                    // Appends the page, so load-more grows the list while a refresh starts again
                    // from the cleared list.
                    mCourseArr.addAll(courseArr);
                    mAdapter.notifyDataSetChanged();

                    // Uses the requested page number, not mPageNo, to tell a refresh apart from a
                    // load-more.
                    if (pageNo == 1) { //如果是刷新，则返回列表顶部
                        mXListView.setSelection(0);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(InsideCourseActivity.this, errorMsg);
            }
        });
    }

    @Override
    public BaseAdapter initAdapter() {
        mAdapter = new CourseAdapter(this, mCourseArr);
        return mAdapter;
    }

    @Override
    public AdapterView.OnItemClickListener initOnItemCLickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the list's header views, so the header count is subtracted
                // to index mCourseArr. With one header, tapping position 1 gives item 0.
                CourseBean courseBean = mCourseArr.get(position - mXListView.getHeaderViewsCount()); // HeadView个数
                if (courseBean != null) {
                    Intent jumpIntent = NavigationUtils.buildCourseDetailsIntent(InsideCourseActivity.this, courseBean.getId(), courseBean.getOriginType(), "C");
                    // Besides the id-based intent, the whole bean is passed along under the key
                    // "className".
                    jumpIntent.putExtra("className", courseBean);
                    jumpIntent.putExtra("bottomStatus",-1);
                    startActivity(jumpIntent);
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 and clears the old rows when its reply arrives.
        getInsideCourseList(1);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one that loaded successfully.
        getInsideCourseList(mPageNo);
    }

}
