package com.evberio.clm.ui.course;

import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.biz.CourseTrackBiz;
import com.evberio.clm.service.resource.biz.CourseTrackBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.statistics.BrowseRecordHelp;
import com.evberio.clm.ui.video.fragment.VideoPlayFragment;

/**
 * Helper for learning the course.
 * <p> 行为：学习，测试等课程相关的操作将会进行存储和更新操作</p>
 * 
 * 
 */
public final class CourseLearningHelper {
    private static final String TAG = CourseLearningHelper.class.getSimpleName();

    //及格分数
    private static final int PASS_MARK = 80;

    //当前播放章节的记录bean
    private PlayRecordBean mPlayerRecord;

    private CourseTrackBiz mCourseTrackBiz;

    private CourseBiz mCourseBiz;

    private PlayCountTimeThread mPlayCountTimeThread;//用户学习计时任务

    private long mCourseId;

    private String mCourseType;

    private String mOriginType;

    private String mSource;

    private VideoPlayFragment videoPlayFragment;

    /**
     * The constructor of this class.
     *
     * @param courseId   The course id.
     * @param originType The origin type.
     * @param courseType The course type.
     * @param source     The source.
     * @param fragment   The video play fragment, may be null.
     */
    public CourseLearningHelper(long courseId, String originType, String courseType, String source,
                                VideoPlayFragment fragment) {
        // Both biz objects are shared singletons rather than per-helper instances.
        mCourseTrackBiz = CourseTrackBizImpl.getInstance();
        mCourseBiz = CourseBizImpl.getInstance();
        mCourseId = courseId;
        mOriginType = originType;
        mCourseType = courseType;
        mSource = source;
        videoPlayFragment = fragment;
    }

    /**
     * Create play record of current course chapter.
     * <p> 创建课程章节的播放记录，并开始计时学习时间 </p>
     *
     * @param chapterBean The play chapter item.
     * @param callback    Callback for creating course play record.
     */
    public void createPlayRecord(ChapterBean chapterBean, ResponseCallback<String> callback) {
        // A null chapter does nothing: no record is created, no timer starts, and the callback is
        // never invoked.
        if (chapterBean != null) {
            //封装PlayRecordBean 播放bean：课程id 章节id 来源类型
            mPlayerRecord = mCourseTrackBiz.getPlayRecord(mCourseId, chapterBean.getId(), mOriginType);
            String lessonStatus = chapterBean.getLessonStatus();//课程状态
            mPlayerRecord.setCrsType(mCourseType);
            mPlayerRecord.setSource(mSource);
            mPlayerRecord.setContentType(chapterBean.getContentType());

            // Only "completed" is kept. Any other value, including null, becomes "incomplete" and
            // is written back to the chapter so both agree.
            lessonStatus = "completed".equals(lessonStatus) ?
                    lessonStatus : "incomplete";
            mPlayerRecord.setLessonStatus(lessonStatus);

            chapterBean.setLessonStatus(lessonStatus);

            //向后台发送创建播放记录请求
            mCourseTrackBiz.createPlayRecord(mPlayerRecord, callback);
            //开始计时学习时间
            startPlayCountTime();
        }
    }

    /**
     * 播放进度的更新操作，如果在视频结束事件发生时，那么进行完成状态的设置
     * Update course progress of the chapter.
     *
     * @param chapterBean    current play {@link com.evberio.clm.service.resource.entity.ChapterBean} object
     * @param progress       current play progress
     * @param lastLocation   视频长度播放进度（最后一次播放进度）
     * @param isVideoEnd     current play video end
     * @param callback       callback for updating course play
     */
    public void updateCourseProgress(ChapterBean chapterBean, int progress, int lastLocation,
                                     boolean isVideoEnd, ResponseCallback<Void> callback) {
        // Does nothing before createPlayRecord, and the callback is then not invoked.
        if (mPlayerRecord != null) {
            // This stops and discards the timer. A later update without a new createPlayRecord
            // reports a session time of 0.
            final int sessionTime = stopPlayCountTime();//计算学习时间
            mPlayerRecord.setLessonStatus(chapterBean.getLessonStatus());//状态
            mPlayerRecord.setSyncServer(chapterBean.getHasSync());//是否同步
            mPlayerRecord.setSessionTime(sessionTime);//学习时间
            mPlayerRecord.setLessonProgress(progress);//学习进度
            mPlayerRecord.setLessonLocation(lastLocation);//最后一次播放进度

            // The chapter status copied above is overridden only when the video has ended.
            if (isVideoEnd) { //如果是视频播放结束事件，那么进行完成设置
                mPlayerRecord.setLessonStatus("completed");
                chapterBean.setLessonStatus(mPlayerRecord.getLessonStatus());
            }
            // The duration is integer-divided by 1000. For example, 90500 gives 90 and 999 gives
            // 0. Without a fragment, 0 is sent.
            mCourseTrackBiz.updateCoursePlay(
                            mPlayerRecord,
                            videoPlayFragment != null ? videoPlayFragment.getDuration()/1000 : 0,
                            callback);
        }
    }

