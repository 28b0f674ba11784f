/*
 * Sets up a CustomDialog with title, content and two buttons entirely in its constructor, so it is
 * ready to show once created.
 */
package com.evberio.clm.ui.dialog;

import android.content.Context;

/**
 * Confirm dialog with two buttons; labels left null become 确定 and 取消.
 */
public class WarningDialog extends CustomDialog {

    public WarningDialog(Context context, String title, String content, String leftBtnStr,
                         CustomDialog.OnClickListener leftListener, String rightBtnStr,
                         CustomDialog.OnClickListener rightListener) {
        super(context);
        // Only the title is optional; the content is passed on even when null.
        if (title != null) {
            setTitle(title);
        }
        setContent(content);
        setButtonLeft(leftBtnStr != null ? leftBtnStr : "确定", leftListener);
        setButtonRight(rightBtnStr != null ? rightBtnStr : "取消", rightListener);
    }
}
