/*
 * Shows the topics of one learning group and opens a topic's detail on a tap. The group id is read
 * by getIdExtra, which accepts it either as a number from GroupFragment or as text from a push.
 * That id is sent with every list load, and the same helper is reused by TopicsDetailActivity for
 * its "threadId". One request per load fills the adapter through ListLoadCallback, which also
 * drives the loading layout and its retry tip.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.group.entity.TopicBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ListLoadCallback;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.view.LoadingLayout;

/**
 * The topics of one group ("groupId"). Also opened by a T_L push, whose data may carry the id as
 * text.
 */
public class GroupTopicActivity extends PushActivity {

    private LoadingLayout mLoadingLayout;
    private TopicAdapter mAdapter;
    private long mGroupId;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_group_topic);
        String groupName = getIntent().getStringExtra("groupName");
        // A push carries no "groupName", so the title falls back to the generic label.
        setTitleBarTitle(TextUtils.isEmpty(groupName) ? "小组话题" : groupName);
        // An absent "groupId" gives 0, and that 0 is still sent to the server.
        mGroupId = getIdExtra(getIntent(), "groupId");
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        ListView listView = (ListView) findViewById(R.id.lv_topic);
        mAdapter = new TopicAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupTopicActivity.this, TopicsDetailActivity.class);
                // The group id travels along with the thread id, though the detail screen shown
                // here reads only "threadId".
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("threadId", mAdapter.getItem(position).id);
                startActivity(intent);
            }
        });
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadData();
            }
        });
        // Loading starts from onInitView, after the adapter and retry handler are set up.
        loadData();
    }

    /**
     * Reads an id put as a number or as numeric text; 0 when absent.
     */
    static long getIdExtra(Intent intent, String key) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        // String.valueOf turns both forms into text before parsing: a long 42 and the text "42"
        // both give 42. A value that is not numeric text throws NumberFormatException.
        return value == null ? 0 : Long.parseLong(String.valueOf(value));
    }

    private void loadData() {
        // Unlike GroupFragment, the spinner shows on every load, including retries over existing
        // rows.
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        new PageRequestBuilder<TopicItem>(1, 20)
                .url(RequestUrlManager.getTopicListUrl())
                .addParam("token", LoginUserUtils.getToken(this))
                .addParam("groupId", mGroupId)
                .converter(new PageConverter<TopicItem>() {
                })
                .callback(new ListLoadCallback<TopicItem>(mAdapter, mLoadingLayout, "暂无话题"))
                .build()
                .executeAsync();
    }

    /**
     * A topic of the list and of the detail page; images and courses are read through TopicBean.
     */
    public static class TopicItem extends TopicBean {
        long id;
        long userId;
        String title;
        String content;
        String userName;
        String photoPath;
        String createDate;
        int replyCount;
    }

    private class TopicAdapter extends CommonAdapter<TopicItem> {

        TopicAdapter() {
            super(GroupTopicActivity.this);
        }

        @Override
        protected ViewHolder onCreateView(int position, ViewGroup parent) {
            return new TopicHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic, parent, false));
        }

        @Override
        protected void onBindView(int position, ViewHolder holder, TopicItem item) {
            TopicHolder h = (TopicHolder) holder;
            h.tvTitle.setText(item.title);
            // The title's right-hand icon is chosen per topic by LearningGroupHelper, and null
            // here would clear it.
            h.tvTitle.setCompoundDrawables(null, null, LearningGroupHelper.getTopicTitleRightIcon(mContext, item), null);
            h.tvUser.setText(item.userName);
            h.tvTime.setText(item.createDate);
            h.tvReplyCount.setText(String.valueOf(item.replyCount));
        }
    }

    private static class TopicHolder extends ViewHolder {
        TextView tvTitle, tvUser, tvTime, tvReplyCount;

        TopicHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvUser = (TextView) view.findViewById(R.id.tv_user);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvReplyCount = (TextView) view.findViewById(R.id.tv_reply_count);
        }
    }
}
