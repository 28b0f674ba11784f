/*
 * A loading dialog that shows a message under a spinning image. The message is fixed at
 * construction, with a loading string used when none is given, and is written into the layout in
 * onCreate. The rotation is rebuilt in onStart.
 */
package com.evberio.clm.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * Spinner with a message. Back cancels it; a touch outside does not.
 */
public class LoadingDialog extends BaseDialog {

    private String mMessage;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.MyDialogStyle);
        // TextUtils.isEmpty covers both null and "", so either one gives the default text.
        mMessage = TextUtils.isEmpty(message) ? getString(R.string.xlistview_header_hint_loading) : message;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading_msg)).setText(mMessage);
    }

    /**
     * The spin starts on every show, since a hidden window drops its animation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim_dialog);
        rotation.setRepeatCount(Animation.INFINITE);
        // The repeat count and duration set here override whatever the animation resource
        // declares, giving one turn every 500 ms without end.
        rotation.setDuration(500);
        findViewById(R.id.iv_loading).startAnimation(rotation);
    }
}
