/*
 * Base Dialog that caches the Resources of the dialog's context at construction and offers
 * resource shortcuts that all read from that cached object. When onCreate runs it sets the created
 * flag and measures the default display, filling mScreenWidth and mScreenHeight in pixels for
 * subclasses; both stay 0 until then.
 */
package com.evberio.clm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 自定义Dialog基类
 */
public class BaseDialog extends Dialog {

    protected int mScreenWidth;
    protected int mScreenHeight;

    private Context mContext;
    private Resources mRes;
    private boolean mCreate;

    /**
     * A theme of 0 leaves the choice of theme to Dialog's default.
     */
    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        // Uses the dialog's own context rather than the argument, so the cached Resources are the
        // ones the dialog itself sees.
        mContext = getContext();
        mRes = mContext.getResources();
    }

    private void init() {
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the display's current size in pixels; a 1080 by 1920 portrait reading
        // gives mScreenWidth 1080 and mScreenHeight 1920.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
    }

    public final boolean isCreate() {
        return mCreate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing in this class resets mCreate, so isCreate stays true after the first onCreate.
        mCreate = true;
        init();
    }

    public Resources getResources() {
        return mRes;
    }

    public CharSequence getText(int id) {
        return mRes.getText(id);
    }

    public CharSequence getQuantityText(int id, int quantity) {
        return mRes.getQuantityText(id, quantity);
    }

    public String getString(int resourceId) {
        return mRes.getString(resourceId);
    }

    public String getString(int resourceId, Object... formatArgs) {
        return mRes.getString(resourceId, formatArgs);
    }

    public Drawable getDrawable(int id) {
        return mRes.getDrawable(id);
    }

    public int getColor(int id) {
        return mRes.getColor(id);
    }

    public String[] getStringArray(int id) {
        return mRes.getStringArray(id);
    }

    /**
     * Returns the dimension converted to pixels for the current density as a float, without
     * rounding.
     */
    public float getDimens(int id) {
        return mRes.getDimension(id);
    }
}
