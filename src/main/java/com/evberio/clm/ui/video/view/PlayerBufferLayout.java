/*
 * Overlay that inflates its spinner layout into itself and is toggled by show and hide. hide uses
 * GONE, so the overlay takes no space while playback runs.
 */
package com.evberio.clm.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evberio.clm.R;

/**
 * Spinner with a buffering text, shown over the video while it buffers.
 */
public class PlayerBufferLayout extends FrameLayout {

    public PlayerBufferLayout(Context context) {
        this(context, null);
    }

    public PlayerBufferLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_player_buffer, this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
