package com.evberio.clm.ui.course.activity;

import android.os.Bundle;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.DefaultResponseCallback;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.course.CourseHelper;
import com.evberio.clm.ui.course.CourseLearningHelper;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

/**
 * Base of the screens that play one chapter of a course (test, PDF, HTML5). After the course
 * detail arrives it finds the chapter of the "chapterId" extra, fixes its play address and calls
 * onInitPlay. Subclasses set their content and call requestCourseDetail themselves.
 */
public class CoursePlayActivity extends BaseCourseActivity {

    protected CourseLearningHelper mCoursePlanHelper;

    private long mChapterId;
    private ChapterBean mCurrentChapter;
    private String mPlayUrl;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        mChapterId = getIntent().getLongExtra("chapterId", 0);
        // Provisional helper until the course type is known.
        mCoursePlanHelper = new CourseLearningHelper(getCourseId(), getOriginType(), null, getSource(), null);
    }

    @Override
    protected void onRequestCourseDetails(CourseBean courseDetail) {
        super.onRequestCourseDetails(courseDetail);
        if (courseDetail == null) {
            finish();
            return;
        }
        mCourseBiz.getChapterList(getCourseId(), getOriginType(), true, new DefaultResponseCallback<List<ChapterBean>>() {
            @Override
            public void onSuccess(Response<List<ChapterBean>> result) {
                if (isFinishing()) {
                    return;
                }
                List<ChapterBean> chapters = result.getValues();
                if (chapters != null) {
                    for (ChapterBean chapter : chapters) {
                        if (chapter.getId() == mChapterId) {
                            mCurrentChapter = chapter;
                            break;
                        }
                    }
                }
                if (mCurrentChapter == null) {
                    ToastUtil.showCustomToast(CoursePlayActivity.this, R.string.open_failed);
                    finish();
                    return;
                }
                mCoursePlanHelper = new CourseLearningHelper(getCourseId(), getOriginType(), getCourseType(), getSource(), null);
                mPlayUrl = CourseHelper.getPlayUrl(mCurrentChapter, getOriginType());
                onInitPlay();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (!isFinishing()) {
                    ToastUtil.showCustomToast(CoursePlayActivity.this, errorMsg);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onNoCourse(String errorMsg) {
        DialogUtil.createFinishDialog(this, errorMsg);
    }

    /**
     * Called once the chapter and its play address are known. Overrides call super first and
     * then check isFinishing().
     */
    protected void onInitPlay() {
    }

    public final long getChapterId() {
        return mChapterId;
    }

    protected ChapterBean getCurrentChapter() {
        return mCurrentChapter;
    }

    /**
     * The address fixed when the chapter was found; it is not recomputed.
     */
    protected String getPlayUrl() {
        return mPlayUrl;
    }
}
