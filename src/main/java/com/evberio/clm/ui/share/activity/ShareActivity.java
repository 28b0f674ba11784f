/*
 * Lists shares in two tabs, received and sent, each filled with the first 20 rows from its own
 * URL. The radio group flips mReceive and reloads, and loadData records the tab at request time so
 * a late reply for the other tab is ignored. Tapping an unread received row marks it read on the
 * server and opens the course detail. The adapter reads mReceive to choose which user field to
 * show and whether to show the unread dot.
 */
package com.evberio.clm.ui.share.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ListLoadCallback;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.view.LoadingLayout;

/**
 * 分享学习: courses shared with me and courses I shared, one tab each. A tap opens the course.
 */
public class ShareActivity extends PushActivity {

    private LoadingLayout mLoadingLayout;
    private ShareAdapter mAdapter;
    /** true: 分享给我的, false: 我分享的 */
    private boolean mReceive = true;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitleBarTitle("分享学习");
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        ListView listView = (ListView) findViewById(R.id.lv_share);
        mAdapter = new ShareAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareItem item = mAdapter.getItem(position);
                // Only received rows carry a read state; the mark-read request runs in the
                // background and the course opens at once without waiting for it.
                if (mReceive && "N".equals(item.hasRead)) {
                    markRead(item);
                }
                NavigationUtils.openCourseDetail(ShareActivity.this, item.courseId, item.originType);
            }
        });
        ((RadioGroup) findViewById(R.id.rg_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_receive counts as the sent tab.
                mReceive = checkedId == R.id.rb_receive;
                loadData();
            }
        });
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retry reloads whichever tab is selected at that moment.
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // Captured so both callbacks can compare the tab they were sent for with the tab now
        // selected.
        final boolean receive = mReceive;
        // Cleared before the request so rows from the previous tab are not shown under the new tab
        // while loading.
        mAdapter.clear();
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        // Only page 1 of size 20 is requested; nothing here asks for later pages.
        new PageRequestBuilder<ShareItem>(1, 20)
                .url(receive ? RequestUrlManager.getShareToMeListUrl() : RequestUrlManager.getShareToOtherListUrl())
                .addParam("token", LoginUserUtils.getToken(this))
                .converter(new PageConverter<ShareItem>() {
                })
                .callback(new ListLoadCallback<ShareItem>(mAdapter, mLoadingLayout, "暂无分享") {
                    @Override
                    public void onSuccess(Response<PageResponse<ShareItem>> result) {
                        // A reply for the tab that is no longer shown is dropped.
                        if (receive == mReceive) {
                            super.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Errors for the outdated tab are dropped as well, so they cannot
                        // overwrite the status of the current load.
                        if (receive == mReceive) {
                            super.onFailure(errorCode, errorMsg);
                        }
                    }
                })
                .build()
                .executeAsync();
    }

    private void markRead(final ShareItem item) {
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getUpdateShareToReadUrl())
                .addParam("token", LoginUserUtils.getToken(this))
                .addParam("id", item.id)
                .converter(new BaseCallConverter<Void>() {
                })
                .callback(new DefaultResponseCallback<Void>() {
                    @Override
                    public void onSuccess(Response<Void> result) {
                        // Changed in place on the row object only on success, so the dot is hidden
                        // at the next bind after notifyDataSetChanged.
                        item.hasRead = "Y";
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .build()
                .executeAsync();
    }

    /**
     * A row of either share list.
     */
    public static class ShareItem {
        long id;
        long courseId;
        String courseName;
        String originType;
        /**
         * fromUserName is shown on the received tab and toUserNames on the sent tab.
         */
        String fromUserName;
        String toUserNames;
        String createDate;
        /** Y 已读, N 未读 */
        String hasRead;
    }

    private class ShareAdapter extends CommonAdapter<ShareItem> {

        ShareAdapter() {
            super(ShareActivity.this);
        }

        @Override
        protected ViewHolder onCreateView(int position, ViewGroup parent) {
            return new ShareHolder(LayoutInflater.from(mContext).inflate(R.layout.item_share, parent, false));
        }

        @Override
        protected void onBindView(int position, ViewHolder holder, ShareItem item) {
            ShareHolder h = (ShareHolder) holder;
            h.tvCourseName.setText(item.courseName);
            // mReceive is read at bind time; because loadData clears the adapter on each tab
            // switch, the rows shown always belong to the current tab.
            h.tvUser.setText(mReceive ? item.fromUserName : item.toUserNames);
            h.tvTime.setText(item.createDate);
            // The dot shows only for received rows whose hasRead is exactly N; sent rows never
            // show it.
            h.ivUnread.setVisibility(mReceive && "N".equals(item.hasRead) ? View.VISIBLE : View.GONE);
        }
    }

    private static class ShareHolder extends ViewHolder {
        TextView tvCourseName, tvUser, tvTime;
        ImageView ivUnread;

        ShareHolder(View view) {
            super(view);
            // Views are looked up once per inflated row and reused on every rebind.
            tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
            tvUser = (TextView) view.findViewById(R.id.tv_user);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivUnread = (ImageView) view.findViewById(R.id.iv_unread);
        }
    }
}
