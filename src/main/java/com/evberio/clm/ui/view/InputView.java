/*
 * A comment input bar built from an inflated layout with an EditText, a send button, a praise icon
 * and a container for extra views. isOpen tracks whether the bar counts as open. open and close
 * move focus, show or hide the soft keyboard and update that flag. init watches a root view's
 * layout changes, treats a bottom-edge jump larger than a third of the screen height as the
 * keyboard opening or closing, reports it to the status listener and closes the bar on hide.
 * Clicks are routed to the send and left listeners.
 */
package com.evberio.clm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.AnimationUtils;

/**
 * 评论输入框
 */
public class InputView extends LinearLayout implements View.OnClickListener {

    private InputMethodManager imm;

    private EditText mEtInput;

    private LinearLayout mLLCustom;

    private TextView mSendView;    // 发送按钮
    private ImageView mPraiseTopicView;    // 赞图标

    private static final long ENLARGE_ANIMATION_DURATION = 600;

    public interface OnSendClickListener {
        void onText(String text);
    }

    private OnSendClickListener mOnSendClickListener;

    public interface OnStatusChangeListener {
        void onOpen();

        void onClose();
    }

    private OnStatusChangeListener mOnStatusChangeListener;

    public interface OnLeftClickListener {
        void onClick();
    }

    private OnLeftClickListener mOnLeftClickListener;

    /**
     * Starts true, so open() does nothing until close() has run once.
     */
    private boolean isOpen = true;

    /**
     * When true, close() also makes the whole bar INVISIBLE. Set only through init.
     */
    private boolean mHideFlag = false;

    private int mScreenHeight;        // 屏幕的高度
    /**
     * A third of the screen height, e.g. 1920 gives 640. Computed only when the context is an
     * Activity; otherwise it stays 0, so any positive bottom jump counts.
     */
    private int mKeyHeight;        // 软件盘弹起后所占高度阀值

    /**
     * Kept so the touch listener can reapply the same hint after the bar was closed.
     */
    private CharSequence mHintText;

