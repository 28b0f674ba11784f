/*
 * Binds course chapters into a vertical timeline in which each row shows a learning-status icon
 * and a circular download button. A tap on the button looks up the chapter's download record and
 * then pauses, resumes, opens or starts the download through CourseDownloadManager. As a
 * DownloadListener, the adapter gets task callbacks and finds the matching row's progress bar with
 * ListView.findViewWithTag. This works because each bar is tagged with its chapter id, and that
 * tag must equal CourseDownloadTask.getChapterId. Only rows currently attached to the list can be
 * found this way. Rows that are off-screen get their state back from the download record the next
 * time they are bound.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.service.download.CourseDownloadInfo;
import com.evberio.clm.service.download.CourseDownloadManager;
import com.evberio.clm.service.download.CourseDownloadTask;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.download.DownloadHelpers;
import com.evberio.clm.ui.download.DownloadScrollHelpers;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.CircularProgressBar;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.task.AbsDownloadTask;

import java.io.File;
import java.util.List;

public class CourseFragmentChapterAdapter extends CommonAdapter<ChapterBean> implements DownloadListener {
    /**
     * Passed to downloadSingleChapter when a new download starts. It stays null until setCourse is
     * called.
     */
    private String mOriginType;
    /**
     * Used for two things: finding progress bars by tag and forwarding taps on finished downloads
     * as item clicks.
     */
    private ListView mListView;
    private CourseDownloadManager courseDownloadManager;
    /**
     * Progress ticks are drawn only while this helper reports the list as scroll-idle.
     */
    private DownloadScrollHelpers mDownloadScrollHelpers;

    public CourseFragmentChapterAdapter(Context context, List<ChapterBean> mData, ListView listView) {
        super(context, mData);
        mDownloadScrollHelpers = new DownloadScrollHelpers(listView);
        courseDownloadManager = CourseDownloadManager.getInstance();
        this.mListView = listView;
    }

    public void setCourse(String originType) {
        this.mOriginType = originType;
    }

    @Override
    protected ViewHolder onCreateView(final int position, final ViewGroup parent) {
        View view = View.inflate(getContext(), R.layout.item_fragment_chapter, null);
        ChapterHolder chapterHolder = new ChapterHolder(view);
        return chapterHolder;
    }

    @Override
    protected void onBindView(final int position, ViewHolder holder, final ChapterBean chapter) {
        ChapterHolder chapterHolder = (ChapterHolder) holder;
        chapterHolder.chapter = chapter;
        // The first row hides the line above its icon and the last row hides the line below. With
        // a single item, the position-0 branch wins, so that row keeps its down line.
        if (position == 0) {
            chapterHolder.upLineView.setVisibility(View.GONE);
            chapterHolder.downLineView.setVisibility(View.VISIBLE);
        } else if (position == (getCount() - 1)) {
            chapterHolder.upLineView.setVisibility(View.VISIBLE);
            chapterHolder.downLineView.setVisibility(View.GONE);
        } else {
            chapterHolder.upLineView.setVisibility(View.VISIBLE);
            chapterHolder.downLineView.setVisibility(View.VISIBLE);
        }

        chapterHolder.nameView.setText(chapter.getItemTitle());
        String itemType = chapter.getSectionType();
        String lessonStatus = chapter.getLessonStatus();
        // Section type "C" gets the large status icons; every other type, including null, gets the
        // small set.
        if ("C".equals(itemType)) {
            setStatusView(chapterHolder.statusView, lessonStatus, R.mipmap.icon_course_unlear_big,
                    R.mipmap.icon_course_learning_big, R.mipmap.icon_course_learn_big);
        } else {
            setStatusView(chapterHolder.statusView, lessonStatus, R.mipmap.icon_course_unlear_small,
                    R.mipmap.icon_course_learning_small, R.mipmap.icon_course_learn_small);
        }
        if (TextUtils.isEmpty(chapter.getItemUrl())) {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the chapter
            // can be downloaded.
            chapterHolder.downloadProgress.setVisibility(View.INVISIBLE);
        } else {
            chapterHolder.downloadProgress.setVisibility(View.VISIBLE);
        }
        // The tag links this bar to download callbacks. Progress is reset to 0 so a recycled bar
        // does not show the previous chapter's value before the status below is applied.
        chapterHolder.downloadProgress.setTag(chapter.getId());
        chapterHolder.downloadProgress.setProgress(0);
        chapterHolder.downloadProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The record is looked up again at tap time, so the action follows the current
                // status rather than the status at bind time.
                final CourseDownloadInfo downloadInfo = courseDownloadManager.findCourseDownloadInfoById(chapter.getDownloadId());
                if (downloadInfo != null) {
                    int status = downloadInfo.getStatus();
                    switch (status) {
                        // Statuses 1, 3 and 0 pause the download. Statuses 2 and 5 resume it after
                        // a network check. Status 6 opens or re-fetches the file. Any other status
                        // does nothing.
                        case 1:
                        case 3:
                        case 0:
                            courseDownloadManager.pauseChapterDownload(chapter);
                            break;
                        case 2:
                        case 5:
                            DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
                                @Override
                                public void run() {
                                    courseDownloadManager.resumeDownload(downloadInfo);
                                }
                            });
                            break;
                        case 6:
                            // 如果文件已经不存在，那么重新下载
                            // 如果文件还存在，那么打开文件
                            if (FileUtil.isFileExist(downloadInfo.getDownloadFileName())) {
                                // Sends the tap to the ListView's item click handler, as if the
                                // row itself had been tapped.
                                mListView.performItemClick(mListView.getChildAt(position), position, getItemId(position));
                            } else {
                                courseDownloadManager.resumeDownload(downloadInfo);
                            }
                            break;
                    }
                } else {
                    // With no download record yet, a new single-chapter download starts once the
                    // network check allows it.
                    DownloadHelpers.checkDownloadNetworkEnvironment(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            courseDownloadManager.downloadSingleChapter(mOriginType, chapter);
                        }
                    });
                }
            }
        });
        // 设置不显示进度条文字，显示外圈
        chapterHolder.downloadProgress.setDisplayProgressText(false);
        chapterHolder.downloadProgress.setDisplayOuterCircle(true);

        // 设置初始状态
        CourseDownloadInfo courseDownloadInfo = courseDownloadManager.findCourseDownloadInfoById(chapter.getDownloadId());
        if (courseDownloadInfo == null) {
            setNoStartStatus(chapterHolder.downloadProgress);
        } else {
            int status = courseDownloadInfo.getStatus();
            switch (status) {
                case 1:
                    chapterHolder.downloadProgress.setProgress(courseDownloadInfo.getProgress());
                    chapterHolder.downloadProgress.setDisplayCenterIcon(false);
                    chapterHolder.downloadProgress.setDisplayProgressText(true);
                    break;
                case 3:   // 缓存等待
                    showWaitStatus(chapterHolder.downloadProgress, courseDownloadInfo.getProgress());
                    break;
                case 2:
                    showPauseStatus(chapterHolder.downloadProgress, courseDownloadInfo.getProgress());
                    break;
                case 6:
                    setFinishStatus(chapterHolder.downloadProgress, chapter.getContentType());
                    break;
                case 5:
                    setFailStatus(chapterHolder.downloadProgress, courseDownloadInfo.getDownloadFailType(), courseDownloadInfo.getProgress());
                    break;
            }
        }
        // Called last, so subclasses see the row fully bound.
        onBindFinish(position, chapterHolder, chapter);
    }

    /**
     * An extension hook that does nothing in this class.
     */
    protected void onBindFinish(int position, ChapterHolder chapterHolder, ChapterBean chapter) {

    }

    /**
     * 缓存完成
     */
    private void setFinishStatus(CircularProgressBar downloadProgress, String contentType) {
        downloadProgress.setDisplayProgressText(false);
        downloadProgress.setDisplayOuterCircle(false);
        downloadProgress.setDisplayCenterIcon(true);
        // Content type "exam" shows the exam icon; any other value, including null, shows the play
        // icon.
        downloadProgress.setCenterIcon("exam".equals(contentType) ? R.mipmap.icon_download_exam : R.mipmap.icon_download_play);
    }

    private void setFailStatus(CircularProgressBar downloadProgress, int downloadFailType, int progress) {
        // Fail type 3 looks like a download that never started, so progress is dropped. Other fail
        // types look paused and keep their progress.
        if (downloadFailType == 3) { // 该失败类型下按未开始状态显示
            setNoStartStatus(downloadProgress);
        } else {
            showPauseStatus(downloadProgress, progress);
        }
    }

    private void setNoStartStatus(CircularProgressBar downloadProgress) {
        if (downloadProgress != null) {
            downloadProgress.setDisplayOuterCircle(false);
            downloadProgress.setDisplayCenterIcon(true);
            downloadProgress.setDisplayProgressText(false);
            downloadProgress.setCenterIcon(R.mipmap.icon_download_start);
        }
    }

    private void setStatusView(ImageView imgView, String statusCode, int before, int learning, int ok) {
        // Statuses "completed" and "passed" map to ok and "incomplete" maps to learning. Anything
        // else, including null, maps to before, because the constant is the receiver of equals.
        if ("completed".equals(statusCode) || "passed".equals(statusCode))
            imgView.setImageResource(ok);
        else if ("incomplete".equals(statusCode))
            imgView.setImageResource(learning);
        else
            imgView.setImageResource(before);
    }

    @Override
    public void onStart(AbsDownloadTask task) {

    }

    @Override
    public void onRunning(AbsDownloadTask task) {
        // Takes the percent from the task itself, not from a progress event.
        showDownloading(getRoundProgressByTask(task), task.getProgress());
    }

    @Override
    public void onWait(AbsDownloadTask task, String info) {
        showWaitStatus(getRoundProgressByTask(task), task.getProgress());
    }

    @Override
    public void onPause(AbsDownloadTask task, String info) {
        showPauseStatus(getRoundProgressByTask(task), task.getProgress());
    }

    @Override
    public void onCancel(AbsDownloadTask task, String info) {

    }

    @Override
    public void onFinish(AbsDownloadTask task, String info, File file) {
        // Expects the bar's direct parent to carry the ChapterHolder as its tag. Marking the bean
        // as finished keeps that state on the data after the row is rebound.
        CircularProgressBar roundProgressBar = getRoundProgressByTask(task);
        if (roundProgressBar != null) {
            setFinishStatus(roundProgressBar, task.getContentType());
            ViewGroup parent = (ViewGroup) roundProgressBar.getParent();
            ChapterHolder chapterHolder = (ChapterHolder) parent.getTag();
            chapterHolder.chapter.setIsDownloadFinish(true);
        }
    }

    @Override
    public void onFail(AbsDownloadTask task, String info, int type, String errorMsg) {
        CircularProgressBar roundProgressBar = getRoundProgressByTask(task);
        if (roundProgressBar != null) {
            setFailStatus(roundProgressBar, type, task.getProgress());
        }
        // The toast is shown even when the row is off-screen and no bar was found.
        ToastUtil.showCustomToast(getContext(), errorMsg);
    }

    @Override
    public void onUpdateProgress(AbsDownloadTask task, long sum, long progress, int percent) {
        // A tick is drawn only when the throttle check returns false and the list is idle. Skipped
        // ticks leave the bar behind until the next tick that is drawn or the next rebind.
        if (!DownloadHelpers.checkDownloadUpdateUiThreshold()) {
            if (mDownloadScrollHelpers.checkScrollIdleState()) {
                showDownloading(getRoundProgressByTask(task), percent);
            }
        }
    }

    /**
     * 缓存过程中
     */
    private void showDownloading(CircularProgressBar roundProgressBar, int percent) {
        if (roundProgressBar != null) {
            roundProgressBar.setDisplayProgressText(true);
            roundProgressBar.setDisplayCenterIcon(false);
            roundProgressBar.setDisplayOuterCircle(true);
            roundProgressBar.setProgress(percent);
        }
    }

    /**
     * 等待缓存
     *
     * @param state 进度条
     */
    private void showWaitStatus(CircularProgressBar state, int progress) {
        if (state != null) {
            state.setDisplayProgressText(false);
            state.setDisplayCenterIcon(true);
            state.setDisplayOuterCircle(true);
            state.setProgress(progress);
            state.setCenterIcon(R.mipmap.icon_download_wait);
        }
    }

    /**
     * 暂停缓存
     */
    private void showPauseStatus(CircularProgressBar roundProgressBar, int progress) {
        if (roundProgressBar != null) {
            roundProgressBar.setDisplayOuterCircle(true);
            roundProgressBar.setDisplayProgressText(false);
            roundProgressBar.setDisplayCenterIcon(true);
            roundProgressBar.setCenterIcon(R.mipmap.icon_download_pause);
            roundProgressBar.setProgress(progress);
        }
    }

    /**
     * 根据任务查找对应的进度条
     */
    private CircularProgressBar getRoundProgressByTask(AbsDownloadTask task) {
        // Returns null if the task is not a CourseDownloadTask or its row is not currently
        // attached. Every caller checks for null before using the result.
        if (task instanceof CourseDownloadTask) {
            CourseDownloadTask downloadTask = (CourseDownloadTask) task;
            View view = mListView.findViewWithTag(downloadTask.getChapterId());
            if (view instanceof CircularProgressBar) {
                return (CircularProgressBar) view;
            }
        }
        return null;
    }

    /* 内部类 */
    public class ChapterHolder extends ViewHolder {
        /**
         * Set on each bind so onFinish can reach the bean shown in this row.
         */
        private ChapterBean chapter;
        public View downLineView;
        public View upLineView;
        public ImageView statusView;
        public TextView nameView;
        public CircularProgressBar downloadProgress;

        public ChapterHolder(final View view) {
            super(view);
            downLineView = view.findViewById(R.id.item_chapter_left_downline);
            upLineView = view.findViewById(R.id.item_chapter_left_upline);
            statusView = (ImageView) view.findViewById(R.id.item_chapter_left_statusimg);
            nameView = (TextView) view.findViewById(R.id.item_chapter_name);
            downloadProgress = (CircularProgressBar) view.findViewById(R.id.download_bar);
            // A maximum of 100 lets percent values from the download callbacks be passed straight
            // to setProgress.
            downloadProgress.setMax(100);
        }
    }

}
