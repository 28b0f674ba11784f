/*
 * Lists live records in pages given to one request, and opens a record's playback address in a web
 * page on a tap. loadData runs on first data load and from the loading layout's retry tip. It
 * shows the spinner, then hands results to ListLoadCallback, which fills the adapter or shows the
 * empty text or error. A record with no playback address gets a toast instead of opening a page.
 */
package com.evberio.clm.ui.livepoly.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ListLoadCallback;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

/**
 * 直播任务: the live records of the company. A tap opens the replay address in the web page.
 */
public class PolyChannelListActivity extends BaseCommActivity {

    private LoadingLayout mLoadingLayout;
    private LiveAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_poly_channel_list;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "直播任务", null, null, 0, 0, null);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        ListView listView = (ListView) findViewById(R.id.lv_live);
        mAdapter = new LiveAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveItem item = mAdapter.getItem(position);
                // Empty covers both a missing and a blank address; the user gets a toast rather
                // than an empty web page.
                if (TextUtils.isEmpty(item.playUrl)) {
                    ToastUtil.showCustomToast(mContext, "暂无回看地址");
                } else {
                    // The record's title becomes the web page's title.
                    NavigationUtils.startWebViewActivity(mContext, item.title, 0, item.playUrl);
                }
            }
        });
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    private void loadData() {
        // The spinner shows on every load, including retries over existing rows.
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        // The builder is given 1 and 20 and is not asked for further pages here.
        new PageRequestBuilder<LiveItem>(1, 20)
                .url(RequestUrlManager.getLiveRecordUrl())
                .addParam("token", LoginUserUtils.getToken(this))
                .converter(new PageConverter<LiveItem>() {
                })
                .callback(new ListLoadCallback<LiveItem>(mAdapter, mLoadingLayout, "暂无直播"))
                .build()
                .executeAsync();
    }

    /**
     * A live record.
     */
    public static class LiveItem {
        String title;
        String startTime;
        String playUrl;
    }

    private class LiveAdapter extends CommonAdapter<LiveItem> {

        LiveAdapter() {
            super(PolyChannelListActivity.this);
        }

        @Override
        protected ViewHolder onCreateView(int position, ViewGroup parent) {
            return new LiveHolder(LayoutInflater.from(mContext).inflate(R.layout.item_live, parent, false));
        }

        @Override
        protected void onBindView(int position, ViewHolder holder, LiveItem item) {
            LiveHolder h = (LiveHolder) holder;
            h.tvTitle.setText(item.title);
            // Only the start time is shown; the playback address is used on tap, not in the row.
            h.tvTime.setText(item.startTime);
        }
    }

    private static class LiveHolder extends ViewHolder {
        TextView tvTitle, tvTime;

        LiveHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
