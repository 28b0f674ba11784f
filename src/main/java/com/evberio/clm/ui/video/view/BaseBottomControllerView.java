/*
 * Shared base for the bottom playback bar. After inflation it looks up a draggable seek bar, a
 * plain progress bar, a play/pause icon, two time labels and a screen-switch icon by fixed ids,
 * and sends clicks on the switch icon to the subclass's onSwitchScreen. Owners push progress,
 * buffering, icons and time text in through the setters, which write both bars at once so that
 * whichever one setSeekBarDrag leaves visible is current. The progress, buffer and time setters do
 * nothing while this view is not VISIBLE, so values sent then are dropped until the next update.
 */
package com.evberio.clm.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.ui.widget.UndragSeekBar;

public abstract class BaseBottomControllerView extends LinearLayout implements View.OnClickListener {

    protected UndragSeekBar mSeekBar;     //  SeekBar(滑动)
    protected ProgressBar mProgressBar;   //  播放进度条
    protected ImageView mPlayPause;    //  播放/暂停
    protected TextView mCurrentTime;    //  当前时间
    protected TextView mEndTime;        //  结束时间
    protected ImageView mSwitchScreen; // 切换视屏方向

    /**
     * Exactly one bar is shown: the seek bar when dragging is allowed, otherwise the progress bar.
     * The progress bar stays disabled in both branches, so touch seeking can only come through the
     * seek bar.
     */
    public void setSeekBarDrag(boolean canDrag){  

        if(canDrag){
            mSeekBar.setEnabled(true);
            mSeekBar.setVisibility(VISIBLE);
            mProgressBar.setEnabled(false);
            mProgressBar.setVisibility(GONE);
        }else{
            mSeekBar.setEnabled(false);
            mSeekBar.setVisibility(GONE);
            mProgressBar.setEnabled(false);
            mProgressBar.setVisibility(VISIBLE);
        }

    }

    public BaseBottomControllerView(Context context) {
        super(context);
    }

    public BaseBottomControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBottomControllerView(Context context, AttributeSet attrs,
                                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All six views must exist in the inflated layout under these ids; a missing one leaves
        // its field null, and the first call on it throws.
        mSeekBar = (UndragSeekBar) findViewById(R.id.video_controller_seekbar);
        mProgressBar = (ProgressBar) findViewById(R.id.video_controller_progressbar);
        mPlayPause = (ImageView) findViewById(R.id.video_play_pause);
        mCurrentTime = (TextView) findViewById(R.id.video_current_time);
        mEndTime = (TextView) findViewById(R.id.video_end_time);
        mSwitchScreen = (ImageView) findViewById(R.id.switch_screen);
        // Only the switch icon uses this class as its click listener; play/pause gets its listener
        // from the owner through setPlayPauseListener.
        mSwitchScreen.setOnClickListener(this);
    }

    public void setPlayPauseListener(View.OnClickListener listener) {
        mPlayPause.setOnClickListener(listener);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    public void setPlayPauseIcon(int playStatusIcon) {
        mPlayPause.setImageResource(playStatusIcon);
    }

    public void setProgress(int progress) {

        // The check is on this view's own visibility. In VideoControllerView the bar hidden for
        // the current orientation skips these updates, so it can show old values right after it
        // becomes visible, until the next tick arrives.
        if (getVisibility() == VISIBLE) {
            mSeekBar.setProgress(progress);
            mProgressBar.setProgress(progress);
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (getVisibility() == VISIBLE) {
            mSeekBar.setSecondaryProgress(secondaryProgress);
            mProgressBar.setSecondaryProgress(secondaryProgress);
        }
    }

    public void setCurrentTime(String currentTime) {
        if (getVisibility() == VISIBLE) {
            mCurrentTime.setText(currentTime);
        }
    }

    public void setEndTime(String endTime) {
        if (getVisibility() == VISIBLE) {
            mEndTime.setText(endTime);
        }
    }

    /**
     * Not gated on visibility, so a hidden bar still gets its range. Both bars share one max, so a
     * single progress value means the same on each.
     */
    public void setMax(int max) {
        mSeekBar.setMax(max);
        mProgressBar.setMax(max);  
    }

    /**
     * 切换屏幕
     */
    protected abstract void onSwitchScreen();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The switch icon is the only view registered here; any other id falls through and is
            // ignored.
            case R.id.switch_screen:
                onSwitchScreen();
                break;
            default:
                break;
        }
    }
}
