/*
 * Title bar for full-screen video. After inflation it binds a back button, two menu icons and a
 * title label, and it handles clicks on all three buttons itself. Back turns the hosting Activity
 * to portrait through DeviceUtils; the left and right icons report to an optional OnMenuListener
 * as onNote and onShare. The owner sets the title text and icons, and setRightMenuHide removes
 * both menu icons.
 */
package com.evberio.clm.ui.video.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.DeviceUtils;

/**
 * 视屏头部
 */
public class VideoFullScreenTitleLayout extends LinearLayout implements View.OnClickListener {

    private ImageView mBackView;
    private ImageView mMenuRight;
    private ImageView mMenuLeft;    

    private OnMenuListener mOnMenuListener;
    private TextView mTvTitle;

   

    public VideoFullScreenTitleLayout(Context context) {
        super(context);
    }

    public VideoFullScreenTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFullScreenTitleLayout(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvTitle = (TextView) findViewById(R.id.video_name);
        mBackView = (ImageView) findViewById(R.id.video_back_view);
        mMenuRight = (ImageView) findViewById(R.id.menu_right);
        mMenuLeft = (ImageView) findViewById(R.id.menu_left);
        // All three ids must exist in the inflated layout, or the matching listener call throws.
        mBackView.setOnClickListener(this);
        mMenuLeft.setOnClickListener(this);
        mMenuRight.setOnClickListener(this);
    }


    public void setOnMenuListener(OnMenuListener onMenuListener) {
        // Null is accepted; menu clicks are then ignored.
        this.mOnMenuListener = onMenuListener;
    }



    public void setRightMenuHide() {
        // Both menu icons are set to GONE, so they take no layout space.
        mMenuLeft.setVisibility(View.GONE);
        mMenuRight.setVisibility(View.GONE);
    }

    public void setVideoTitle(String videoTitle) {
        mTvTitle.setText(videoTitle);
    }

    public void setMenuRightIcon(int menuRightIcon) {
        mMenuRight.setImageResource(menuRightIcon);
    }

    public void setMenuLeftIcon(int menuLeftIcon) {
        mMenuLeft.setImageResource(menuLeftIcon);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.video_back_view:

                // The cast requires the view's context to be an Activity.
                DeviceUtils.switchToPortrait((Activity) getContext());

                break;

            case R.id.menu_left:
                // The listener is optional, so each menu click checks for null before calling it.
                if (null != mOnMenuListener) {
                    mOnMenuListener.onNote();
                }
                break;
            case R.id.menu_right:
                if (null != mOnMenuListener) {
                    mOnMenuListener.onShare();
                }
                break;
        }
    }

    public interface OnMenuListener {

        void onNote();

        void onShare();
    }
}
