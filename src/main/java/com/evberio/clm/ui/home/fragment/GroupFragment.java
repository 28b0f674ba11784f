/*
 * Lists the user's learning groups and opens a group's topic list on a tap. loadData sends one
 * list request with the login token, and its ListLoadCallback fills the adapter and drives the
 * loading layout. It runs on first data load, each time the fragment becomes visible, and when the
 * user taps the layout's retry tip. The spinner and error state are shown only while the list is
 * empty, so a refresh over existing data happens silently.
 */
package com.evberio.clm.ui.home.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommFragment;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ListLoadCallback;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.learninggroup.activity.GroupTopicActivity;
import com.evberio.clm.ui.view.LoadingLayout;

/**
 * 互动 tab: the learning groups of the user. A tap opens the group's topics.
 */
public class GroupFragment extends BaseCommFragment {

    private LoadingLayout mLoadingLayout;
    private GroupAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group;
    }

    @Override
    public void initView() {
        super.initView();
        mLoadingLayout = (LoadingLayout) layoutView.findViewById(R.id.loading_layout);
        ListView listView = (ListView) layoutView.findViewById(R.id.lv_group);
        mAdapter = new GroupAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's id and name become the "groupId" and "groupName" extras that
                // GroupTopicActivity reads back.
                GroupItem item = mAdapter.getItem(position);
                Intent intent = new Intent(mContext, GroupTopicActivity.class);
                intent.putExtra("groupId", item.id);
                intent.putExtra("groupName", item.name);
                startActivity(intent);
            }
        });
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // The retry tip reruns the same request.
                loadData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Reloads on every return to the tab, so the list picks up groups changed elsewhere.
        loadData();
    }

    private void loadData() {
        // The spinner appears only before the first data arrives, so a reload on revisit keeps the
        // current rows on screen.
        if (mAdapter.isEmpty()) {
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        }
        // The builder is given 1 and 20 and is never asked for another page here.
        new PageRequestBuilder<GroupItem>(1, 20)
                .url(RequestUrlManager.getGroupListUrl())
                .addParam("token", LoginUserUtils.getToken(mContext))
                .converter(new PageConverter<GroupItem>() {
                })
                .callback(new ListLoadCallback<GroupItem>(mAdapter, mLoadingLayout, "暂无小组") {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // A failed refresh leaves filled rows in place without an error; only an
                        // empty list gets the failure state from the base callback.
                        if (mAdapter.isEmpty()) {
                            super.onFailure(errorCode, errorMsg);
                        }
                    }
                })
                .build()
                .executeAsync();
    }

    /**
     * A learning group.
     */
    public static class GroupItem {
        long id;
        String name;
        int memberCount;
    }

    private class GroupAdapter extends CommonAdapter<GroupItem> {

        GroupAdapter() {
            super(GroupFragment.this.mContext);
        }

        @Override
        protected ViewHolder onCreateView(int position, ViewGroup parent) {
            return new GroupHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group, parent, false));
        }

        @Override
        protected void onBindView(int position, ViewHolder holder, GroupItem item) {
            GroupHolder h = (GroupHolder) holder;
            h.tvGroupName.setText(item.name);
            // The member count is shown through LearningGroupHelper rather than set as plain text
            // here.
            LearningGroupHelper.setGroupMemberCount(mContext, h.tvMemberCount, item.memberCount);
        }
    }

    private static class GroupHolder extends ViewHolder {
        TextView tvGroupName, tvMemberCount;

        GroupHolder(View view) {
            super(view);
            tvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
            tvMemberCount = (TextView) view.findViewById(R.id.tv_member_count);
        }
    }
}
