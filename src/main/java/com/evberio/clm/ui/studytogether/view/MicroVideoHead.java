/*
 * A LinearLayout that inflates head_micro_video into itself when it is constructed, so it can be
 * added straight to a list as a ready-made view.
 */
package com.evberio.clm.ui.studytogether.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evberio.clm.R;

/**
 * Header of the study-together list: the title "一起学".
 */
public class MicroVideoHead extends LinearLayout {

    public MicroVideoHead(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.head_micro_video, this);
    }
}
