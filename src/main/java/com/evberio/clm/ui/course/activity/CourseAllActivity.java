/*
 * Shows every plan category as a list. It builds the adapter over the shared mCategories list,
 * requests categories through CourseBiz, and uses the LoadingLayout for the loading, empty and
 * failed states; tapping the tips retries the request. On success the list contents are replaced
 * and the adapter is notified. Tapping a subcategory grid item opens CourseCategoryDetailActivity
 * with that subcategory's plan ids, its name and origin type "Q".
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.adapter.CourseCategoryAdapter;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部课程 
 *
 */
public class CourseAllActivity extends BaseStyleActivity {
	
	private LoadingLayout    mLoadingLayout;
	private ListView         mListView;
	
	private CourseBiz  courseBiz;
	private List<CourseCategoryBean> mCategories;
	private CourseCategoryAdapter mAdapter;
	
	private View mLLBtn;
	private View mHeadView;
	

	@Override
	protected void onCreate(Bundle saveInstanceBundle) {
		super.onCreate(saveInstanceBundle);
		setContentView(R.layout.activity_all_course);
		ViewUtils.setWindowBackgroundColor(this, R.color.white);
		
		initView();
		initData();
		// Must follow initData, because the listener is set on the mAdapter created there.
		initEvent();
	}
	
	private void initView() {
		initTitle();
		mListView   = (ListView)    findViewById(R.id.all_course_list);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
		mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
			@Override
			public void onTipsClick() {
				getPlanCategories();
			}
		});
		// 0: 加载中
		mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
	}
	
	private void initEvent() {
		mAdapter.setOnGridItemClickListener(new CourseCategoryAdapter.OnGridItemClickListener() {
			
			@Override
			public void onGridItemClick(int listPosition, int gridPosition,
					CourseCategoryBean.CourseSubCategoryBean bean, View v) {
				Intent intent = new Intent();
				intent.setClass(CourseAllActivity.this, CourseCategoryDetailActivity.class);
				List<Long> planIds = bean.getPlanIds();
				// The ids are sent as a Long array extra. CourseCategoryDetailActivity reads
				// "planIds" back as Object[] and casts each element to Long.
				Long[] array = planIds.toArray(new Long[planIds.size()]);
				
				intent.putExtra("planIds", array);
				intent.putExtra("originType", "Q");
				intent.putExtra("categoryName", bean.getSubCategoryName());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		courseBiz = CourseBizImpl.getInstance();
		mCategories = new ArrayList<CourseCategoryBean>();
		mAdapter = new CourseCategoryAdapter(this, mCategories);
		mListView.setAdapter(mAdapter);
		
		getPlanCategories();
	}

	private void initTitle() {
		setDisplayBackImage(true);
		setTitleBarTitle(R.string.all_course);
	}
	
	private void initHeadView() {
		mHeadView = View.inflate(this, R.layout.head_all_course, null);
		mLLBtn = mHeadView.findViewById(R.id.head_all_course_ll);
	}
	
	private ResponseCallback<List<CourseCategoryBean>> mResponseCallback = new ResponseCallback<List<CourseCategoryBean>>() {
		
		@Override
		public void onSuccess(Response<List<CourseCategoryBean>> result) {
			List<CourseCategoryBean> courseCategoryList = result.getValues();
			// Only a null list shows the no-content state. A non-null empty list takes the else
			// branch, hides the layout and shows an empty list.
			if (courseCategoryList == null) {
				// 1: 无内容
				mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
			} else {
				mLoadingLayout.hide();
				
				// Clearing before addAll keeps entries from doubling when a tips-click retry
				// succeeds after an earlier load.
				mCategories.clear();
				mCategories.addAll(courseCategoryList);
				
				mAdapter.notifyDataSetChanged();
			}
		}
		
		// Left empty because the loading state is already resolved in onSuccess and onFailure.
		@Override
		public void onRequestFinish() {
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			ToastUtil.showCustomToast(CourseAllActivity.this, errorMsg);
			// 3: 加载失败
			mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL);
			// Shows the server message as the tip text, and tapping it calls getPlanCategories
			// again.
			mLoadingLayout.setTipsText(errorMsg);
		}

	};
	
	private void getPlanCategories() {
		courseBiz.getPlanCategories(mResponseCallback);
	}
}
