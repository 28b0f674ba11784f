/*
 * Hosts an exam page. A subclass supplies the display mode and sends the question request with
 * this activity as callback, and the returned ExamBean is pushed into the page fragment and the
 * outline view. The outline slides over the page while the title bar's right menu fades the other
 * way. Submitting answers, submitting marking and saving progress all send the fragment's commit
 * list, keyed by the exam's trace id, through the shared exam business instance while a loading
 * dialog shows. Across recreation the exam, carrying the fragment's remaining countdown, goes into
 * the state bundle and is restored instead of requested again.
 */
package com.evberio.clm.ui.exam.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.exam.biz.ExamBizImpl;
import com.evberio.clm.service.exam.biz.IExamBiz;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.exam.ExamCommitCallback;
import com.evberio.clm.ui.exam.fragment.ExamPageFragment;
import com.evberio.clm.ui.exam.view.ExamOutlineView;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.List;

/***
 * abstract exam page activity
 */
@SuppressLint("UseSparseArrays")
public abstract class AbstractExamPageActivity extends BaseStyleActivity implements ResponseCallback<ExamBean> {

    /**
     * 考试模式
     */
    public static final int TYPE_PAPER_EXAM = 0x01;
    /**
     * 自评模式
     */
    public static final int TYPE_PAPER_SELF_RATING = 0x02;
    /**
     * 显示答案
     */
    public static final int TYPE_PAPER_SHOW_RESULT = 0x03;
    /**
     * Declared beside the other modes; this class itself only compares mShowMode against
     * TYPE_PAPER_EXAM.
     */
    public static final int TYPE_PAPER_SHOW_RESULT1 = 0x04;

    /**
     * Bundle key under which the serialized exam survives activity recreation.
     */
    private static final String SAVE_EXAM_INSTANCE = "save_exam_instance";

    /**
     * Shared business instance; subclasses call it from requestQuestionData and pass this activity
     * as the response callback.
     */
    protected final IExamBiz mExamBiz = ExamBizImpl.getInstance();

    /**
     * Null until a response or restore delivers an exam; while null, back simply leaves and
     * nothing is written to the saved state.
     */
    private ExamBean mExamDetail;

    private ExamOutlineView mExamOutlineView;

    private ExamPageFragment mExamPageFragment;

    private FragmentManager mFragmentManager;
    private Animation mEnterAnimation;

    private Animation mExitAnimation;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private LoadingLayout mLoadingLayout;
    /**
     * Read from the "exam_pass" extra and copied onto every exam passed to setExamDetail.
     */
    private boolean mIsExamPass;
    /**
     * 显示模式，取值为 TYPE_PAPER_* 之一
     */
    private int mShowMode;

    private ExamCommitCallback mCommitResultCallback;

    private ExamCommitCallback mCommitMarkingCallback;
    private ExamCommitCallback mCommitSaveCallback;

    /**
     * Created once in onCreate, shown before each submit or visible save and dismissed from the
     * request callbacks.
     */
    private Dialog mWaitDialog;
    public String title;

    /**
     * The outline is made visible only once its slide-in ends; then the right menu fades out and
     * the title switches to the outline label.
     */
    private final Animation.AnimationListener mEnterAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mExamOutlineView.setVisibility(View.VISIBLE);

