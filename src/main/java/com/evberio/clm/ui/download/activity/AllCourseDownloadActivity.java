/*
 * Lists every course that has download records, reading course summaries from the shared
 * CourseDownloadManager. The list is rebuilt from the manager when the screen resumes, when a
 * download finishes or fails, and after a delete is confirmed. The download listener is registered
 * only between onResume and onPause, so changes made while paused appear at the next resume. A row
 * tap looks up the course's chapter records to get an origin type for the course page, and a long
 * press removes every chapter record of that course after a confirmation.
 */
package com.evberio.clm.ui.download.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadManager.CourseDownloadModer;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.download.observe.DefaultDownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.List;

/**
 * 离线缓存: one row per course with download records. A tap opens the course, a long press
 * deletes its downloads after a confirmation.
 */
public class AllCourseDownloadActivity extends BaseStyleActivity {

    /**
     * A single shared instance serves lookups, deletes and listener registration.
     */
    private CourseDownloadManager mDownloadManager;
    private LoadingLayout mLoadingLayout;
    private DownloadCourseAdapter mAdapter;

    /**
     * Only finish and fail trigger a reload; progress callbacks are not handled here, so the state
     * text changes when a task ends, on resume, or after a delete.
     */
    private final DefaultDownloadListener mDownloadListener = new DefaultDownloadListener() {
        @Override
        public void onFinish(AbsDownloadTask task, String url, File file) {
            refresh();
        }

        @Override
        public void onFail(AbsDownloadTask task, String url, int failType, String errorMsg) {
            refresh();
        }
    };

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_all_course_download);
        setTitleBarTitle(R.string.offline_cache_title);
        mDownloadManager = CourseDownloadManager.getInstance();
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        ListView listView = (ListView) findViewById(R.id.download_course_list);
        mAdapter = new DownloadCourseAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item holds only a course summary, so the chapter records are fetched
                // again to get the origin type.
                long courseId = mAdapter.getItem(position).courseId;
                List<CourseDownloadInfo> infos = mDownloadManager.getChapterDownloadListByCourseId(courseId);
                // Only the first chapter record's origin type is passed to the course page.
                NavigationUtils.openCourseDetail(AllCourseDownloadActivity.this, courseId, infos.get(0).getOriginType());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(mAdapter.getItem(position).courseId);
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the listener is attached only while the screen
        // is in the foreground.
        mDownloadManager.registerDownloadListener(mDownloadListener);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDownloadManager.unRegisterDownloadListener(mDownloadListener);
    }

    private void refresh() {
        // The list is rebuilt from scratch on every refresh, so deleted courses vanish and newly
        // started ones appear.
        mAdapter.clear();
        mAdapter.addAll(mDownloadManager.getAllDownloadCourses());
        // An empty result swaps the list for the empty-state message; otherwise the loading layout
        // is hidden so the list shows through.
        if (mAdapter.getCount() == 0) {
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, getString(R.string.download_empty));
        } else {
            mLoadingLayout.hide();
        }
    }

    private void confirmDelete(final long courseId) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setContent(R.string.download_delete_confirm);
        dialog.setButtonLeftText(R.string.not_text);
        dialog.setButtonRight(R.string.yes_text, new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // The chapter records are looked up when the user confirms, not at the long press,
                // so records added in between are removed too.
                mDownloadManager.removeDownload(mDownloadManager.getChapterDownloadListByCourseId(courseId));
                // The list is rebuilt at once so the deleted row disappears without waiting for a
                // resume.
                refresh();
            }
        });
        dialog.show();
    }

    private class DownloadCourseAdapter extends CommonAdapter<CourseDownloadModer> {

        DownloadCourseAdapter() {
            super(AllCourseDownloadActivity.this);
        }

        @Override
        protected ViewHolder onCreateView(int position, ViewGroup parent) {
            // With a null parent, the layout params declared on the root of item_download_course
            // are not applied.
            return new DownloadCourseHolder(inflater(R.layout.item_download_course, null));
        }

        @Override
        protected void onBindView(int position, ViewHolder holder, CourseDownloadModer item) {
            DownloadCourseHolder courseHolder = (DownloadCourseHolder) holder;
            ImageLoaderUtlis.displayImage(getContext(), item.courseImgUrl, courseHolder.mImage);
            courseHolder.mName.setText(item.courseName);
            // The download_course_count string is filled with the finished count first and then
            // the total download count.
            courseHolder.mCount.setText(getString(R.string.download_course_count, item.downloadFinishCount, item.downloadCount));
            // The byte total becomes a readable size such as 1.5 MB.
            courseHolder.mSize.setText(Formatter.formatFileSize(getContext(), item.downloadTotalSize));
            String state;
            // The checks run in order, so a finished course shows 已完成 whatever its other flags
            // say, and a course that is neither finished, downloading nor paused shows as waiting.
            if (item.isDownloadFinish()) {
                state = "已完成";
            } else if (item.isDownloading) {
                state = "下载中";
            } else if (item.isPaused()) {
                state = "已暂停";
            } else {
                state = "等待中";
            }
            courseHolder.mState.setText(state);
        }
    }

    private class DownloadCourseHolder extends ViewHolder {
        private ImageView mImage;
        private TextView mName;
        private TextView mCount;
        private TextView mSize;
        private TextView mState;

        DownloadCourseHolder(View view) {
            super(view);
            mImage = (ImageView) view.findViewById(R.id.download_course_img);
            mName = (TextView) view.findViewById(R.id.download_course_name);
            mCount = (TextView) view.findViewById(R.id.download_course_count);
            mSize = (TextView) view.findViewById(R.id.download_course_size);
            mState = (TextView) view.findViewById(R.id.download_course_state);
        }
    }
}
