/*
 * Plays one source at a time. setVideoPath builds a fresh IjkMediaPlayer and prepares it
 * asynchronously, while a SurfaceView callback attaches or detaches the display, whichever of
 * surface and player comes first. The view implements MediaPlayerControl, so a controller set
 * through setMediaController drives it with start, pause and seekTo. mPrepared gates the calls
 * that need a prepared player, and mTargetPlaying and mSeekWhenPrepared record what callers asked
 * for until onPrepared replays it. The player's callbacks update this state and then forward to
 * the outer listeners; release and stopPlayback tear the player down.
 */
package com.evberio.clm.player.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view holding one IjkMediaPlayer that draws into a child SurfaceView. start() and
 * seekTo() called before the player is prepared are applied once it is.
 */
public class QDVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private IjkMediaPlayer mMediaPlayer;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed.
     */
    private SurfaceHolder mSurfaceHolder;
    private IMediaController mMediaController;
    /**
     * True from onPrepared until the player is released or stopped.
     */
    private boolean mPrepared;
    /**
     * What callers last asked for: start sets it, while pause, completion, errors, stopPlayback
     * and release(true) clear it; onPrepared starts playback when it is set.
     */
    private boolean mTargetPlaying;
    /**
     * Pending seek in ms, where 0 means none, so asking for position 0 before preparation simply
     * starts from the beginning.
     */
    private int mSeekWhenPrepared;
    private int mBufferPercentage;

    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public QDVideoView(Context context) {
        this(context, null);
    }

    public QDVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Either order works: if the player already exists it gets the surface here,
                // otherwise setVideoPath attaches it.
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    // Detaches the player from the surface that is going away; a new surface
                    // reattaches it in surfaceCreated.
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /**
     * There is one render, the SurfaceView, so the choice has no effect.
     */
    public void setRender(int render) {
    }

    public void setMediaController(IMediaController controller) {
        mMediaController = controller;
        // The controller receives this view as its MediaPlayerControl; a null controller throws
        // here.
        controller.setMediaPlayer(this);
    }

    public void setVideoPath(String path) {
        // release(false) drops the old player but keeps the target state, so seekTo(30000) and
        // start() called before this still apply to the new source.
        release(false);
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Set first, because seekTo and start only reach the player once mPrepared is
                // true.
                mPrepared = true;
                // Seek before starting, so playback begins at the requested position.
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                if (mTargetPlaying) {
                    start();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mTargetPlaying = false;
                if (mMediaController != null) {
                    mMediaController.show();
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                mTargetPlaying = false;
                // With no outer listener, the error is reported as unhandled by returning false.
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        mMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            mMediaPlayer.setDataSource(path);
            // prepareAsync returns at once; onPrepared above runs later and replays the target
            // state.
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // The source cannot be opened: reported like any other playback error.
            if (mOnErrorListener != null) {
                // The player stays unprepared, so later start and seekTo calls only record intent.
                mOnErrorListener.onError(mMediaPlayer, 1, 0);
            }
        }
    }

    @Override
    public void start() {
        mTargetPlaying = true;
        // Before preparation only the intent is recorded; onPrepared calls start again.
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        // Clearing the intent also cancels a start that is still waiting for preparation.
        mTargetPlaying = false;
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(int ms) {
        // When prepared, seek now and clear any pending seek; otherwise only the latest request is
        // kept, so seekTo(5000) then seekTo(8000) leaves 8000.
        if (mPrepared) {
            mMediaPlayer.seekTo(ms);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = ms;
        }
    }

    @Override
    public int getCurrentPosition() {
        // The player's long position is cast to int; before preparation the position is 0.
        return mPrepared ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * @return the duration in ms, or -1 before the player is prepared
     */
    @Override
    public int getDuration() {
        return mPrepared ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getBufferPercentage() {
        // mBufferPercentage comes from the buffering callback and is reset by release.
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // stop is only called on a prepared player; release runs either way.
            if (mPrepared) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
            // mSeekWhenPrepared is not cleared here, so a pending seek still applies to the next
            // setVideoPath.
            mTargetPlaying = false;
        }
    }

    /**
     * With clearTargetState false, the caller's intent is kept for a source about to be set, as
     * setVideoPath does; with true, as in onDestroy, that intent is forgotten too.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
            mBufferPercentage = 0;
        }
        if (clearTargetState) {
            mTargetPlaying = false;
            mSeekWhenPrepared = 0;
        }
    }

    public void onDestroy() {
        release(true);
    }
}
