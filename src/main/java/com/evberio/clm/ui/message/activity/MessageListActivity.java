/*
 * Loads the user's messages into a list, shows a message's details in a dialog when its row is
 * tapped, and removes that row's unread dot. Reads are kept locally in mReadIds, which the adapter
 * consults when binding, so a row turns read without reloading the list. A reload clears that set
 * together with the rows, and tapping the loading layout's tips starts the load again.
 */
package com.evberio.clm.ui.message.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.message.biz.MessageBizImpl;
import com.evberio.clm.service.message.entity.Message;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ListLoadCallback;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * 我的消息: the user's notices. A tap shows the content and marks the row read.
 */
public class MessageListActivity extends PushActivity {

    private LoadingLayout mLoadingLayout;
    private MessageAdapter mAdapter;
    /** Ids read on this screen since the list was loaded. */
    private final Set<Long> mReadIds = new HashSet<>();

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        setTitleBarTitle("我的消息");
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        ListView listView = (ListView) findViewById(R.id.lv_message);
        mAdapter = new MessageAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetails(mAdapter.getItem(position));
            }
        });
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        // Hands the adapter, loading layout and empty-list text to ListLoadCallback. Its clearList
        // override also forgets local reads, so the new rows show the server's flags.
        MessageBizImpl.getInstance().getAllMessageList(1, 20, new ListLoadCallback<Message>(mAdapter, mLoadingLayout, "暂无消息") {
            @Override
            protected void clearList() {
                super.clearList();
                mReadIds.clear();
            }
        });
    }

    private void showDetails(final Message message) {
        // Sends both the message id and its content id; the tapped Message is final so onSuccess
        // can use its id and title.
        MessageBizImpl.getInstance().getMessageDetails(message.getId(), message.getContentId(), new DefaultResponseCallback<Message>() {
            @Override
            public void onSuccess(Response<Message> result) {
                Message details = result.getValues();
                // Recorded after the details arrive, so a failed request leaves the dot in place;
                // the refresh runs even if the activity is finishing.
                mReadIds.add(message.getId());
                mAdapter.notifyDataSetChanged();
                // Skips the dialog when the activity is closing, since a dialog needs a live
                // window.
                if (!isFinishing()) {
                    // Falls back to the list row's title, and shows no body, when the server
                    // returns no details.
                    new AlertDialog.Builder(MessageListActivity.this)
                            .setTitle(details == null ? message.getTitle() : details.getTitle())
                            .setMessage(details == null ? null : details.getContent())
                            .setPositiveButton(R.string.sure, null)
                            .show();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtil.showCustomToast(MessageListActivity.this, errorMsg);
            }
        });
    }

    private class MessageAdapter extends CommonAdapter<Message> {

        MessageAdapter() {
            super(MessageListActivity.this);
        }

        @Override
        protected ViewHolder onCreateView(int position, ViewGroup parent) {
            return new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false));
        }

        @Override
        protected void onBindView(int position, ViewHolder holder, Message item) {
            MessageHolder h = (MessageHolder) holder;
            h.tvTitle.setText(item.getTitle());
            h.tvTime.setText(item.getCreateDate());
            // Example: flag "N" with id 42 not yet tapped shows the dot. After a tap, 42 is in
            // mReadIds and the dot hides. A flag other than "N" hides it regardless.
            boolean unread = "N".equals(item.getIsRead()) && !mReadIds.contains(item.getId());
            h.ivUnread.setVisibility(unread ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks the row's views up once, when the row is created.
     */
    private static class MessageHolder extends ViewHolder {
        TextView tvTitle, tvTime;
        ImageView ivUnread;

        MessageHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            ivUnread = (ImageView) view.findViewById(R.id.iv_unread);
        }
    }
}
