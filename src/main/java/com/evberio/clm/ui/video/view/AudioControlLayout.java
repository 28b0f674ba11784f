/*
 * Shows the music-stream volume panel for a vertical slide. showAudioControl records the current
 * volume once, as the panel appears. Each setVolume call then sets the stream to that start plus
 * the slid fraction of the maximum, and hideAudiControl ends the gesture.
 */
package com.evberio.clm.ui.video.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evberio.clm.R;

/**
 * Volume panel of the right-side slide: the music volume moves from its level at the start of
 * the gesture by the slid fraction of the maximum.
 */
public class AudioControlLayout extends FrameLayout {

    private AudioManager mAudioManager;
    private ProgressBar mProgress;
    private int mMaxVolume;
    /**
     * Stays fixed for the whole gesture because it is read only when the panel turns visible.
     */
    private int mStartVolume;

    public AudioControlLayout(Context context) {
        this(context, null);
    }

    public AudioControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_audio_control, this);
        mProgress = (ProgressBar) findViewById(R.id.audio_progress);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mProgress.setMax(mMaxVolume);
    }

    public void showAudioControl() {
        if (getVisibility() != VISIBLE) {
            mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Example with a maximum of 15 and a start of 7: percent 0.4 gives 7 + 6 = 13, and percent -1
     * gives -8, which is clamped to 0. Flags 0 sets the volume without showing the system volume
     * UI.
     */
    public void setVolume(float percent) {
        int volume = Math.max(0, Math.min(mMaxVolume, mStartVolume + (int) (percent * mMaxVolume)));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        mProgress.setProgress(volume);
    }

    public void hideAudiControl() {
        setVisibility(GONE);
    }
}
