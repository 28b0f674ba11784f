/*
 * A placeholder overlay that shows a spinner, an empty notice or a failure notice, or hides
 * itself, according to a status code. setLoadData first restores a baseline of visible layout,
 * visible text and hidden spinner, then applies the chosen status. Taps on the tip areas in the
 * failure state switch back to loading and then notify OnTipsHandler. Views are inflated only
 * through the one- or two-argument constructors.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.loadText.ShimmerTextView;

/**
 * 此控件作为占位控件添加进布局,
 * 显示几种状态
 * 1.加载中
 * 2.加载为空
 * 3.有内容
 * 4.加载失败
 * 5.加载成功
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {

    // 加载中
    public static final int LOAD_STATUS_ING = 0x00;
    // 加载为空
    public static final int LOAD_STATUS_NO_CONTENT = 0x01;
    // 有内容
    public static final int LOAD_STATUS_HAS_CONTENT = 0x02;
    // 加载失败
    public static final int LOAD_FAIL = 0x03;
    // 加载成功
    public static final int LOAD_SUCESSS = 0x04;

    /**
     * 文本提示
     */
    private ShimmerTextView shimmerTextview;
    /**
     * 图片提示
     */
    private ImageView ivContent;

    /**
     * The spinning icon, made visible and animated only in LOAD_STATUS_ING.
     */
    private ImageView ivLoad;

    private LinearLayout llLoad;

    // 加载失败时点击的回调
    private OnTipsHandler mOnTipsHandler;

    private Context mContext;

    // 保存加载状态
    private int mCurrentStatus;

    /**
     * 旋转动画
     */
    Animation rotationAnimator;

    public LoadingLayout(Context context) {
        // Chains to the two-argument constructor, which performs setupView.
        this(context, null);
        mContext = context;
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
        // The only place setupView is called. The three-argument constructor alone leaves the
        // child views null.
        setupView();
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    private void setupView() {
        View root = inflate(getContext(), R.layout.layout_loading, this);
        ivContent = (ImageView) root.findViewById(R.id.loading_img);
        llLoad = (LinearLayout) root.findViewById(R.id.ll_load);
        shimmerTextview = (ShimmerTextView) root.findViewById(R.id.shimmer_textview);
        ivLoad = (ImageView) root.findViewById(R.id.iv_load);

        rotationAnimator = AnimationUtils.loadAnimation(mContext, R.anim.loading_anim_dialog);
        // Overrides the repeat count and duration from the animation resource, giving endless 500
        // ms turns.
        rotationAnimator.setRepeatCount(Animation.INFINITE);
        rotationAnimator.setDuration(500);


        // All three targets share onClick, so a tap anywhere in the tip area can trigger a retry.
        ivContent.setOnClickListener(this);
        shimmerTextview.setOnClickListener(this);
        llLoad.setOnClickListener(this);

    }

    /**
     * 显示控件
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 隐藏控件
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 设置提示文本
     *
     * @param resid
     */
    public void setTipsText(int resid) {
        setTipsText(getResources().getString(resid));
    }

    /**
     * 设置提示文本
     *
     * @param tipsText
     */
    public void setTipsText(CharSequence tipsText) {
        shimmerTextview.setText(tipsText);
    }

    /**
     * 设置提示图片
     *
     * @param resid
     */
    @SuppressWarnings("deprecation")
    public void setTipsDrawable(int resid) {
        setTipsDrawable(getResources().getDrawable(resid));
    }

    /**
     * 设置提示图片
     *
     * @param drawable
     */
    public void setTipsDrawable(Drawable drawable) {
        ivContent.setImageDrawable(drawable);
    }

    /**
     * 设置否显示文本提示
     *
     * @param isDisplay
     */
    public void setDisplayTextView(boolean isDisplay) {
        // setLoadData forces the text visible again, so this setting lasts only until the next
        // status change.
        shimmerTextview.setVisibility(isDisplay ? VISIBLE : GONE);
    }

    /**
     * 设置否显示图片提示
     *
     * @param isDisplay
     */
    public void setDisplayImage(boolean isDisplay) {
        // Every status except HAS_CONTENT sets this image's visibility again, so the choice is
        // usually overridden.
        ivContent.setVisibility(isDisplay ? VISIBLE : GONE);
    }

    /**
     * 设置状态
     */
    public void setLoadStatus(int status) {
        setLoadData(null, status);
    }

    /**
     * 设置状态与加载提示文字
     *
     * @param status
     * @param loadText
     */
    public void setLoadStatus(int status, String loadText) {
        setLoadData(loadText, status);
    }

    /**
     * 加载数据
     *
     * @param loadText
     * @param status
     */
    private void setLoadData(String loadText, int status) {
        // 记录当前状态
        mCurrentStatus = status;
        // Stopping the spinner before switching keeps it from running in a non-loading state. The
        // lines below set the baseline every status starts from.
        ivLoad.clearAnimation();
        shimmerTextview.setVisibility(View.VISIBLE);
        ivLoad.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        switch (status) {
            // 加载中
            case LOAD_STATUS_ING:
                ivLoad.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.GONE);
                // Fixed text. Any loadText passed with this status is ignored.
                shimmerTextview.setText("正在加载中...");
                ivLoad.startAnimation(rotationAnimator);
                break;
            // 加载为空
            case LOAD_STATUS_NO_CONTENT:
                ivLoad.setVisibility(View.GONE);
                ivContent.setVisibility(View.VISIBLE);
                ivContent.setImageResource(R.mipmap.icon_empty);
                // Null or empty loadText falls back to the default empty message.
                if (TextUtils.isEmpty(loadText)) {
                    shimmerTextview.setText("暂无相关内容");
                } else {
                    shimmerTextview.setText(loadText);
                }
                break;
            // 有内容
            case LOAD_STATUS_HAS_CONTENT:
                // Hides only the layout and leaves the children as they were.
                this.setVisibility(View.GONE);
                break;
            // 加载失败
            case LOAD_FAIL:
                ivLoad.setVisibility(View.GONE);
                ivContent.setVisibility(View.VISIBLE);
                ivContent.setImageResource(R.mipmap.icon_no_network);
                if (TextUtils.isEmpty(loadText)) {
                    shimmerTextview.setText("数据加载失败");
                } else {
                    shimmerTextview.setText(loadText);
                }
                break;
            // 加载成功
            case LOAD_SUCESSS:
                // Hides the layout and every child. A later status relies on the baseline above to
                // make the text visible again.
                this.setVisibility(View.GONE);
                ivLoad.setVisibility(View.GONE);
                ivContent.setVisibility(View.GONE);
                shimmerTextview.setVisibility(View.GONE);
                // An unknown status matches no case and keeps the baseline: layout and text
                // visible, spinner hidden, image unchanged.
                break;
        }
    }

    /**
     * 设置点击回调
     *
     * @param onTipsHandler
     */
    public void setOnTipsHandler(OnTipsHandler onTipsHandler) {
        this.mOnTipsHandler = onTipsHandler;
    }

    public interface OnTipsHandler {
        void onTipsClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_img:
            case R.id.ll_load:
            case R.id.shimmer_textview:
                // 失败状态点击才回调
                if (mCurrentStatus == LOAD_FAIL) {
                    setLoadStatus(LOAD_STATUS_ING);
                    if (mOnTipsHandler != null) {
                        mOnTipsHandler.onTipsClick();
                    }
                }
                break;
        }
    }
}
