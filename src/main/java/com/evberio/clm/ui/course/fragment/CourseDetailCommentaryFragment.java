/*
 * Shows a course's discussion comments as a paged list, with 20 per page, for the course id and
 * origin type taken from the fragment arguments. initData creates the list and the loading dialog
 * and then requests page 1. onRefresh restarts at page 1, and onLoadMore asks for mPageNo, which
 * each successful response advances. The adapter is built on mDiscussArr itself, so responses
 * clear and refill that same list and then call notifyDataSetChanged. Tapping the comments text
 * opens the discussion screen, and a result code of 530 from it reloads page 1 behind the loading
 * dialog.
 */
package com.evberio.clm.ui.course.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.resource.entity.DiscussOneBean;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.ui.base.BaseXListFragment;
import com.evberio.clm.ui.course.activity.DiscussActivity;
import com.evberio.clm.ui.course.adapter.CourseDetailCommentAdapter;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情fragment
 */
public class CourseDetailCommentaryFragment extends BaseXListFragment implements View.OnClickListener {
    @BindView(R.id.tv_comments)
    TextView tvComments;
    @BindView(R.id.ll_comments)
    LinearLayout llComments;

    /**
     * Next page for load-more. A first-page success resets it to 1 and then increments it, so it
     * becomes 2. Each later page raises it by one, so loading page 2 leaves it at 3.
     */
    private int mPageNo = 1;

    private CourseBiz courseBiz;
    private Dialog mLoadingDialog;
    private List<DiscussOneBean> mDiscussArr;
    private CourseDetailCommentAdapter mAdapter;
    private long mId;
    private String mOriginType;

    @Deprecated
    public void setData(CourseBean courseBean) {
    }

    /**
     * 初始化Bundle参数
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are used without a null check, so the fragment must be created with a
        // Bundle that carries "courseId" and "originType".
        Bundle arg = getArguments();

        mId = arg.getLong("courseId");
        mOriginType = arg.getString("originType");
    }

    /**
     * @return 加载布局
     */
    @Override
    public int inflateLayout() {
        return R.layout.fragment_commentary;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        // Load-more stays off until a response reports that another page exists.
        mXListView.setPullLoadEnable(false);
        initLoadingView(view);
    }

    /**
     * 初始化监听
     */
    @Override
    public void initEvent() {
        super.initEvent();
        tvComments.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        courseBiz = CourseBizImpl.getInstance();
        mDiscussArr = new ArrayList<>();
        mLoadingDialog = DialogUtil.createLoadingDialog(getContext());
        // The first load uses page 1, which replaces rather than appends.
        requestDiscussList(1);
    }

    /**
     * A pageNo of 1 means replace the list, and any other value appends to it. The page size is
     * fixed at 20.
     */
    private void requestDiscussList(final int pageNo) {
        courseBiz.getDiscussList(pageNo, 20, mId, mOriginType,
                new PageConverter.PageResponseCallback<DiscussOneBean>() {

                    @Override
                    public void onRequestFinish() {
                        // Dismisses the dialog shown by onActivityResult and ends whichever pull
                        // gesture started the request.
                        mLoadingDialog.dismiss();
                        mXListView.stopRefresh();
                        mXListView.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(Response<PageResponse<DiscussOneBean>> result) {
                        // Skips all view updates once the host activity is gone.
                        if (!isActivityDestroy(getActivity())) {
                            PageResponse<DiscussOneBean> page = result.getValues();
                            if (page != null) {
                                List<DiscussOneBean> discussArr = page.getResult();
                                if (discussArr != null) {
                                    // A first page resets both the list and the counter. If that
                                    // first page is also empty, the loading view is switched
                                    // through setViewOnloading.
                                    if (pageNo == 1) {
                                        if (discussArr.size() == 0) {
                                            setViewOnloading(1);
                                        }

                                        mPageNo = 1;
                                        mDiscussArr.clear();
                                    }
                                    mPageNo++;

                                    mDiscussArr.addAll(discussArr);

                                    // The server's hasNext flag alone decides whether
                                    // pull-to-load-more is offered.
                                    if (page.hasNext()) {
                                        mXListView.setPullLoadEnable(true);
                                    } else {
                                        mXListView.setPullLoadEnable(false);
                                    }

                                    mAdapter.notifyDataSetChanged();

                                    // The empty-comments block is shown only when the accumulated
                                    // list, not just this page, is empty.
                                    if (StringUtil.isListEmpty(mDiscussArr)) {
                                        llComments.setVisibility(View.VISIBLE);
                                    } else {
                                        llComments.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A missing page body is handled the same way as an empty first
                                // page, whatever pageNo was requested.
                                setViewOnloading(1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (!isActivityDestroy(getActivity())) {
                            setViewOnloading(3);
                        }
                    }
                });
    }

    /**
     * 初始化Adapter
     *
     * @return 返回Adapter
     */
    @Override
    public BaseAdapter initAdapter() {
        mAdapter = new CourseDetailCommentAdapter(getContext(), mDiscussArr);
        return mAdapter;
    }

    /**
     * item点击
     */
    @Override
    public AdapterView.OnItemClickListener initOnItemCLickListener() {
        // List items have no click action.
        return null;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        requestDiscussList(1);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded, as tracked by mPageNo.
        requestDiscussList(mPageNo);
    }

    /**
     * 全部评论点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent jumpIntent = new Intent(getContext(), DiscussActivity.class);
        jumpIntent.putExtra("courseId", mId);
        jumpIntent.putExtra("originType", mOriginType);
        // onActivityResult checks only the result code, not this request code.
        startActivityForResult(jumpIntent, 272);
    }

    /**
     * 评论回调页面
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 530 triggers a reload. Any other result leaves the list unchanged.
        switch (resultCode) {
            case 530:
                mLoadingDialog.show();
                requestDiscussList(1);

                break;
        }
    }
}
