/*
 * Fragment that lists a course's chapters under a free-storage line and a download-all toggle.
 * onCreate reads the course id and origin type from the arguments. onLoadView builds the views,
 * wires the clicks, creates the adapter and requests the chapter list with caching allowed. A
 * non-empty response replaces the adapter contents and reaches the init listener once. While
 * registered, download events refresh the storage text and reach the adapter. Tapped chapters go
 * to the select listener unless an experience user opens a course that setData did not mark
 * perfect.
 */
package com.evberio.clm.ui.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import android.text.format.Formatter;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.course.adapter.VideoChapterListAdapter;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.task.AbsDownloadTask;
import com.evberio.util.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CourseDetailChapterFragment extends BaseFragment {

	private CourseBean mCourseBean;
	private TextView mAllDownload;
	private TextView mStorageSpaceView;
	private StorageChangeCallback mStorageChangeCallback;
	/**
	 * Same singleton as mCourseDownloadManager. This field is used for listener registration and
	 * the other for download commands.
	 */
	private CourseDownloadManager fileDownloadManager = CourseDownloadManager
			.getInstance();
	/**
	 * Changed only by this fragment's toggle, not by downloads finishing.
	 */
	private boolean isDownloadingAll;
	private VideoChapterListAdapter mAdapter;
	private CourseBiz mCourseBiz = CourseBizImpl.getInstance();
	private long mId;
	/**
	 * Makes onInitChapterList fire only for the first non-empty list, not after reloads.
	 */
	private boolean mInit = false;
	private User mUser;
	private boolean isPerfect;
	private String mOriginType;
	private ListView mListView;
	private OnChapterSelectListener mOnChapterSelectListener;
	private CourseDownloadManager mCourseDownloadManager;
	private OnChapterInitListener mOnChapterInitListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		// Falls back to 0 when the argument is missing.
		mId = arg.getLong("courseId", 0);
		mOriginType = arg.getString("originType");
	}

	@Override
	public View onLoadView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getContext(),
				R.layout.fragment_course_detail_chapter, null);
		mStorageChangeCallback = new StorageChangeCallback();
		initView(view);
		initEvent();
		initData();
		return view;
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.course_detail_chapter_list);
		mStorageSpaceView = (TextView) view.findViewById(R.id.storage_space);
		mAllDownload = (TextView) view.findViewById(R.id.download_all);
		showStorageSizeInfo();
	}

	private void initEvent() {
		mAllDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle acts only on a tap at least 500 ms after the last one that counted.
				if (UiUtil.isValidClick()) {
					if (isDownloadingAll) {
						stopDownload();
					} else {
						startDownload();
					}
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ChapterBean bean = (ChapterBean) mAdapter.getItem(position);
				// isPerfect stays false until setData runs, so until then experience users always
				// get the tip instead of the chapter.
				if (mUser.isExpUser() && !isPerfect) {
					ToastUtil.showCustomToast(getContext(),
							R.string.course_chapter_tips);
				} else if (null != mOnChapterSelectListener) {
					mOnChapterSelectListener.onSelectChapter(bean);
				}
			}
		});
	}

	private void initData() {
		mCourseDownloadManager = CourseDownloadManager.getInstance();
		mUser = LoginUserUtils.getLoginUser(getContext());
		mAdapter = new VideoChapterListAdapter(getContext(), new ArrayList<ChapterBean>(), mListView);
		mAdapter.setCourse(mOriginType);
		mListView.setAdapter(mAdapter);
		// True lets the first load use cached data, while reloadChapterList always passes false.
		loadChapterList(true);
	}

	private void showStorageSizeInfo() {
		// Shows the available storage as a human-readable size inside the storage_space string.
		mStorageSpaceView.setText(getString(R.string.storage_space,
				Formatter.formatFileSize(getContext(),
						StorageUtils.getAvailableSize())));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both the storage callback and the adapter receive download events until onDestroy
		// removes them.
		fileDownloadManager.registerDownloadListener(mStorageChangeCallback);
		fileDownloadManager.registerDownloadListener(mAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		fileDownloadManager.unRegisterDownloadListener(mStorageChangeCallback);
		fileDownloadManager.unRegisterDownloadListener(mAdapter);
	}

	private void loadChapterList(boolean shouldCache) {
		mCourseBiz.getChapterList(mId, mOriginType, shouldCache,
				mChapterListResponse);
	}

	/**
	 * Must be called for experience users to be able to open chapters, because it supplies
	 * isPerfect.
	 */
	public void setData(CourseBean mCourseBean) {
		this.mCourseBean = mCourseBean;
		this.isPerfect = mCourseBean.isPerfect();
	}

	public void reloadChapterList() {
		loadChapterList(false);
	}

	/**
	 * Refreshes the free-space text on every progress update and on each finished download.
	 */
	private class StorageChangeCallback extends DefaultDownloadListener {
		@Override
		public void onUpdateProgress(AbsDownloadTask downloadTask,
				long totalSize, long currentSize, int progress) {
			super.onUpdateProgress(downloadTask, totalSize, currentSize,
					progress);
			showStorageSizeInfo();
		}

		@Override
		public void onFinish(AbsDownloadTask downloadTask, String url, File filePath) {
			super.onFinish(downloadTask, url, filePath);
			showStorageSizeInfo();
		}
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// The toggle state and label change only if the network check runs this Runnable, so a
		// refused check leaves the fragment still showing download-all.
		DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
			@Override
			public void run() {
				isDownloadingAll = true;
				// Queues every chapter currently held by the adapter.
				mCourseDownloadManager.downloadAllChapter(mOriginType, mAdapter.getList());
				mAllDownload.setText(R.string.all_pause);
			}
		});
	}

	/**
	 * 停止下载
	 */
	private void stopDownload() {
		isDownloadingAll = false;
		// Sized from getCount so toArray fills this array with all the adapter's chapters.
		ChapterBean[] chapterBeans = new ChapterBean[mAdapter.getCount()];
		mCourseDownloadManager.pauseChapterDownload(mAdapter.getList().toArray(chapterBeans));
		mAllDownload.setText(R.string.all_download);
	}

	private ResponseCallback<List<ChapterBean>> mChapterListResponse = new ResponseCallback<List<ChapterBean>>() {
		@Override
		public void onRequestFinish() {

		}

		@Override
		public void onSuccess(Response<List<ChapterBean>> result) {
			// Drops the result if the activity has already been destroyed.
			if (isActivityDestroy(getActivity())) {
				return;
			}
			List<ChapterBean> chapterBeans = result.getValues();
			// A null or empty result leaves the shown list unchanged and does not count as the
			// first load.
			if (null != chapterBeans && chapterBeans.size() > 0) {
				mAdapter.clear();
				mAdapter.addAll(chapterBeans);
				if (!mInit) {
					if (null != mOnChapterInitListener) {
						mOnChapterInitListener.onInitChapterList(chapterBeans);
					}
					mInit = true;
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			if (isActivityDestroy(getActivity())) {
				return;
			}
			ToastUtil.showCustomToast(getActivity(), errorMsg);
		}
	};

	public void setOnChapterListener(OnChapterSelectListener OnChapterListener) {
		mOnChapterSelectListener = OnChapterListener;
	}

	public void setOnChapterInitListener(OnChapterInitListener OnChapterInitListener) {
		mOnChapterInitListener = OnChapterInitListener;
	}
	
	public void setPlayChapterSelect(ChapterBean playChapter) {
		// Null input or a missing adapter is ignored. Otherwise the id is stored and the list is
		// redrawn to move the highlight.
		if (playChapter != null && mAdapter != null) {
			mAdapter.setCurrentPlayChapterId(playChapter.getId());
			mAdapter.notifyDataSetChanged();
		}
	}

	public List<ChapterBean> getChapters(){
		// Returns null before initData has created the adapter.
		return null != mAdapter ? mAdapter.getList() : null;
	}

	public interface OnChapterInitListener {
		public void onInitChapterList(List<ChapterBean> chapterBeans);
	}
}
