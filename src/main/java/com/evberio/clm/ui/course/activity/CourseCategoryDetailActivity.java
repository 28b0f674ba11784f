/*
 * Shows the detail of one plan category. It reads an array of plan ids, an origin type and a title
 * from the Intent, requests the details for those ids, and fills a header image, a summary and a
 * single-row grid of plans. The first returned bean supplies the header image and summary and gets
 * the category_detail_01 icon, while every later bean gets category_detail_02. Tapping a grid cell
 * opens that plan through NavigationUtils with the origin type. onCreate runs initView, then
 * initEvent, then initData, so the dialog and views exist before the request starts.
 */
package com.evberio.clm.ui.course.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseCategoryDetailBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划类目详情 
 *
 */
public class CourseCategoryDetailActivity extends BaseStyleActivity {
	private CourseBiz courseBiz;
	
	private ImageView          mIVLogo;
	private GridView           mGridView;
	private TextView           mTVContent;
	
	private Long[]             planIds;
	private String             mOriginType;
	
	private Dialog             mLoadingDialog;
	private View               mRootLayout;
	
	private CategoryDetailAdapter  mAdapter;
	private List<ItemBean>         mItemList;
	
	@Override
	protected void onCreate(Bundle saveInstanceBundle) {
		super.onCreate(saveInstanceBundle);
		// Kept as a field so onSuccess can set it VISIBLE once data arrives.
		mRootLayout = View.inflate(this, R.layout.activity_course_category_detail, null);
		setContentView(mRootLayout);
		
		initView();
		initEvent();
		initData();
	}
	
	private void initView() {
		mLoadingDialog = DialogUtil.createLoadingDialog(this);
		mIVLogo        = (ImageView) findViewById(R.id.category_detail_logo);
		mGridView      = (GridView)  findViewById(R.id.category_detail_gv);
		mTVContent     = (TextView)  findViewById(R.id.category_detail_content);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The logo height is 13/25 of the screen width, computed in int before the float
		// conversion. For example, a width of 1080 gives 14040 / 25 = 561, with the .6 dropped.
		float logoHeight = width * 13 / 25;
		ViewGroup.LayoutParams logoParams = mIVLogo.getLayoutParams();
		logoParams.height = (int)logoHeight;
		mIVLogo.setLayoutParams(logoParams);
	}
	
	private void initEvent() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ItemBean itemBean = (ItemBean) mAdapter.getItem(position);
				// Opens the plan by the bean's id, passing on the origin type received from the
				// Intent.
				if (itemBean != null) {
					NavigationUtils.openPlanActivity(CourseCategoryDetailActivity.this, itemBean.getBean().getId(), mOriginType);
				}
			}
		});
	}

	private void initData() {
		initIntent();
		courseBiz = CourseBizImpl.getInstance();
		mItemList = new ArrayList<CourseCategoryDetailActivity.ItemBean>();
		mAdapter = new CategoryDetailAdapter(this, mItemList);
		mGridView.setAdapter(mAdapter);
		
		getCourseCategoryDetail();
	}
	
	private void initIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must supply planIds. A missing extra makes objs null, and reading its length
		// then throws. Each element is cast to Long and copied into a fresh Long array.
		Object[] objs = (Object[])bundle.get("planIds");
		int arrLength = objs.length;
		planIds = new Long[arrLength];
		for (int i = 0; i < arrLength; i++) {
			planIds[i] = (Long)objs[i];
		}
		// The title comes from "categoryName", which CourseAllActivity sets to the subcategory
		// name.
		mOriginType = (String) bundle.get("originType");
		String title = intent.getStringExtra("categoryName");
		setTitleBarTitle(title);
	}

	private void getCourseCategoryDetail() {
		mLoadingDialog.show();
		courseBiz.getCourseCategoryDetail(planIds, new ResponseCallback<List<CourseCategoryDetailBean>>() {
			
			@Override
			public void onSuccess(Response<List<CourseCategoryDetailBean>> result) {
				List<CourseCategoryDetailBean> categoryDetailBeanList = result.getValues();
				// A null or empty result adds no items and leaves the root layout's visibility
				// unchanged.
				if (categoryDetailBeanList != null && !categoryDetailBeanList.isEmpty()) {
					int size = categoryDetailBeanList.size();
					for (int i = 0; i < size; i++) {
						if (i == 0) {
							CourseCategoryDetailBean firstBean = categoryDetailBeanList.get(0);
							ImageLoaderUtlis.displayImage(CourseCategoryDetailActivity.this, firstBean.getImgPath(), mIVLogo);
							mTVContent.setText(firstBean.getSummary());
							
							// Items are appended without clearing, which suits the single request
							// made per onCreate.
							mItemList.add(new ItemBean(R.drawable.category_detail_01, firstBean));
						} else {
							mItemList.add(new ItemBean(R.drawable.category_detail_02, categoryDetailBeanList.get(i)));
						}
					}
					
					// One column per item keeps every plan in a single row; for example, 3 beans
					// give 3 columns.
					mGridView.setNumColumns(mItemList.size());
					mAdapter.notifyDataSetChanged();
					mRootLayout.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onRequestFinish() {
				// Dismisses the dialog after both success and failure.
				mLoadingDialog.dismiss();
			}
			
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				ToastUtil.showCustomToast(CourseCategoryDetailActivity.this, errorMsg);
			}
		});
	}
	
	private class CategoryDetailAdapter extends CommonAdapter<ItemBean> {

		public CategoryDetailAdapter(Context context, List<ItemBean> list) {
			super(context, list);
		}

		@Override
		protected ViewHolder onCreateView(int position, ViewGroup parent) {
			View view = View.inflate(getContext(), R.layout.item_course_category_detail, null);
			CategoryHolder categoryHolder = new CategoryHolder(view);
			return categoryHolder;
		}

		@Override
		protected void onBindView(int position, ViewHolder tag, ItemBean item) {
			CategoryHolder holder = (CategoryHolder) tag;
			CourseCategoryDetailBean bean = item.getBean();
			// Builds the name followed by the resource count in grey. For example, "Plan A" with
			// 12 resources renders as Plan A and then (12) in #8F8F8F through Html.fromHtml.
			StringBuffer sbf = new StringBuffer(bean.getPlanName());
			sbf.append("  <font color=#8F8F8F>(" + bean.getResourceCount() + ")</font>");
			Spanned contentSpan = Html.fromHtml(sbf.toString());
			holder.nameView.setText(contentSpan);
			
			holder.iconView.setImageResource(item.getIconResId());
		}
		
		/**
		 * Caches the icon and name views of one grid cell, so onBindView can reuse them without a
		 * lookup.
		 */
		class CategoryHolder extends ViewHolder {
			public ImageView iconView;
			public TextView nameView;

			public CategoryHolder(View view) {
				super(view);
				iconView = (ImageView) view.findViewById(R.id.item_category_icon);
				nameView = (TextView) view.findViewById(R.id.item_category_name);
			}

		}
	}
	
	/**
	 * Pairs a detail bean with the drawable resource id shown as its grid icon.
	 */
	private class ItemBean {
		private int iconResId;
		private CourseCategoryDetailBean bean;
		
		public int getIconResId() {
			return iconResId;
		}
		
		public CourseCategoryDetailBean getBean() {
			return bean;
		}
		
		public ItemBean(int iconResId, CourseCategoryDetailBean bean) {
			this.iconResId = iconResId;
			this.bean = bean;
		}
	}
}
