/*
 * Base class for a video control bar that keeps a MediaPlayerControl's progress, buffer, time
 * labels and play/pause icon in step, while subclasses draw the views through the abstract and
 * hook methods. A main-looper Handler drives two messages: SHOW refreshes the UI and re-posts
 * itself while the bar is visible and not being dragged, and FADE_OUT hides the bar. Each
 * show(timeout) restarts that cycle. Touches go to a VideoGestureHelper that calls back into the
 * gesture methods. In landscape with the screen locked, showing, hiding, clicks and gestures are
 * all blocked.
 */
package com.evberio.clm.player.widget.media;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import java.util.Formatter;
import java.util.Locale;

public abstract class VideoMediaController extends FrameLayout implements IMediaController, OnVideoGestureListener {
	// ----------------------------------------------------
	// 定义播放事件代理接口
	// ----------------------------------------------------
	public interface OnPlayerHandler {

		/**
		 * Returns true when the app has handled play/pause itself, so the default pause/resume is
		 * skipped and only the icon is refreshed.
		 */
		public boolean onProxyPlay();
	}

	private static final int DEFAULT_TIMEOUT = 5000;
	private static final int FADE_OUT = 1;
	private static final int SHOW = 2;
	/**
	 * Scale of the seek bar, so progress runs from 0 to 1000; the SHOW loop also uses it as one
	 * second in milliseconds.
	 */
	protected static final int PROGRESS_MAX_VALUE = 1000;
	protected MediaController.MediaPlayerControl mPlayer;
	private boolean mShowing, mDragging, mIsLandscape, mIsLockScreen;
	private OnPlayerHandler mOnPlayerHandler;
	public VideoMediaController(Context context) {
		this(context, null);
	}
	public VideoMediaController(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public VideoMediaController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Field initializers, including mHandler and mVideoGestureHelper, run after super() and
		// before this line, so the helper already exists here.
		mVideoGestureHelper.setOnGestureListener(this);
	}
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FADE_OUT:
				hide();
					break;
			case SHOW:// 重置所有时间 并 再次进入FADE_OUT消息
				updatePausePlay();
				int pos = setProgress();
				if (!mDragging && mShowing) {
					msg = obtainMessage(SHOW);
					// Schedules the next refresh at the next whole second of playback: at position
					// 3400 ms the delay is 1000 - 400 = 600 ms.
					sendMessageDelayed(msg, PROGRESS_MAX_VALUE - (pos % PROGRESS_MAX_VALUE));
				}
					break;
			}
		}
	};
	private int mDefaultTimeout = DEFAULT_TIMEOUT;
	protected final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			// A one-hour timeout keeps the bar from fading out during a drag; setting mDragging
			// also makes setProgress skip its updates until the drag ends.
			show(60 * 60 * 1000);
			mDragging = true;
			mHandler.removeMessages(SHOW);
		}
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// Changes not made by the user come from setProgress during normal updates, so they
			// are ignored.
			if (mPlayer == null || !fromuser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}
			final int newPostion = (int) progressToPosition(progress);
			onDragProgress(newPostion, stringForTime(newPostion));
		}
		public void onStopTrackingTouch(SeekBar bar) {
			if (mPlayer == null) {
				return;
			}
			mDragging = false;
			// Seeks only on release; during the drag onProgressChanged just reports the target
			// time through onDragProgress.
			mPlayer.seekTo((int) progressToPosition(bar.getProgress()));
			show(mDefaultTimeout);
		}
	};
	/**
	 * 切换播放/停止播放时,切换一下对应图标(子类实现)
	 */
	protected abstract void onUpdatePausePlay();
	/**
	 * 播放视频时，更新播放当前时间/总时间(子类实现)
	 * @param max 
	 */
	protected abstract void onUpdateTime(String max, String time);
	/**
	 * 播放进度改变
	 * @param progress
	 */
	protected void onPlayProgressChanged(int progress) {
	}
	/**
	 * 拖动至新进度时(用于webview播放器)
	 * @param position 新进度所对应时间点
	 * @param timeStr 时间格式化对应字符串
	 */
	protected void onDragProgress(int position, String timeStr) {
	}
	/**
	 * 当前次缓冲进度改变
	 * @param percent
	 */
	protected void onBufferPercentage(int percent) {
	};
	/**
	 * 直接播放/暂停播放事件
	 */
	protected final OnClickListener mPlayPauseListener = new OnClickListener() {
		public void onClick(View v) {
			// Same lock rule as show() and hide(): in locked landscape the button does nothing.
			if (mIsLandscape && mIsLockScreen) { // 横屏锁屏，不处理点击
				return;
			}
			if (mOnPlayerHandler != null && mOnPlayerHandler.onProxyPlay()) {// 如果应用层作处理就调用应用层代码
				updatePausePlay();
			} else {// 调用默认
				doPauseResume();
			}
			show();
		}
	};
	/**
	 * 格式化总时长/当前时间时的对象
	 */
	final StringBuilder mFormatBuilder = new StringBuilder();
	/**
	 * Writes into mFormatBuilder, which stringForTime clears before each use; without the reset
	 * each result would include every earlier one.
	 */
	final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
	/**
	 * 默认行为:播放/停止播放
	 */
	private void doPauseResume() {
		if (mPlayer == null) {
			return;
		}
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		} else {
			mPlayer.start();
		}
		onUpdatePausePlay();
	}
	private final VideoGestureHelper mVideoGestureHelper = new VideoGestureHelper(this);

	public void setOnPlayerHandler(OnPlayerHandler playerHandler) {
		this.mOnPlayerHandler = playerHandler;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no player, or in locked landscape, touches go to normal View handling instead of
		// the gesture helper.
		return noSupportGesture() ? super.onTouchEvent(event) : mVideoGestureHelper.onTouchEvent(event);
	}
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return noSupportGesture() ? super.onTrackballEvent(event) : mVideoGestureHelper.onTouchEvent(event);
	}
	// --------------------------------------------------------------------------
	/**
	 * 第一时间判断是否支持手势操作
	 * @return
	 */
	private boolean noSupportGesture() {
		return mPlayer == null || (mIsLockScreen && isLandscape());
	}
	/**
	 * 隐藏控制条
	 */
	@Override
	public void hide() {
		if (mIsLandscape && mIsLockScreen) {
			return;// 横屏下锁屏时，不能隐藏控制条
		}
		if (mShowing) {
			// onHide is a subclass hook; an IllegalArgumentException from it is logged, and the
			// bar is still marked hidden.
			try {
				mHandler.removeMessages(SHOW);
				onHide();
			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
			mShowing = false;
		}
	}
	/**
	 * 控制条是否显示(可用来判断,点击网页view是否显示fullscreen按钮)
	 */
	@Override
	public boolean isShowing() {
		return mShowing;
	}
	@Override
	public void setAnchorView(View view) {
	}
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
	@Override
	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		mPlayer = player;
		// Binding a player shows the bar right away, which starts the SHOW refresh loop.
		show();
	}
	@Override
	public void show(int timeout) {
		if (mIsLandscape && mIsLockScreen) {
			return;// 横屏下锁屏时，不显示
		}
		// Subclass views are refreshed and shown only on the hidden-to-shown change; later calls
		// just restart the timers.
		if (!mShowing) {
			setProgress();
			onShow();
		}
		mHandler.sendEmptyMessage(SHOW);
		// 取消掉HIDE消息
		mHandler.removeMessages(FADE_OUT);
		Message msg = mHandler.obtainMessage(FADE_OUT);
		// Any earlier FADE_OUT was removed just above, so each call sets a fresh hide deadline.
		mHandler.sendMessageDelayed(msg, timeout);
	}
	@Override
	public void show() {
		show(mDefaultTimeout);
	}
	@Override
	public void showOnce(View view) {
	}
	/**
	 * 当前时间(子控制条级别额外添加对应的显示控制代码)
	 * @param timeMs 毫秒值
	 * @return
	 */
	protected String stringForTime(int timeMs) {
		// Example: 3725000 ms gives 3725 s, so 1 h 2 min 5 s and "1:02:05"; 65000 ms gives
		// "01:05".
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		mFormatBuilder.setLength(0);
		return hours > 0
				? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}
	/**
	 * 更新进度条
	 */
	private int setProgress() {
		int position = 0;
		// While dragging, returns 0 and leaves the views alone so the player's position does not
		// override the user's drag.
		if (mPlayer != null && !mDragging) {
			position = mPlayer.getCurrentPosition();
			int duration = mPlayer.getDuration();
			if (duration > 0) {
				// use long to avoid overflow
				long pos = (long) PROGRESS_MAX_VALUE * position / duration;
				onPlayProgressChanged((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();
			// The player reports buffering as 0–100, so it is scaled to the bar's 0–1000 range: 45
			// becomes 450.
			onBufferPercentage(percent * 10);// * 10 跳过0-100,直接从0-1000
			//更新当前时间
			onUpdateTime(stringForTime(duration), stringForTime(position));
		}
		return position;
	}
	/**
	 * 播放/暂停按钮
	 */
	private void updatePausePlay() {
		if (mPlayer == null) {
			return;
		}
		onUpdatePausePlay();
	}
	public boolean isLockScreen() {
		return mIsLockScreen;
	}
	public void switchLockScreenStatus() {
		// Locking stops the refresh loop and lets the subclass hide its views; unlocking cancels
		// the pending hide and shows the views again, with no fade timer.
		mIsLockScreen = !mIsLockScreen;
		if (mIsLockScreen) {
			mHandler.removeMessages(SHOW);
			onLockScreenHide();
		} else {
			mHandler.removeMessages(FADE_OUT);
			onShow();
		}
	}
	public boolean isLandscape() {
		return mIsLandscape;
	}
	public void setLandscape(boolean isLandscape) {
		this.mIsLandscape = isLandscape;
	}
	/**
	 * 总时间*progress/PROGRESS_MAX_VALUE = position
	 * @param progress
	 * @return position
	 */
	private long progressToPosition(int progress) {
		// Callers check mPlayer first. Example: duration 200000 ms and progress 250 give 200000 *
		// 250 / 1000 = 50000 ms.
		long duration = mPlayer.getDuration();
		return (duration * progress / PROGRESS_MAX_VALUE);
	}
	/**
	 * 当前时间*PROGRESS_MAX_VALUE/总时间 = progress
	 * @param position
	 * @return progress
	 */
	protected int positionToProgress(long position) {
		long duration = mPlayer.getDuration();
		long pos = (PROGRESS_MAX_VALUE * position) / duration;
		return (int) pos;
	}
	protected void onLockScreenHide() {
		// The three hooks only track visibility; an override must still set mShowing or call
		// super.
		mShowing = false;
	}
	protected void onHide() {
		mShowing = false;
	}
	protected void onShow() {
		mShowing = true;
	}
	// --------------------------------------------------------------------------
	@Override
	public void onStartGesture() {
	}
	@Override
	public void onEndGesture() {
		// Clears the drag flag set by onSlide and restarts the SHOW loop, which stopped while
		// dragging was true.
		if (mDragging) {
			mDragging = false;
			mHandler.sendEmptyMessage(SHOW);
		}
	}
	@Override
	public void onSingleTapUp() {
		if (isShowing()) {
			hide();
		} else {
			show();
		}
	}
	@Override
	public void onDoubleTap(MotionEvent e) {
		// Double tap does the same as the play/pause button, but is not blocked by the lock check
		// that button makes.
		if (mOnPlayerHandler != null && mOnPlayerHandler.onProxyPlay()) {// 如果应用层作处理就调用应用层代码
			updatePausePlay();
		} else {// 调用默认
			doPauseResume();
		}
		show();
	}
	@Override
	public void onSlide(float percent, float side) {
		//FIXME:纯手势拖动时,暂时先不往对应的listener发消息
		mDragging = true;
	}
	@Override
	public void onRightSlide(float percent) {
	}
	@Override
	public void onLeftSlide(float percent) {
	}
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientation is recorded before the subclass hook runs, so isLandscape() is already
		// current inside onScreenPortrait or onScreenLandscape.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			setLandscape(false);
			onScreenPortrait();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			setLandscape(true);
			onScreenLandscape();
			break;
		}
		mShowing = false;//FIXME:需要为false（要与hide()方法区分）,否则isShowing()一直为true.
		updatePausePlay();//FIXME:初始化播放/暂停图标
		// When locked, the bar is not shown again after rotation.
		if (!isLockScreen()) {
			show();
		}
	}
	protected void onScreenPortrait() {
	}
	protected void onScreenLandscape() {
	}
}
