/*
 * Operations a video view uses to drive its controller bar; QDVideoView passes itself in through
 * setMediaPlayer so the bar can control playback.
 */
package com.evberio.clm.player.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Controller bar attached to a video view.
 */
public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);
}
