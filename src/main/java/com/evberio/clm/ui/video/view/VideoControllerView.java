/*
 * Full player controller built on VideoMediaController. It owns a portrait and a landscape bottom
 * bar, a title bar used only in landscape, volume and brightness overlays, a gesture progress
 * label and a lock button. Playback callbacks from the superclass (play state, times, progress,
 * buffering) are fanned out to both bars. Show and hide callbacks animate the bottom container
 * and, in landscape, the title, with the final visibility set in the animation end listeners. A
 * horizontal slide previews a target position in mCurrentPosition, and onEndGesture seeks to it on
 * release. onFinishInflate must run before anything else, because it binds the views, listeners,
 * the Window and the animations.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.player.widget.media.VideoMediaController;

public class VideoControllerView extends VideoMediaController implements View.OnClickListener {

    private final static int SETUP_SPEED = 1;

    private Animation mControllerOutAnimation;
    private Animation mControllerInAnimation;
    private Animation mTitleInAnimation;
    private Animation mTitleOutAnimation;

    /**
     * Animated in and out as one unit on show and hide. This is separate from the two orientation
     * bars, whose visibility onScreenPortrait and onScreenLandscape set.
     */
    private View mBottomControllerView; // 底部

    private VideoFullScreenTitleLayout mVideoTitleView; // 头部
    private PortraitBottomControllerView mPortraitBottomControllerView;
    private LandscapeBottomControllerView mLandscapeBottomControllerView;
    private AudioControlLayout mAudioControlView; // 声音
    private ScreenLightLayout mScreenLightView; // 亮度
    /**
     * Parent of mLockScreen, reached through it in onFinishInflate; show and hide toggle this
     * whole area rather than the button alone.
     */
    private ViewGroup mLockScreenView; // 锁屏界面

    private TextView mGestureProgress; // 手指滑动时进度

    private ImageView mLockScreen;     // 锁屏 or 解锁
    /**
     * Window of the hosting Activity, used to set and clear FLAG_FULLSCREEN on rotation; the cast
     * in onFinishInflate requires the context to be an Activity.
     */
    private Window mWindow;
    /**
     * Preview target computed by setSpeed during a horizontal slide, in the player's position
     * units; onEndGesture seeks here when the finger lifts.
     */
    private int mCurrentPosition;
    /**
     * False until setSeekBarDrag(true) is called, so slide seeking starts out disabled.
     */
    private boolean isCanDrag;       //是否能拖动


    public VideoControllerView(Context context) {
        super(context);
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControllerView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the four animations once. Each end listener sets the final visibility, because a view
     * animation does not change the view's visibility flag by itself; without these listeners a
     * faded-out bar would stay visible.
     */
    private void initAnimation() {
        mControllerOutAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.video_controller_out_anim);
        mControllerOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the bar's layout space, so showing it again
                // does not shift the layout.
                mBottomControllerView.setVisibility(View.INVISIBLE);
            }
        });

        mControllerInAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.video_controller_in_anim);
        mControllerInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBottomControllerView.setVisibility(View.VISIBLE);
            }
        });


        mTitleInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_title_in_anim);

        mTitleInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Orientation is checked again at the end because the screen may turn to portrait
                // while the title animates in; in that case the title keeps the INVISIBLE state
                // onScreenPortrait gave it.
                if (isLandscape()) {
                    mVideoTitleView.setVisibility(View.VISIBLE);
                }
            }
        });

        mTitleOutAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.video_title_out_anim);
        mTitleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // No orientation check here: whatever the orientation, the title ends up hidden
                // once the out animation finishes.
                mVideoTitleView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The flag gates the horizontal-slide seek in setSpeed; the bars show or hide their seek bar.
     */
    public void setSeekBarDrag(boolean isCanDrag){
        this.isCanDrag = isCanDrag;
        // Both bars get the mode, so switching orientation later shows the same seek bar or
        // progress bar choice.
        mPortraitBottomControllerView.setSeekBarDrag(isCanDrag);
        mLandscapeBottomControllerView.setSeekBarDrag(isCanDrag);
    }

    @Override
    protected void onUpdatePausePlay() {
        // mPlayer comes from the superclass. While playing the button shows the pause drawable,
        // the action a tap would perform.
        if (mPlayer.isPlaying()) {
            mPortraitBottomControllerView.setPlayPauseIcon(R.drawable.media_controller_pause_bg);
            mLandscapeBottomControllerView.setPlayPauseIcon(R.drawable.media_controller_pause_bg);
        } else {
            mPortraitBottomControllerView.setPlayPauseIcon(R.drawable.media_controller_play_bg);
            mLandscapeBottomControllerView.setPlayPauseIcon(R.drawable.media_controller_play_bg);
        }
    }

    @Override
    protected void onUpdateTime(String totalTime, String currentTime) {
        // Both bars are written, but because of the visibility check in BaseBottomControllerView
        // only the bar currently visible accepts the text.
        mPortraitBottomControllerView.setEndTime(totalTime);
        mPortraitBottomControllerView.setCurrentTime(currentTime);
        mLandscapeBottomControllerView.setEndTime(totalTime);
        mLandscapeBottomControllerView.setCurrentTime(currentTime);
    }

    @Override
    protected void onDragProgress(int newPosition, String time) {
        super.onDragProgress(newPosition, time);
        // Shows the time being dragged to while the thumb moves, before any seek happens.
        mPortraitBottomControllerView.setCurrentTime(time);
        mLandscapeBottomControllerView.setCurrentTime(time);
    }

    @Override
    protected void onPlayProgressChanged(int progress) {
        super.onPlayProgressChanged(progress);
        // Both bars use PROGRESS_MAX_VALUE as their max (set in setMediaPlayer), so progress
        // arrives on that scale.
        mPortraitBottomControllerView.setProgress(progress);
        mLandscapeBottomControllerView.setProgress(progress);
    }

    @Override
    protected void onBufferPercentage(int percent) {
        super.onBufferPercentage(percent);
        mPortraitBottomControllerView.setSecondaryProgress(percent);
        mLandscapeBottomControllerView.setSecondaryProgress(percent);
    }

    @Override
    protected void onLockScreenHide() {
        super.onLockScreenHide();
        // 锁定时只保留锁屏按钮
        if (isLandscape()) {
            mVideoTitleView.startAnimation(mTitleOutAnimation);
            mLockScreenView.setVisibility(VISIBLE);
        }
        mBottomControllerView.startAnimation(mControllerOutAnimation);
    }

    @Override
    protected void onHide() {
        super.onHide();
        // A normal hide also removes the lock area and hides the system bars in landscape, unlike
        // onLockScreenHide, which keeps the lock area on screen.
        if (isLandscape()) {
            mVideoTitleView.startAnimation(mTitleOutAnimation);
            mLockScreenView.setVisibility(INVISIBLE);
            setSystemUiVisibility(false);
        }
        mBottomControllerView.startAnimation(mControllerOutAnimation);
    }

    @Override
    protected void onShow() {
        super.onShow();

        // The title and lock area come back only in landscape; the bottom container animates in
        // for both orientations.
        if (isLandscape()) {
            mVideoTitleView.startAnimation(mTitleInAnimation);
            mLockScreenView.setVisibility(VISIBLE);
        }
        mBottomControllerView.startAnimation(mControllerInAnimation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGestureProgress = (TextView) findViewById(R.id.gesture_progress);
        mAudioControlView = (AudioControlLayout) findViewById(R.id.audio_control);
        mScreenLightView = (ScreenLightLayout) findViewById(R.id.screen_light_control);
        mVideoTitleView = (VideoFullScreenTitleLayout) findViewById(R.id.full_video_title);
        mBottomControllerView = findViewById(R.id.bottom_controller);
        mLandscapeBottomControllerView = (LandscapeBottomControllerView) findViewById(R.id.landscape_controller);
        mPortraitBottomControllerView = (PortraitBottomControllerView) findViewById(R.id.portrait_controller);
        mLockScreen = (ImageView) findViewById(R.id.lock_screen);
        // The lock area is whatever ViewGroup directly holds the lock button in the layout.
        mLockScreenView = (ViewGroup) mLockScreen.getParent();

        // Both bars always seek; setSeekBarDrag hides and disables them when dragging is not allowed.
        mLandscapeBottomControllerView.setOnSeekBarChangeListener(mSeekListener);
        mPortraitBottomControllerView.setOnSeekBarChangeListener(mSeekListener);

        mLandscapeBottomControllerView.setPlayPauseListener(mPlayPauseListener);
        mPortraitBottomControllerView.setPlayPauseListener(mPlayPauseListener);
        mLockScreen.setOnClickListener(this);
        mWindow = ((Activity) getContext()).getWindow();
        // Runs after the views are bound, because the animation end listeners act on
        // mBottomControllerView and mVideoTitleView.
        initAnimation();
    }

    @Override
    public void onRightSlide(float percent) {
        // 屏幕右侧，滑动时调节音量
        mAudioControlView.showAudioControl();
        mAudioControlView.setVolume(percent);
    }

    @Override
    public void onLeftSlide(float percent) {
        super.onLeftSlide(percent);
        mScreenLightView.showScreenControl();
        mScreenLightView.setScreenLight(percent);
    }

    @Override
    public void onEndGesture() {
        super.onEndGesture();
        mAudioControlView.hideAudiControl();
        mScreenLightView.hideScreenControl();
        // The label's visibility serves as the "slide seek happened" flag. setSpeed shows it only
        // when isCanDrag is true, so volume or brightness gestures, or a slide while dragging is
        // disabled, end without a seek.
        if (mGestureProgress.getVisibility() == VISIBLE) {
            mPlayer.seekTo(mCurrentPosition); // 手指放开的时候去调整进度
        }
        // Reset after every gesture so the next vertical gesture does not trigger a seek.
        mGestureProgress.setVisibility(GONE);
    }

    @Override
    public void onSlide(float percent, float distanceX) {
        super.onSlide(percent, distanceX);
        // Every horizontal slide step recomputes the preview from the player's live position.
        setSpeed(percent);
    }

    /**
     * 调整进度
     */
    private void setSpeed(float percent) {

        // When dragging is disabled, the slide has no visible effect and leaves mCurrentPosition
        // unchanged.
        if(isCanDrag){
            mGestureProgress.setVisibility(VISIBLE);

            int duration = mPlayer.getDuration();
            // The percent is a fraction of the total duration added to the current position. With
            // duration 600000 and position 120000, a percent of 0.1 gives 180000, while -0.5 gives
            // -180000, which is clamped to 0.
            mCurrentPosition = (int) (mPlayer.getCurrentPosition() + (duration * percent));
            if (mCurrentPosition < 0) {
                mCurrentPosition = 0;
            } else if (mCurrentPosition > duration - 5) {
                mCurrentPosition = duration - 5;
            }
            String currentTime = stringForTime(mCurrentPosition);

            mPortraitBottomControllerView.setCurrentTime(currentTime);
            mLandscapeBottomControllerView.setCurrentTime(currentTime);
            // The bars move to the preview position at once, while the player itself is not
            // touched until release.
            int progress = positionToProgress(mCurrentPosition);
            mPortraitBottomControllerView.setProgress(progress);
            mLandscapeBottomControllerView.setProgress(progress);
            // Label reads "current/total", both formatted by stringForTime.
            mGestureProgress.setText(String.format("%s/%s", currentTime, stringForTime(mPlayer.getDuration())));
        }

    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        super.setMediaPlayer(player);
        // Runs after super.setMediaPlayer, so both bars get the shared progress scale once a
        // player is attached.
        mLandscapeBottomControllerView.setMax(PROGRESS_MAX_VALUE);
        mPortraitBottomControllerView.setMax(PROGRESS_MAX_VALUE);
    }

    @Override
    protected void onScreenPortrait() {
        super.onScreenPortrait();

        // Portrait hides the landscape bar, the title and the lock area, leaves fullscreen, and
        // shows the system bars again.
        mLandscapeBottomControllerView.setVisibility(View.INVISIBLE);
        mVideoTitleView.setVisibility(View.INVISIBLE);
        mPortraitBottomControllerView.setVisibility(View.VISIBLE);
        mLockScreenView.setVisibility(View.INVISIBLE);
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setSystemUiVisibility(true);
    }

    @Override
    protected void onScreenLandscape() {
        super.onScreenLandscape();
        mPortraitBottomControllerView.setVisibility(View.INVISIBLE);
        mLandscapeBottomControllerView.setVisibility(View.VISIBLE);
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The lock area is shown on every switch to landscape, even when the screen is locked, so
        // the user can still unlock.
        mLockScreenView.setVisibility(VISIBLE);
        // Title and bottom container follow the lock state here, without animation.
        maybeShowControllerView();
        setSystemUiVisibility(false);
    }

    /**
     * 设置状态栏
     */
    private void setSystemUiVisibility(boolean isShow) {
        // Hiding adds flags by API level: on 14 and up it hides navigation, on 16 and up it also
        // lays out as if navigation were hidden, and on 19 and up it adds sticky immersive mode.
        // Showing passes 0, which clears the system UI flags on this view.
        int systemUiFlag = 0;
        if (!isShow) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                systemUiFlag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    systemUiFlag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        systemUiFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    }
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                systemUiFlag = 0;
            }
        }
        // Calls View's int overload, not this boolean method.
        setSystemUiVisibility(systemUiFlag);
    }

    private void maybeShowControllerView() {
        // When locked, both are hidden and only the lock area remains.
        int visibility = isLockScreen() ? INVISIBLE : VISIBLE;
        mVideoTitleView.setVisibility(visibility);
        mBottomControllerView.setVisibility(visibility);
    }

    /**
     * 设置标题
     *
     * @param videoTitle
     */
    public void setVideoTitle(String videoTitle) {
        mVideoTitleView.setVideoTitle(videoTitle);
    }


    /**
     * 设置底部菜单
     *
     * @param bottomMenuTitle
     */
    public void setBottomMenuTitle(int bottomMenuTitle) {
        // Only the landscape bar has a menu title; the portrait bar is not changed.
        mLandscapeBottomControllerView.setMenuTitle(bottomMenuTitle);
    }


    public void setLandscapeBottomMenuListener(LandscapeBottomControllerView.OnBottomMenuListener onBottomMenuListener) {
        mLandscapeBottomControllerView.setBottomMenuListener(onBottomMenuListener);
    }

    /**
     * Gives callers the title bar so they can set its menu listener and icons directly.
     */
    public VideoFullScreenTitleLayout getVideoTitleView() {
        return mVideoTitleView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lock_screen:
                // The state is toggled first, so the icon shows the new state: when locked it
                // shows the unlock icon, the action the next tap performs.
                switchLockScreenStatus();
                int icon;
                if (isLockScreen()) {
                    icon = R.drawable.icon_screen_unlock;
                } else {
                    icon = R.drawable.icon_screen_lock;
                }
                mLockScreen.setImageResource(icon);
                break;
        }
    }
}
