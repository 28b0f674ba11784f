/*
 * Shows one topic and its replies, with the topic id read by GroupTopicActivity.getIdExtra from
 * "threadId", so a push may give it as text. Two requests start together from onInitView, both
 * sending the same id as "topicId". loadTopic fills the header views once and only toasts on
 * failure. loadReplies fills the reply list through ListLoadCallback, which owns the loading
 * layout. The retry tip therefore reloads only the replies; a failed header load stays empty until
 * the screen is reopened.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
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
import com.evberio.clm.ui.learninggroup.LearningGroupHelper;
import com.evberio.clm.ui.learninggroup.activity.GroupTopicActivity.TopicItem;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

/**
 * One topic ("threadId") with its replies. Also opened by a T_D push.
 */
public class TopicsDetailActivity extends PushActivity {

    private ImageView mIvUserPhoto;
    private TextView mTvUser, mTvTime, mTvTitle, mTvContent, mTvPicCount;
    private LinearLayout mLlImages;
    private LoadingLayout mLoadingLayout;
    private ReplyAdapter mAdapter;
    private long mThreadId;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_topics_detail);
        setTitleBarTitle("话题详情");
        // An absent "threadId" yields 0, which is still sent in both requests.
        mThreadId = GroupTopicActivity.getIdExtra(getIntent(), "threadId");
        mIvUserPhoto = (ImageView) findViewById(R.id.iv_user_photo);
        mTvUser = (TextView) findViewById(R.id.tv_user);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvPicCount = (TextView) findViewById(R.id.tv_pic_count);
        mLlImages = (LinearLayout) findViewById(R.id.ll_images);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        ListView listView = (ListView) findViewById(R.id.lv_reply);
        mAdapter = new ReplyAdapter();
        listView.setAdapter(mAdapter);
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadReplies();
            }
        });
        // The two loads are independent and may finish in either order; neither waits for the
        // other.
        loadTopic();
        loadReplies();
    }

    private void loadTopic() {
        new CommonRequestBuilder<TopicItem>()
                .url(RequestUrlManager.getTopicDetailsUrl())
                .addParam("token", LoginUserUtils.getToken(this))
                .addParam("topicId", mThreadId)
                .converter(new BaseCallConverter<TopicItem>() {
                })
                .callback(new DefaultResponseCallback<TopicItem>() {
                    @Override
                    public void onSuccess(Response<TopicItem> result) {
                        TopicItem topic = result.getValues();
                        // A success with no values leaves the header views as they were inflated.
                        if (topic != null) {
                            showTopic(topic);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // A header failure gives only a toast; it does not touch the loading
                        // layout, which tracks the replies.
                        ToastUtil.showCustomToast(TopicsDetailActivity.this, errorMsg);
                    }
                })
                .build()
                .executeAsync();
    }

    private void showTopic(TopicItem topic) {
        // The photo is set from both the author's id and photo path by the helper.
        LearningGroupHelper.setTopicUserPhoto(this, mIvUserPhoto, topic.userId, topic.photoPath);
        mTvUser.setText(topic.userName);
        mTvTime.setText(topic.createDate);
        mTvTitle.setText(topic.title);
        mTvContent.setText(topic.content);
        // thumbnailImages comes from TopicBean; without it the image row and picture count are
        // hidden instead of left empty.
        if (topic.thumbnailImages != null) {
            // The helper lays out the topic's images into the row and fills the picture count.
            LearningGroupHelper.setTopicImages(this, mLlImages, null, topic, mTvPicCount);
        } else {
            mLlImages.setVisibility(View.GONE);
            mTvPicCount.setVisibility(View.GONE);
        }
    }

    private void loadReplies() {
        // The spinner shows on each load, including a retry from the tip.
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        // The builder is given 1 and 20 and is not asked for further pages here.
        new PageRequestBuilder<PostItem>(1, 20)
                .url(RequestUrlManager.getReplyListUrl())
                .addParam("token", LoginUserUtils.getToken(this))
                .addParam("topicId", mThreadId)
                .converter(new PageConverter<PostItem>() {
                })
                .callback(new ListLoadCallback<PostItem>(mAdapter, mLoadingLayout, "暂无回复"))
                .build()
                .executeAsync();
    }

    /**
     * A reply of the topic.
     */
    public static class PostItem {
        String userName;
        String content;
        String createDate;
    }

    private class ReplyAdapter extends CommonAdapter<PostItem> {

        ReplyAdapter() {
            super(TopicsDetailActivity.this);
        }

        @Override
        protected ViewHolder onCreateView(int position, ViewGroup parent) {
            return new ReplyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reply, parent, false));
        }

        @Override
        protected void onBindView(int position, ViewHolder holder, PostItem item) {
            ReplyHolder h = (ReplyHolder) holder;
            h.tvUser.setText(item.userName);
            h.tvTime.setText(item.createDate);
            h.tvContent.setText(item.content);
        }
    }

    private static class ReplyHolder extends ViewHolder {
        TextView tvUser, tvTime, tvContent;

        ReplyHolder(View view) {
            super(view);
            tvUser = (TextView) view.findViewById(R.id.tv_user);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
