/*
 * Registers a global layout listener on the activity's decor view and compares the visible window
 * height after each layout pass with a stored baseline. The first pass only records that baseline.
 * After that, a drop of more than 200 px calls keyBoardShow and a rise of more than 200 px calls
 * keyBoardHide, each with the difference, and only then does the baseline move.
 */
package com.evberio.clm.service.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of the activity's window: a drop of more than 200 px means the soft
 * keyboard opened, getting it back means it closed.
 */
public class SoftKeyBoardListener {
    private View mRootView;
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero means no baseline has been recorded yet.
                if (mVisibleHeight == 0) {
                    mVisibleHeight = visibleHeight;
                    return;
                }
                // Example: baseline 1920 and now 1100 gives keyBoardShow(820) and a new baseline
                // of 1100. Changes of 200 or less leave the baseline alone, so a drop of 150
                // followed by a further 100 fires as 250.
                if (mVisibleHeight - visibleHeight > 200) {
                    mListener.keyBoardShow(mVisibleHeight - visibleHeight);
                    mVisibleHeight = visibleHeight;
                } else if (visibleHeight - mVisibleHeight > 200) {
                    mListener.keyBoardHide(visibleHeight - mVisibleHeight);
                    mVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * The instance is not returned; it stays reachable through the listener registered on the view
     * tree.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