    public InputView(Context context) {
        super(context);
        initView();
        initData();
        initEvent();
    }


    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initEvent();
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // Inflating with this as root places the layout's views inside the bar, so the lookups
        // below find them.
        View view = View.inflate(getContext(), R.layout.input_layout, this);
        mLLCustom = (LinearLayout) view.findViewById(R.id.input_custom);
        mEtInput = (EditText) view.findViewById(R.id.input_et);
        mSendView = (TextView) view.findViewById(R.id.input_send);
        mPraiseTopicView = (ImageView) view.findViewById(R.id.praise_topic_view);
    }

    private void initData() {
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getContext() instanceof Activity) {
            mScreenHeight = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getHeight();
            mKeyHeight = mScreenHeight / 3;
        }
    }

    private void initEvent() {
        mSendView.setOnClickListener(this);
        mPraiseTopicView.setOnClickListener(this);
    }

    // 获取输入的文本
    public CharSequence getText() {
        return mEtInput.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSendView.setEnabled(enabled);
        mEtInput.setEnabled(enabled);
        mPraiseTopicView.setEnabled(enabled);

        // Installed only when setEnabled runs, and each call replaces the previous listener.
        // Returning false lets the EditText still handle the touch for focus and cursor.
        mEtInput.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isOpen) {
                    setHintText(mHintText);
                    isOpen = true;
                }
                return false;
            }
        });

    }

    // 设置点赞状态
    public void setPraiseTopicStatus(int resId) {
        mPraiseTopicView.setImageResource(resId);
    }

    // 清空
    public void clear() {
        mEtInput.setText("");
    }

    // 设置长度
    public void setMaxLength(int maxLength) {
        // Replaces the whole filter array, so any earlier filters on the EditText are dropped.
        mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    // 设置hint提示
    public void setHintText(CharSequence hint) {
        mHintText = hint;
        mEtInput.setHint(hint);
    }

    @Override
    public void addView(View child) {
        mLLCustom.addView(child);
    }

    // 设置按钮提示
    public void setButtonText(CharSequence text) {
        mSendView.setText(text);
    }

    // 设置按钮背景
    public void setButtonBackgroundResource(int resid) {
        mSendView.setBackgroundResource(resid);
    }

    // 设置按钮颜色
    public void setButtonBackgroundColor(int color) {
        mSendView.setBackgroundColor(color);
    }

    // 设置按钮背景
    public void setButtonBackgroundDrawable(Drawable background) {
        mSendView.setBackgroundDrawable(background);
    }


    // 设置输入框背景色
    public void setEditBackgroundResource(int resid) {
        mEtInput.setBackgroundResource(resid);
    }

    // 设置输入框背景色
    public void setEditBackgroundDrawable(Drawable background) {
        mEtInput.setBackgroundDrawable(background);
    }

    // 显示
    public void show() {
        this.setVisibility(VISIBLE);
    }

    // 隐藏
    public void hide() {
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        this.setVisibility(INVISIBLE);
    }

    // 打开
    public void open() {
        // The guard makes repeated calls no-ops while already open.
        if (!isOpen) {
            mEtInput.requestFocus();
            show();
            showSoftInput();
            isOpen = true;
        }
    }

    // 关闭
    public void close() {
        if (isOpen) {
            if (mHideFlag) {
                hide();
            }
            hideSoftInput();
            isOpen = false;
        }
    }

    // 显示软键盘
    private void showSoftInput() {
        // toggleSoftInput flips the keyboard state, so this shows it only when it is currently
        // hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 隐藏软键盘
    private void hideSoftInput() {
        // Focus is dropped first so the EditText no longer holds input before the window's
        // keyboard is hidden.
        mEtInput.clearFocus();
        imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 输入框获取焦点
    public boolean isInputActive() {
        return mEtInput.isInputMethodTarget();
    }

    // 是否是开启状态
    public boolean isOpen() {
        // Reports open even after close() if the EditText is still the input method target.
        return isOpen || isInputActive();
    }

    // 初始化
    public void init(View rootView, boolean hideFlag) {
        mHideFlag = hideFlag;

        rootView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //上次布局的底部减去这次布局的底部如果大于阀值那么说明软件盘弹起
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > mKeyHeight) {
                    if (mOnStatusChangeListener != null) {
                        mOnStatusChangeListener.onOpen();
                    }
                    //这次布局的底部减去上次布局的底部如果大于阀值那么说明软件盘隐藏
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > mKeyHeight) {
                    if (mOnStatusChangeListener != null) {
                        mOnStatusChangeListener.onClose();
                    }
                    // Runs after the listener is told, and acts only if isOpen is still true.
                    close();
                }
            }
        });
    }

    // 默认init不隐藏input
    public void init(View rootView) {
        init(rootView, false);
    }

    // 设置发送事件
    public void setOnSendClickListener(OnSendClickListener onButtonClickListener) {
        this.mOnSendClickListener = onButtonClickListener;
    }

    // 设置左侧点击事件
    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.mOnLeftClickListener = onLeftClickListener;
    }

    // 设置开启关闭键盘事件
    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.mOnStatusChangeListener = onStatusChangeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.praise_topic_view:
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onClick();
                }
                break;
            case R.id.input_send:
                if (mOnSendClickListener != null) {
                    // Sends trimmed text, so whitespace-only input arrives as an empty string.
                    mOnSendClickListener.onText(mEtInput.getText().toString().trim());
                }
                break;

            default:
                break;
        }
    }

    /**
     * 播放放大动画
     */
    public void playEnlargeAnimation() {
        // Scales from 1x to 2x around the icon's own center. With fill-after off, the icon snaps
        // back to normal size when the 600 ms run ends.
        Animation scaleAnimation = AnimationUtils.createSelfCenterScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f);
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setDuration(ENLARGE_ANIMATION_DURATION);
        mPraiseTopicView.startAnimation(scaleAnimation);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (insets != null) {
            // The top inset is zeroed in place before default handling, so only the other edges
            // are applied.
            insets.top = 0;
        }
        return super.fitSystemWindows(insets);
    }
}