    /**
     * Finish a course test.
     * <p> 完成考试，当考试分数不低于80的时候，那么进行完成状态的设置，否则没有完成 </p>
     *
     * @param chapterBean   current play {@link com.evberio.clm.service.resource.entity.ChapterBean} object
     * @param scoreRaw      测试分数
     * @param sessionTime   会话时间（学习时间）
     * @param callback      callback for updating course play
     */
    public void finishCourseTest(ChapterBean chapterBean, int scoreRaw,
                                 int sessionTime, ResponseCallback<Void> callback) {
        if (mPlayerRecord != null) {
            mPlayerRecord.setLessonStatus(chapterBean.getLessonStatus());
            // A score of 80 or more completes the chapter; 79 keeps the chapter's existing status.
            if (scoreRaw >= PASS_MARK) { //pass mark
                mPlayerRecord.setLessonStatus(
                        "completed");
                chapterBean.setLessonStatus(
                        mPlayerRecord.getLessonStatus());
            }
            mPlayerRecord.setScoreRaw(scoreRaw);
            // Unsynced until the server accepts it, so a failed upload is left to the offline sync.
            mPlayerRecord.setSyncServer(false);
            // Session time comes from the caller here. The study timer is neither read nor
            // stopped.
            mPlayerRecord.setSessionTime(sessionTime);

            mCourseTrackBiz.updateCoursePlay(
                    mPlayerRecord,
                    videoPlayFragment != null ? videoPlayFragment.getDuration()/1000 : 0,
                    callback);

            // Keeps the chapter in line with the record in both the pass and fail branches.
            chapterBean.setLessonStatus(mPlayerRecord.getLessonStatus());
        }
    }

    /**
     * Finish tool type chapter.
     * <p> 工具类型章节：创建播放记录后直接上传完成状态 </p>
     * @param chapterBean current play {@link com.evberio.clm.service.resource.entity.ChapterBean} object
     * @param callback callback
     */
    public void finishToolType(final ChapterBean chapterBean, final ResponseCallback<Void> callback) {
        // This record is local and separate from mPlayerRecord, and the study timer is untouched.
        final PlayRecordBean playRecordBean = mCourseTrackBiz.getPlayRecord(mCourseId, chapterBean.getId(), mOriginType);
        playRecordBean.setContentType(chapterBean.getContentType());

        //创建播放记录，再将状态设置为完成
        mCourseTrackBiz.createPlayRecord(playRecordBean, new DefaultResponseCallback<String>() {
            @Override
            public void onRequestFinish() {
                // Completion follows the record request whatever its outcome. It is saved on the
                // device first, unsynced, then sent now or, when that fails, by the offline sync.
                playRecordBean.setLessonStatus("completed");
                playRecordBean.setSyncServer(false);
                mCourseTrackBiz.updateCoursePlay(
                        playRecordBean,
                        videoPlayFragment != null ? videoPlayFragment.getDuration()/1000 : 0,
                        callback);
            }
        });
    }

    /**
     * 开启计时任务来获取学习时间
     * Start timing of study.
     */
    private void startPlayCountTime() {
        if (mPlayCountTimeThread == null) {
            mPlayCountTimeThread = new PlayCountTimeThread();
            mPlayCountTimeThread.startCountTime();
        }
    }

    /**
     * Stop timing of study.
     *
     * @return 会话时间
     */
    private int stopPlayCountTime() {
        int timePlay = 0;
        if (mPlayCountTimeThread != null) {
            timePlay = mPlayCountTimeThread.stopCountTime();
        }
        // Always cleared, so the next startPlayCountTime starts a fresh timer.
        mPlayCountTimeThread = null;
        return timePlay;
    }

    public PlayRecordBean getPlayRecord() {
        return mPlayerRecord;
    }

    private void createHistory() {
        mCourseBiz.createHistory(mCourseId, mOriginType, mSource, null);
    }

    /**
     * Records the browse and then creates a history entry for this course.
     */
    public void recordBrowseHistory() {
        BrowseRecordHelp.getInstance().recordResourceBrowse(String.valueOf(mCourseId),
                "C",
                mOriginType);
        createHistory();
    }
}
