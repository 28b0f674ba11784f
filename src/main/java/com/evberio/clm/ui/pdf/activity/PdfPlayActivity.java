/*
 * Shows a PDF lesson page by page and records reading progress. onInitView lays out the views and
 * restores the 0-based page index, from saved state or from the playTime extra. It then either
 * opens an external file from a VIEW intent directly or requests the course detail. onInitPlay
 * opens a local file, or starts a download through the shared download manager, whose listener
 * opens the file when the matching URL finishes. Each page change and each pause turns the page
 * index into a percentage saved through the course plan helper, and the note button passes the
 * same index to the write-note screen.
 */
package com.evberio.clm.ui.pdf.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.evberio.clm.R;
import com.evberio.clm.core.utils.ContentProviderUtils;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.util.ToastUtils;
import com.evberio.clm.ui.course.activity.CoursePlayActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.share.ShareManager;
import com.evberio.clm.ui.share.ShareParam;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;

/**
 * comment: PDF课件播放
 */
public class PdfPlayActivity extends CoursePlayActivity {

	/**
	 * Bundle key under which mCurSelectIndex survives activity recreation.
	 */
	private static final String KEY_SELECT_INDEX = "cur_select_index";

	private CourseDownloadManager mCourseDownloadManager;

	private PDFView pdfview;
	private TextView mTvPageNumber;
	private ImageButton mNoteView;

	private PdfDownloadListener mPdfDownloadListener;

	private ProgressDialog mProgressDialog;

	/**
	 * 0-based last page reported by the viewer, the value restored from the bundle, or a note's page. It feeds the
	 * progress calculation and the write-note screen.
	 */
	private int mCurSelectIndex = 0;

	/**
	 * Set once the viewer reaches the last page and passed with every later progress update;
	 * nothing here clears it.
	 */
	private boolean mIsFinish = false;

	private ShareParam mShareParam;

	private CustomDialog mTipsDialog;

