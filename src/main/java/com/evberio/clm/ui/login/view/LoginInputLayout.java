/*
 * Builds a login input row and turns its widget events into calls on one optional
 * OnLoginLayoutHandle. Every text change runs through one watcher, including setInputText and the
 * clear icon. The watcher shows the clear icon only for non-empty text and then notifies the
 * handle. The delete key and the clear icon each send their own callback, and the show-password
 * box switches the field between hidden and visible password text. No callback fires until
 * setOnLoginLayoutHandle is called.
 */
package com.evberio.clm.ui.login.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberio.clm.R;

/**
 * Login input row: an edit field, a clear icon shown while there is text, and a show-password box
 * (hidden unless the caller shows it).
 */
public class LoginInputLayout extends LinearLayout {

    private EditText mInputView;
    private ImageView mCleanView;
    private CheckBox mCbLookPassword;
    private OnLoginLayoutHandle mOnLoginLayoutHandle;

    public LoginInputLayout(Context context) {
        this(context, null);
    }

    public LoginInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflates into this view itself, so the ids below are found among its children. Both
        // extras start hidden until text arrives or the caller shows the box.
        LayoutInflater.from(context).inflate(R.layout.layout_login_input, this);
        mInputView = (EditText) findViewById(R.id.et_input);
        mCleanView = (ImageView) findViewById(R.id.iv_clean);
        mCbLookPassword = (CheckBox) findViewById(R.id.cb_look_password);
        mCleanView.setVisibility(GONE);
        mCbLookPassword.setVisibility(GONE);

        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for programmatic changes too: cleanContent empties the field, so the icon
                // hides and the handle still gets onButtonClick.
                mCleanView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                if (mOnLoginLayoutHandle != null) {
                    mOnLoginLayoutHandle.onButtonClick();
                }
            }
        });
        mInputView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down action counts, so one press gives one onBackspace rather than two.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && mOnLoginLayoutHandle != null) {
                    mOnLoginLayoutHandle.onBackspace();
                }
                // Returning false leaves the key unconsumed, so the field still deletes the
                // character.
                return false;
            }
        });
        mCleanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher first, so the handle gets onButtonClick before
                // onCleanContent.
                cleanContent();
                if (mOnLoginLayoutHandle != null) {
                    mOnLoginLayoutHandle.onCleanContent();
                }
            }
        });
        mCbLookPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked gives visible password text and unchecked gives hidden text; going
                // through setInputType keeps the default typeface either way.
                setInputType(InputType.TYPE_CLASS_TEXT | (isChecked
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                // Places the cursor after the last character, so typing continues at the end once
                // the type changes.
                mInputView.setSelection(mInputView.getText().length());
            }
        });
    }

    public void setInputText(String text) {
        mInputView.setText(text);
    }

    public String getInputText() {
        return mInputView.getText().toString();
    }

    public EditText getmInputView() {
        return mInputView;
    }

    public void setInputHint(int resId) {
        mInputView.setHint(resId);
    }

    /**
     * A password type would switch the field to a monospace face, so the normal one is set again.
     */
    public void setInputType(int type) {
        mInputView.setInputType(type);
        mInputView.setTypeface(Typeface.DEFAULT);
    }

    public void cleanContent() {
        mInputView.setText("");
    }

    public CheckBox getCbLookPassword() {
        return mCbLookPassword;
    }

    /**
     * Passing null turns all three callbacks off, as every call site checks for null.
     */
    public void setOnLoginLayoutHandle(OnLoginLayoutHandle onLoginLayoutHandle) {
        mOnLoginLayoutHandle = onLoginLayoutHandle;
    }

    public interface OnLoginLayoutHandle {
        void onCleanContent();

        void onBackspace();

        /**
         * Called after every text change.
         */
        void onButtonClick();
    }
}