            playFadeOutAnimation(getTitleBarLayout().getRightMenuView());
            setTitleBarTitle(R.string.exam_outline);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * After the slide-out the right menu and the fragment's page title come back and the outline
     * turns INVISIBLE, which keeps its layout space.
     */
    private final Animation.AnimationListener mExitAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setDisplayRightMenu(true);
            setTitleBarTitle(mExamPageFragment.getExamPageTitle());
            playFadeInAnimation(getTitleBarLayout().getRightMenuView());
            mExamOutlineView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);

        // Read before initView because a newly created fragment is built with this mode.
        mShowMode = getShowMode();
        // Must be set before initView, which looks the fragment up through this manager.
        mFragmentManager = getSupportFragmentManager();

        initView();

        // Runs after the views exist and before the request, so extras read by subclass overrides
        // are ready when requestQuestionData uses them.
        extractIntent(getIntent());
        ViewUtils.setWindowBackgroundColor(this, R.color.white); // set
                                                                 // window
                                                                 // background
                                                                 // color

        setDisplayBackImage(true);

        // Created and dismissed at once so the dialog exists, hidden, until a submit shows it.
        mWaitDialog = DialogUtil.createLoadingDialog(this);
        mWaitDialog.dismiss();

        // A restored exam already carries the saved remaining time, so no network request is made.
        if (saveInstanceBundle != null && saveInstanceBundle.containsKey(SAVE_EXAM_INSTANCE)) {
            // load data and views after screen rotation
            setExamDetail((ExamBean) saveInstanceBundle.getSerializable(SAVE_EXAM_INSTANCE));
        } else {
            // request question data
            startRequestData();
        }

        // Tapping the tips of the loading layout, for example after a failure, sends the question
        // request again.
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                startRequestData();
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_exam_page);

        mExamOutlineView = (ExamOutlineView) findViewById(R.id.exam_outline_view);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);

        // After recreation the fragment manager restores the fragment under its class-name tag;
        // reusing it keeps a second copy from being added.
        mExamPageFragment = (ExamPageFragment) mFragmentManager.findFragmentByTag(ExamPageFragment.class.getName());
        if (mExamPageFragment == null) {
            mExamPageFragment = ExamPageFragment.newInstance(mShowMode);

            initExamPageFragment();
        }

        // The fragment receives the outline's hand-in clicks.
        mExamOutlineView.setOnHandPaperClickListener(mExamPageFragment);

        getTitleBarLayout().setRightMenuIcon(R.mipmap.icon_ouline_normal);

    }

    private void initExamPageFragment() {
        FragmentTransaction fragmenTransaction = mFragmentManager.beginTransaction();
        fragmenTransaction.add(R.id.fragment_root_layout, mExamPageFragment, ExamPageFragment.class.getName());
        fragmenTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mExamDetail != null) {
            // The fragment's current countdown overwrites the stored time so a restore resumes
            // from what was left, not from the start.
            mExamDetail.setLeftTime(mExamPageFragment.getCurrentCountDownTime());
            outState.putSerializable(SAVE_EXAM_INSTANCE, mExamDetail);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Subclass overrides must call super to keep exam_pass and title.
     */
    protected void extractIntent(Intent intent) {

        mIsExamPass = intent.getBooleanExtra("exam_pass", false);
        title = intent.getStringExtra("title");

    }

    private void startRequestData() {
        requestQuestionData();
    }

    /**
     * request question data
     */
    protected abstract void requestQuestionData();

    @Override
    public void onBackPressed() {
        // Order matters: with no exam just leave; an open outline is closed first; in exam mode
        // the fragment asks about saving; otherwise leave.
        if (mExamDetail == null) {
            super.onBackPressed();
        } else if (mExamOutlineView.getVisibility() == View.VISIBLE) {
            closeOutlineView();
        } else if (mShowMode == TYPE_PAPER_EXAM && mExamDetail != null) {
            mExamPageFragment.showBackTipSaveExamDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void playFadeInAnimation(View v) {
        // Loaded once and reused; its listener shows the right menu when the fade-in ends.
        if (mFadeInAnimation == null) {
            mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            mFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setDisplayRightMenu(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        v.startAnimation(mFadeInAnimation);
    }

    private void playFadeOutAnimation(View v) {
        // Loaded once and reused; its listener hides the right menu when the fade-out ends.
        if (mFadeOutAnimation == null) {
            mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setDisplayRightMenu(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        v.startAnimation(mFadeOutAnimation);
    }

    /**
     * 提交试卷
     */
    public void commitUserAnswer(String source) {
        final List<UserAnswers> userAnswerList = mExamPageFragment.getCommitList();
        // A null list sends nothing and shows no dialog; mExamDetail must already be set because
        // its trace id is read.
        if (userAnswerList != null) {
            mWaitDialog.show();
            // Created once with code 512 and reused for later submits; its finish hook hides the
            // dialog.
            if (mCommitResultCallback == null) {
                mCommitResultCallback = new ExamCommitCallback(this, 512) {

                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                        mWaitDialog.dismiss();
                    }

                };
            }
            mExamBiz.commitExamAnswer(mExamDetail.getTraceId(), userAnswerList, mCommitResultCallback, source);
        }
    }

    /**
     * 提交阅卷
     */
    public void commitUserRating(boolean isFinish) {
        // Unlike answer submission, the commit list is not checked for null; it is passed as
        // returned, with callback code 513.
        mWaitDialog.show();
        if (mCommitMarkingCallback == null) {
            mCommitMarkingCallback = new ExamCommitCallback(this, 513) {

                @Override
                public void onRequestFinish() {
                    super.onRequestFinish();
                    mWaitDialog.dismiss();
                }
            };
        }
        mExamBiz.commitMarking(mExamDetail.getTraceId(), isFinish, mExamPageFragment.getCommitList(),
                mCommitMarkingCallback);
    }

    /**
     * 保存答题进度
     */
    public void saveExamAnswer() {
        final List<UserAnswers> userAnswerList = mExamPageFragment.getCommitList();
        if (userAnswerList != null) {
            mWaitDialog.show();
            // A fresh callback replaces any stored one on each call and hides the dialog on
            // success as well as on finish.
            mCommitSaveCallback = new ExamCommitCallback(this, 514) {

                @Override
                public void onRequestFinish() {
                    mWaitDialog.dismiss();
                    super.onRequestFinish();
                }

                @Override
                public void onSuccess(Response<Void> result) {
                    mWaitDialog.dismiss();
                    super.onSuccess(result);
                }

            };
            mExamBiz.saveUserAnswer(mExamDetail.getTraceId(), userAnswerList, mCommitSaveCallback);
        }
    }

    /**
     * Saves without the dialog. It reuses any stored callback, so after a visible save its
     * dialog-dismissing callback (which calls super) is reused; if this runs first, it stores a
     * callback with empty hooks until a visible save replaces it.
     */
    public void saveExamAnswer(int flag) {
        final List<UserAnswers> userAnswerList = mExamPageFragment.getCommitList();
        if (userAnswerList != null) {
            if (mCommitSaveCallback == null) {
                mCommitSaveCallback = new ExamCommitCallback(this, 514) {

                    @Override
                    public void onRequestFinish() {
                    }

                    @Override
                    public void onSuccess(Response<Void> result) {
                    }
                };
            }
            mExamBiz.saveUserAnswer(mExamDetail.getTraceId(), userAnswerList, mCommitSaveCallback);
        }

    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        // The menu only opens the outline; closing goes through back or hideOutlineView.
        if (mExamOutlineView.getVisibility() != View.VISIBLE) {
            showOutLineView();
        }
    }

    private void showOutLineView() {
        if (mEnterAnimation == null) {
            mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_in_to_up);
        }
        mEnterAnimation.setAnimationListener(mEnterAnimationListener);
        // Counts are refreshed before the slide so the outline shows current figures; visibility
        // changes only in the listener.
        mExamOutlineView.setNoAnswerCount(mExamPageFragment.getAnswerNullCount(), mExamPageFragment.getAnswerCount());
        mExamOutlineView.notifyDataSetChanged();
        mExamOutlineView.startAnimation(mEnterAnimation);
    }

    private void closeOutlineView() {
        if (mExitAnimation == null) {
            mExitAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_out_to_down);
        }
        // The listener is attached on each call before the animation starts.
        mExitAnimation.setAnimationListener(mExitAnimationListener);
        mExamOutlineView.startAnimation(mExitAnimation);
    }

    /**
     * hide the answer card view
     */
    public void hideOutlineView() {
        if (mExamOutlineView.getVisibility() == View.VISIBLE) {
            closeOutlineView();
        }
    }

    private void setExamDetail(ExamBean data) {
        // Results arriving while the activity finishes are ignored.
        if (isFinishing()) {
            return;
        }
        mExamDetail = data;
        if (data != null) {
            data.setExamPass(mIsExamPass);
            mExamPageFragment.setExamDetail(data);
            mExamOutlineView.setExamBean(mExamDetail, mShowMode, mExamPageFragment);
            mLoadingLayout.hide();
        } else {
            // A null exam shows the no-content state and leaves the fragment and outline
            // untouched.
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
        }
    }

    /**
     * get show mode
     */
    protected abstract int getShowMode();

    @Override
    public void onRequestFinish() {
        // Also reached after the question load, when the dialog is already hidden.
        mWaitDialog.dismiss();
    }

    @Override
    public void onSuccess(Response<ExamBean> result) {
        // getValues may be null, which setExamDetail turns into the no-content state.
        setExamDetail(result.getValues());
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        if (isActivityDestroy()) {
            return;
        }
        ToastUtil.showCustomToast(this, errorMsg);
        // The loading layout shows the failure with the server message as its tips, so a tap
        // retries.
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL);
        mLoadingLayout.setTipsText(errorMsg);
        // The right menu is hidden so the outline cannot be opened without an exam.
        setDisplayRightMenu(false);

    }

}