	/**
	 * Writes the note against the current page index, which is what a note's playTime later uses
	 * to reopen the PDF at that page.
	 */
	private final View.OnClickListener mWriteNoteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NavigationUtils.openWriteNote(PdfPlayActivity.this, getCourseId(), getChapterId(), getOriginType(), mCurSelectIndex);
		}
	};

	@Override
	public void onInitView(Bundle savedInstanceState) {
		// The layout type is set and the views are found before the base class initialises;
		// mNoteView is also used in the VIEW branch below.
		setLayoutType(1);
		setupView();
		super.onInitView(savedInstanceState);

		// Saved state takes precedence over the intent extra, and the extra defaults to 0 when
		// absent.
		if (null != savedInstanceState) {
			mCurSelectIndex = savedInstanceState.getInt(KEY_SELECT_INDEX);
		} else {
			mCurSelectIndex = getIntent().getIntExtra("playTime", 0);
		}

		mCourseDownloadManager = CourseDownloadManager.getInstance();
		mPdfDownloadListener = new PdfDownloadListener();

		//这里应该区分是打开外部的pdf还是打开我们自己的课程中的pdf
		Intent intent = getIntent();
		// An external VIEW intent has no course, so the note button is hidden and no course detail
		// is requested; the URI is resolved to a file path and opened at once.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			mNoteView.setVisibility(View.GONE);
			String filePath = ContentProviderUtils.getPath(this, intent.getData());
			openPdf(filePath);
			setTitleBarTitle("PDF课件");

		} else {
			requestCourseDetail();
			setDisplayRightMenu(true);
			getTitleBarLayout().setRightMenuIcon(R.drawable.share_selector);
		}
	}

	private void openPdf(String filePath) {
		File file = new File(filePath);
		// A missing file shows the open-failed alert, whose close button finishes the activity;
		// the note button is then left without a listener.
		if (!file.exists()) {
			alertIfNotPdf();
			return;
		}

		// 首次加载PDF文件时，注意defaultPage(page+1)
		pdfview.fromFile(file)
				.defaultPage(mCurSelectIndex + 1)
				.onPageChange(new OnPageChangeListener() {
					@Override
					public void onPageChanged(int page, int pageCount) {
						// Converts back to 0-based: reaching page 5 of 10 stores 4.
						mCurSelectIndex = page - 1;
						updatePageNumberView(page);

						// Reaching the last page shows a toast and marks the lesson finished.
						if (page == pageCount) {
							ToastUtils.showCustomToast(PdfPlayActivity.this, getString(R.string.pdf_play_last));
							mIsFinish = true;
						}
						//更新课程进度
						updatePdfProgress();
					}
				})
				.showMinimap(false)
				.swipeVertical(false)
				.enableSwipe(true)
				.load();

		// The note button is wired only after a document has been loaded.
		mNoteView.setOnClickListener(mWriteNoteListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Download events are handled only while the activity is in the foreground, since onPause
		// removes the listener again.
		mCourseDownloadManager.registerDownloadListener(mPdfDownloadListener);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mCourseDownloadManager.unRegisterDownloadListener(mPdfDownloadListener);
		// Progress is saved every time the activity leaves the foreground with a loaded document,
		// in addition to every page change.
		updatePdfProgress();
	}

	/**
	 * 更新课程进度
	 */
	private void updatePdfProgress() {
		// A page count of 0 means no document is loaded; returning here avoids dividing by zero
		// and saving progress for an empty viewer.
		if (pdfview.getPageCount() <= 0) {
			return;
		}
		// Percentage of pages before the current one, truncated: index 4 of 10 pages gives 40, and
		// the last page of 10 gives 90, with completion carried by mIsFinish instead.
		int progress = (int) ((mCurSelectIndex * 100 * 1.0) / pdfview
				.getPageCount());
		mCoursePlanHelper.updateCourseProgress(getCurrentChapter(), progress,
				mCurSelectIndex, mIsFinish, null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (null != outState) {
			outState.putInt(KEY_SELECT_INDEX, mCurSelectIndex);
		}
	}

	private void setupView() {
		setContentView(R.layout.activity_pdf_play_layout);

		mTvPageNumber = (TextView) findViewById(R.id.tv_pageNumber);
		mNoteView = (ImageButton) findViewById(R.id.note_pdf);
		pdfview = (PDFView) findViewById(R.id.pdfview);
		setupDialog();
	}

	private void setupDialog() {
		// Horizontal style so that the download callback can show a percentage.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	private void alertIfNotPdf() {
		showAlert(getString(R.string.open_failed));
	}

	private void showAlert(CharSequence text) {
		// The dialog is built once and reused; later calls only replace its text, and its close
		// button always finishes the activity.
		if (mTipsDialog == null) {
			mTipsDialog = new CustomDialog(this);
			mTipsDialog.setButtonLeft(R.string.close, new CustomDialog.OnClickListener() {
				@Override
				public void onClick(CustomDialog dialog) {
					finish();
				}
			});
		}
		mTipsDialog.setContent(text);
		mTipsDialog.show();
	}

	@Override
	protected void onInitPlay() {
		super.onInitPlay();
		// Stops before any play record is created if the activity is already finishing.
		if (isFinishing()) {
			return;
		}
		mCoursePlanHelper.createPlayRecord(getCurrentChapter(), null);

		setTitle(getCourseName());

		String playUrl = getPlayUrl();
		// A remote URL downloads the chapter first, with the progress dialog shown; anything else
		// is treated as a local file path.
		if (playUrl.startsWith("http")) {
			mProgressDialog.show();
			mCourseDownloadManager.downloadSingleChapter(getOriginType(), getCurrentChapter());
		} else {
			openPdf(playUrl);
		}
	}

	private void updatePageNumberView(int page) {
		// For example, page 3 of 12 shows "3/12".
		mTvPageNumber.setText(page + "/" + pdfview.getPageCount());
	}

	@Override
	public void finish() {
		// Every exit path, including the alert's close button, returns result code 521 to the
		// caller.
		setResult(521);
		super.finish();
	}

	@Override
	public void onRightMenuClick(View v) {
		super.onRightMenuClick(v);

		// The share details are gathered once and reused for later taps.
		if (null == mShareParam) {
			mShareParam = new ShareParam();
			mShareParam.setCourseId(getCourseId());
			mShareParam.setCourseImgUrl(getCourseImgUrl());
			mShareParam.setCourseName(getCourseName());
			mShareParam.setOriginType(getOriginType());
		}
		ShareManager.getInstance().showShare(this, new int[]{1, 0}, mShareParam);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so that the share flow can complete.
		ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The download manager is shared, so each callback first checks that the download belongs to
	 * this lesson's play URL.
	 */
	private class PdfDownloadListener extends DefaultDownloadListener {

		@Override
		public void onFinish(AbsDownloadTask downloadTask, String url, File filePath) {
			super.onFinish(downloadTask, url, filePath);

			if (url.equals(getPlayUrl())) {
				// Opens the downloaded file, then closes the progress dialog.
				openPdf(filePath.getAbsolutePath());
				mProgressDialog.dismiss();
			}
		}

		@Override
		public void onFail(AbsDownloadTask downloadTask, String url, int errorCode, String errorMsg) {
			super.onFail(downloadTask, url, errorCode, errorMsg);

			if (url.equals(getPlayUrl())) {
				mProgressDialog.dismiss();
				// On failure, the error text is shown in the alert, whose close button finishes
				// the activity.
				showAlert(errorMsg);
			}
		}

		@Override
		public void onUpdateProgress(AbsDownloadTask downloadTask, long totalSize, long currentSize, int progress) {
			super.onUpdateProgress(downloadTask, totalSize, currentSize, progress);

			// This callback has no URL argument, so the task's own download URL is compared
			// instead.
			if (downloadTask.getDownloadUrl().equals(getPlayUrl())) {
				mProgressDialog.setProgress(progress);
			}
		}
	}

}
