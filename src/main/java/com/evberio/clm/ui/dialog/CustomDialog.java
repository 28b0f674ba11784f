/*
 * Dialog with an optional title, a text or custom content area and up to two buttons, built on
 * BaseDialog. Each setter stores its value in a field and, once the views exist, also applies it
 * to them, so setters work both before and after the dialog is shown. onCreate inflates the layout
 * and runs setupTitle, setupContent and setupButtons in that order, reading the stored fields, so
 * values set before show are applied then. A custom view, when set, replaces the text content. A
 * button tap calls that button's listener, if one is set, and then dismisses the dialog.
 */
package com.evberio.clm.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * 类说明：自定义Dialog
 */
public class CustomDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Bit flags combined in setupButtons: 1 for the left button and 2 for the right, so both shown
     * gives 3.
     */
    private static final int BUTTON_LEFT = 1;
    private static final int BUTTON_RIGHT = 2;
    private CharSequence mLeftText, mRightText;
    private CharSequence mTitle, mContent;

    /**
     * In these style fields a value of 0 is treated as not set, and setup then keeps what the
     * layout itself defines.
     */
    private int mLeftTextColor, mRightTextColor;
    private int mTitleColor, mContentColor;
    private int mTitleGravity, mContentGravity;
    private int mTitleBackground;
    private float mContentSize;

    private TextView mTitleView, mContentView;
    private View mRootView;
    private Button mBtnLeft, mBtnRight;
    private OnClickListener mBtnLeftListener;
    private OnClickListener mBtnRightListener;

    /**
     * Set only in setupTitle, where setupContent reads it to choose the content background.
     */
    private boolean mHasTitle;//是否有标题
    private View mCustomView;
    private FrameLayout mCustomLayout;
    private View mLineView;
    private View mBtnLineView;//按钮中间横线

    public CustomDialog(Context context) {
        // Every instance uses the MyDialogStyle theme.
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are created here, so setters called earlier only stored their values and setupView
        // applies them now.
        setupView();
        setCanceledOnTouchOutside(false);//点击Dialog以外区域不关闭Dialog
    }

    private void setupView() {
        setContentView(R.layout.qida_custom_dialog_layout);
        mRootView = findViewById(R.id.dialog_root_view);
        // The title must be set up first because setupContent reads mHasTitle.
        setupTitle();
        setupContent();
        setupButtons();
    }

    /**
     * 设置标题
     */
    private void setupTitle() {
        mTitleView = (TextView) findViewById(R.id.my_dialog_title);
        mLineView = findViewById(R.id.my_dialog_line);
        // A null or empty title hides both the title view and its divider line.
        if (TextUtils.isEmpty(mTitle)) {
            mHasTitle = false;
            mTitleView.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        } else {
            mHasTitle = true;
            mTitleView.setText(mTitle);
            mTitleView.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.GONE);
            if (mTitleGravity != 0) {
                mTitleView.setGravity(mTitleGravity);
            }
            if (mTitleColor != 0) {
                mTitleView.setTextColor(mTitleColor);
            }
            if (mTitleBackground != 0) {
                mTitleView.setBackgroundResource(mTitleBackground);
            }
        }
    }

    /**
     * 设置内容
     */
    private void setupContent() {
        mContentView = (TextView) findViewById(R.id.my_dialog_content);
        mCustomLayout = (FrameLayout) findViewById(R.id.my_content_view);
        // A custom view takes priority: when one is set, the text content stays hidden even if
        // mContent is not empty.
        if (mCustomView == null) {
            if (TextUtils.isEmpty(mContent)) {
                mContentView.setVisibility(View.GONE);
            } else {
                // Without a title the content sits at the top of the dialog, so it takes the top
                // background drawable.
                if (!mHasTitle) {
                    mContentView.setBackgroundResource(R.drawable.custom_dialog_top_bg);
                }
                mContentView.setVisibility(View.VISIBLE);
                mContentView.setText(mContent);
                if (mContentColor != 0) {
                    mContentView.setTextColor(mContentColor);
                }
                if (mContentGravity != 0) {
                    mContentView.setGravity(mContentGravity);
                }
                // The one-argument setTextSize uses scaled sp units, so 16 means 16sp.
                if (mContentSize != 0) {
                    mContentView.setTextSize(mContentSize);
                }
            }
            mCustomLayout.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.GONE);
            mCustomLayout.setVisibility(View.VISIBLE);
            // Cleared before adding so the layout holds only this one view.
            mCustomLayout.removeAllViews();
            mCustomLayout.addView(mCustomView);
        }
    }

    /**
     * 设置按钮
     */
    private void setupButtons() {
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mBtnLineView = (View) findViewById(R.id.my_dialog_btn_line);
        // The divider starts visible and is hidden when either button has no text, so it shows
        // only between two buttons.
        mBtnLineView.setVisibility(View.VISIBLE);

        // Records which buttons have text: left only gives 1, right only gives 2, both give 3,
        // none gives 0.
        int flag = 0;
        if (TextUtils.isEmpty(mLeftText)) {//左按钮为空
            mBtnLineView.setVisibility(View.GONE);
            mBtnLeft.setVisibility(View.GONE);
        } else {//左按钮不为空
            flag |= BUTTON_LEFT;
            mBtnLeft.setVisibility(View.VISIBLE);
            mBtnLeft.setText(mLeftText);
            if (mLeftTextColor != 0) {
                mBtnLeft.setTextColor(mLeftTextColor);
            }
        }

        if (TextUtils.isEmpty(mRightText)) {//右按钮为空
            mBtnLineView.setVisibility(View.GONE);
            mBtnRight.setVisibility(View.GONE);
        } else {
            flag |= BUTTON_RIGHT;//右按钮不为空
            mBtnRight.setVisibility(View.VISIBLE);
            mBtnRight.setText(mRightText);
            if (mRightTextColor != 0) {
                mBtnRight.setTextColor(mRightTextColor);
            }
        }

        // A lone button gets the bottom selector background; with flag 3 or 0 neither button's
        // background is changed here.
        if (flag == BUTTON_LEFT) {
            mBtnLeft.setBackgroundResource(R.drawable.custom_dialog_bottom_selector);
        }
        if (flag == BUTTON_RIGHT) {
            mBtnRight.setBackgroundResource(R.drawable.custom_dialog_bottom_selector);
        }
        // Both buttons route to this dialog's onClick, which tells them apart by view id.
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }


    /**
     * 设置左按钮
     *
     * @param text     　左按钮文字
     * @param listener 　左按钮监听器
     * @return
     */

    public CustomDialog setButtonLeft(CharSequence text, OnClickListener listener) {
        // Going through setButtonLeftText means a dialog that is already created updates its
        // button at once.
        setButtonLeftText(text);
        this.mBtnLeftListener = listener;
        return this;
    }

    /**
     * 设置左按钮
     *
     * @param id       　左按钮id
     * @param listener 　左按钮监听器
     * @return
     */
    public CustomDialog setButtonLeft(int id, OnClickListener listener) {
        setButtonLeftText(id);
        this.mBtnLeftListener = listener;
        return this;
    }

    /**
     * 设置右按钮
     *
     * @param text     　右按钮文字
     * @param listener 　右按钮监听器
     */
    public void setButtonRight(CharSequence text, OnClickListener listener) {
        setButtonRightText(text);
        this.mBtnRightListener = listener;
    }

    /**
     * 设置右按钮
     *
     * @param id       　右按钮id
     * @param listener 　右按钮监听器
     * @return
     */
    public CustomDialog setButtonRight(int id, OnClickListener listener) {
        setButtonRightText(id);
        this.mBtnRightListener = listener;
        return this;
    }

    /**
     * 设置左按钮文字
     *
     * @param text　左按钮文字
     * @return
     */
    public CustomDialog setButtonLeftText(CharSequence text) {
        // mBtnLeft is null until onCreate; before that only the stored text is kept for
        // setupButtons.
        if (mBtnLeft != null) {
            mBtnLeft.setText(text);
            mBtnLeft.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        mLeftText = text;
        return this;
    }

    /**
     * 设置右按钮文字
     *
     * @param text　右按钮文字
     * @return
     */
    public CustomDialog setButtonRightText(CharSequence text) {
        if (mBtnRight != null) {
            mBtnRight.setText(text);
            mBtnRight.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        mRightText = text;
        return this;
    }

    /**
     * 设置左按钮文字
     *
     * @param id　左按钮文字id
     * @return
     */
    public CustomDialog setButtonLeftText(int id) {
        // The id is resolved through BaseDialog's cached Resources before taking the text path.
        setButtonLeftText(getString(id));
        return this;
    }

    /**
     * 设置右按钮文字
     *
     * @param id　右按钮文字id
     * @return
     */
    public CustomDialog setButtonRightText(int id) {
        setButtonRightText(getString(id));
        return this;
    }

    /**
     * 设置标题
     *
     * @param title　标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // The stored title is what setupTitle reads when the dialog is created.
        this.mTitle = title;
        //onCreate中设置不为null
        if (mTitleView != null) {
            mTitleView.setText(title);
            mTitleView.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param id　标题ID
     */
    @Override
    public void setTitle(int id) {
        // Resolves the id and follows the CharSequence path, so it behaves the same before and
        // after creation.
        setTitle(getString(id));
    }

    /**
     * 设置内容
     *
     * @param content 内容
     * @return
     */
    public CustomDialog setContent(CharSequence content) {
        mContent = content;
        // After creation the text is shown only when no custom view is set, keeping the priority
        // that setupContent gives the custom view.
        if (mContentView != null && mCustomView == null) {
            mContentView.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
            mContentView.setText(content);
        }
        return this;
    }

    /**
     * 设置内容
     *
     * @param id 内容ID
     * @return
     */
    public CustomDialog setContent(int id) {
        return setContent(getString(id));
    }

    /**
     * 设置左按钮文本颜色
     *
     * @param id 颜色
     * @return
     */
    public CustomDialog setLeftTextColor(int id) {
        if (mBtnLeft != null) {
            // setTextColor takes a color value, so callers pass an already resolved color, for
            // example one from getColor.
            mBtnLeft.setTextColor(id);
        }
        mLeftTextColor = id;
        return this;
    }

    /**
     * 设置右按钮文本颜色
     *
     * @param id 颜色
     * @return
     */
    public CustomDialog setRightTextColor(int id) {
        if (mBtnRight != null) {
            mBtnRight.setTextColor(id);
        }
        mRightTextColor = id;
        return this;
    }

    /**
     * 设置标题颜色
     *
     * @param colorId
     * @return
     */
    public CustomDialog setTitleColor(int colorId) {
        if (mTitleView != null) {
            mTitleView.setTextColor(colorId);
        }
        mTitleColor = colorId;
        return this;
    }

    /**
     * 设置内容颜色
     *
     * @param colorId
     * @return
     */
    public CustomDialog setContentColor(int colorId) {
        if (mContentView != null) {
            mContentView.setTextColor(colorId);
        }
        mContentColor = colorId;
        return this;
    }

    /**
     * 设置内容字体大小
     *
     * @param size
     */
    public void setContentSize(float size) {
        if (mContentView != null) {
            mContentView.setTextSize(size);
        }
        // Stored for setupContent, which applies it only when it is not 0.
        mContentSize = size;
    }

    /**
     * 设置自定义View
     *
     * @param id
     * @return
     */
    public CustomDialog setCustomView(int id) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not kept.
        setCustomView(View.inflate(getContext(), id, null));
        return this;
    }

    /**
     * 设置自定义view布局
     *
     * @param view
     * @return
     */
    public CustomDialog setCustomView(View view) {
        this.mCustomView = view;
        //onCreate中设置不为null
        if (mCustomLayout != null && mCustomView != null) {
            mCustomLayout.removeAllViews();
            mCustomLayout.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
            mCustomLayout.addView(mCustomView);
        }
        return this;
    }

    /**
     * 设置标题gravity
     *
     * @param gravity
     * @return
     */
    public CustomDialog setTitleGravity(Gravity gravity) {
        // Takes the android.view.Gravity constant carried by the enum value.
        mTitleGravity = gravity.gravity;
        if (mTitleView != null) {
            mTitleView.setGravity(mTitleGravity);
        }
        return this;
    }

    /**
     * 设置内容gravity
     *
     * @param gravity
     * @return
     */
    public CustomDialog setContentGravity(Gravity gravity) {
        mContentGravity = gravity.gravity;
        if (mContentView != null) {
            mContentView.setGravity(mContentGravity);
        }
        return this;
    }

    /**
     * 设置左按钮文本颜色
     *
     * @param color 颜色
     */
    public void setButtonLeftTextColor(int color) {
        // Same effect as setLeftTextColor, but returns nothing, so it cannot be chained.
        setLeftTextColor(color);
    }

    /**
     * 设置标题背景
     *
     * @param resId
     * @return
     */
    public CustomDialog setTitleBackgroundResource(int resId) {
        if (mTitleView != null) {
            mTitleView.setBackgroundResource(resId);
        }
        // Kept so setupTitle can apply it when the title is shown at creation.
        mTitleBackground = resId;
        return this;
    }

    /**
     * Dialog 点击事件监听器
     */
    public interface OnClickListener {
        void onClick(CustomDialog dialog);
    }

    public View getCustomView() {
        return mCustomView;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it can still read the dialog's views, for example
        // through getCustomView.
        switch (v.getId()) {
            case R.id.btn_left:
                if (mBtnLeftListener != null) {
                    mBtnLeftListener.onClick(this);
                }
                break;
            case R.id.btn_right:
                if (mBtnRightListener != null) {
                    mBtnRightListener.onClick(this);
                }
                break;
            default:
                break;
        }
        // Every button tap dismisses the dialog, including when no listener is set.
        dismiss();
    }


    /**
     * Wraps android.view.Gravity constants so callers pick from a fixed set; LEFT_CENTER_VERTICAL
     * ORs two flags into one value.
     */
    public enum Gravity {
        LEFT(android.view.Gravity.LEFT),
        CENTER(android.view.Gravity.CENTER),
        RIGHT(android.view.Gravity.RIGHT),
        CENTER_VERTICAL(android.view.Gravity.CENTER_VERTICAL),
        CENTER_HORIZONTAL(android.view.Gravity.CENTER_HORIZONTAL),
        LEFT_CENTER_VERTICAL(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);


        Gravity(int gravity) {
            this.gravity = gravity;
        }

        /**
         * Package-visible so the gravity setters in the enclosing class read it directly.
         */
        int gravity;
    }
}
