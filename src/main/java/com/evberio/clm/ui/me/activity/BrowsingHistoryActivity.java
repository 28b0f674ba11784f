/*
 * Shows the user's course browsing history in a list that fetches once when the view is set up,
 * with pull-to-refresh and load-more turned off. The activity is its own callback for that fetch.
 * The loading layout starts in its in-progress state and moves to the no-content, has-content or
 * failed state when the response arrives. Tapping a row opens that course's detail page through
 * the navigation helper.
 */
package com.evberio.clm.ui.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.R;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.user.biz.UserBiz;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.user.entity.HistoryBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.me.adapter.BrowsingHistoryAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

public class BrowsingHistoryActivity extends BaseStyleActivity implements ResponseCallback<List<HistoryBean>> {
	
	private UserBiz mUserBiz;
	private LoadingLayout mLoadingLayout;
	private XListView mHistoryListView;
	private BrowsingHistoryAdapter mHistoryAdapter;
	
	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		setTitleBarTitle(R.string.my_footmark);
		
		this.mUserBiz = UserBizImpl.getInstance();
		
		// The callback writes to the adapter and loading layout that setupView creates, so
		// setupView has to run first.
		setupView();
		loadData();
	}
	
	private void setupView() {
		setContentView(R.layout.browsing_history_list);
		this.mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		this.mHistoryListView = (XListView) findViewById(R.id.xlist);
		this.mHistoryAdapter = new BrowsingHistoryAdapter(this);
		this.mHistoryListView.setAdapter(this.mHistoryAdapter);
		this.mHistoryListView.setPullLoadEnable(false);
		this.mHistoryListView.setPullRefreshEnable(false);
		this.mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
		
		this.mHistoryListView.setOnItemClickListener(new ListViewHeaderClick(mHistoryListView) {
			@Override
			public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
				super.onProxyItemClick(parent, view, position, id);
				// A null item at the clicked position is ignored, so nothing opens for it.
				HistoryBean item = (HistoryBean) mHistoryAdapter.getItem(position);
				if (item != null) {
					NavigationUtils.openCourseDetailIfPublic(BrowsingHistoryActivity.this, item.getCourseStatus(), item.getResourceId(), item.getOriginType(), item.getZbxCourseId(), item.getResourceName());
				}
			}
		});
	}
	
	private void loadData() {
		this.mUserBiz.getMyCourseBrowsingHistory(this);
	}
	
	@Override
	public void onRequestFinish() {
	}

	@Override
	public void onSuccess(Response<List<HistoryBean>> result) {
		List<HistoryBean> values = result.getValues();
		// A null list and an empty list both count as no content; only a non-empty list reaches
		// the adapter.
		if (values == null || values.isEmpty()) {
			this.mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
		} else {
			this.mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_HAS_CONTENT);
			// addAll appends rather than replaces, and the adapter is new for each setup, so it
			// holds exactly this one response.
			this.mHistoryAdapter.addAll(values);
			this.mHistoryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMsg) {
		// Any failure shows the failed state, whatever its code or message, and no retry is
		// started here.
		this.mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL);
	}
}
