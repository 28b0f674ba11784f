/*
 * Activity base that shows a TitleBarLayout above each screen's content. In the default common
 * mode, a shared frame layout is inflated once and the caller's content is inflated into its
 * CustomViewStub; in custom mode the caller's layout is used whole and must itself contain the
 * title bar id. Display flags and the center view are kept in fields so they can be set before the
 * bar exists; initTitleSet pushes them to the bar once it is found, and afterwards the setters
 * update it directly. The activity receives the bar's click callbacks, and the back click calls
 * onBackPressed.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;
import android.view.View;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.CustomViewStub;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

public class TitleBarActivity extends BaseActivity implements TitleBarLayout.TitleBarListener {

    /**
     * Null until the bar is found, in onInitView for common mode or in setContentView.
     */
    protected TitleBarLayout mTitleBarLayout;               //titlebar布局
    private CustomViewStub mContentStubLayout;

    private int mCenterContentLayoutId;                 //中间view布局Id
    private View mCenterContentView;

    private boolean mDisplayRightMenu;
    private boolean mDisplayBackText;
    private boolean mDisplayBackIcon = true;
    private boolean mDisplayTitle = true;


    //用来切换自定义Title还是公用Title的
    public static final int LAYOUT_COMMON = 0;
    public static final int LAYOUT_CUSTOM = 1;

    /**
     * onInitView builds the common frame during BaseActivity.onCreate, so
     * setLayoutType(LAYOUT_CUSTOM) must be called before then to take effect.
     */
    private int mLayoutType = LAYOUT_COMMON;


    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);

    }

    private void ensureCommonView() {
        // The null checks make the frame inflate only once; later calls just reuse the existing
        // stub and bar.
        if (mContentStubLayout == null || mTitleBarLayout == null) {
            // super.setContentView skips this class's override, so the frame itself is not routed
            // into the stub.
            super.setContentView(R.layout.title_content_layout);
            mContentStubLayout = (CustomViewStub) findViewById(R.id.qida_content_layout);
            mTitleBarLayout = (TitleBarLayout) findViewById(R.id.common_titlebar_view);
            // Only applies the stored settings; the click listener is attached in setContentView.
            initTitleSet();
        }
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        if (mLayoutType == LAYOUT_COMMON)
            ensureCommonView();
    }

    private void initTitleSet() {
        mTitleBarLayout.setDisplayBackIcon(mDisplayBackIcon);
        mTitleBarLayout.setDisplayBackText(mDisplayBackText);
        mTitleBarLayout.setDisplayRightMenuView(mDisplayRightMenu);
        mTitleBarLayout.setDisplayTitleView(mDisplayTitle);
        mTitleBarLayout.setTitle(getTitle());
        // A layout id takes precedence: if both an id and a view were set, only the id is used.
        if (mCenterContentLayoutId > 0) {
            mTitleBarLayout.setCenterContentView(mCenterContentLayoutId);
        } else if (mCenterContentView != null) {
            mTitleBarLayout.setCenterContentView(mCenterContentView);
        }
    }

    public void setLayoutType(int type) {
        this.mLayoutType = type;
    }


    @Override
    public void setContentView(int layoutResID) {
        if (mLayoutType == LAYOUT_CUSTOM) {
            super.setContentView(layoutResID);
            mTitleBarLayout = (TitleBarLayout) findViewById(R.id.common_titlebar_view);
            // Custom layouts must include a view with id common_titlebar_view, or this throws.
            if (mTitleBarLayout == null)
                throw new NullPointerException("mTitleBarLayout is null,you must add common_custom_title_layout in layout.");
            mTitleBarLayout.setTitleBarListener(this);
            initTitleSet();
            return;
        }

        ensureCommonView();
        mTitleBarLayout.setTitleBarListener(this);
        // The caller's layout fills the stub below the bar instead of replacing the whole window.
        mContentStubLayout.inflateForId(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        if (mLayoutType == LAYOUT_CUSTOM) {
            super.setContentView(view);
            mTitleBarLayout = (TitleBarLayout) findViewById(R.id.common_titlebar_view);
            if (mTitleBarLayout == null)
                throw new NullPointerException("mTitleBarLayout is null,you must add common_custom_title_layout in layout.");
            mTitleBarLayout.setTitleBarListener(this);
            initTitleSet();
            return;
        }

        ensureCommonView();
        mTitleBarLayout.setTitleBarListener(this);
        mContentStubLayout.inflateForView(view);
    }

    @Override
    public void onRightMenuClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        onBackPressed();
    }

    public void setTitleCenterView(int layoutId) {
        // Remembered so initTitleSet can apply it if the bar is created later; applied at once if
        // the bar already exists.
        this.mCenterContentLayoutId = layoutId;
        if (mTitleBarLayout != null) {
            mTitleBarLayout.setCenterContentView(layoutId);
        }
    }

    public void setTitleCenterView(View view) {
        this.mCenterContentView = view;
        if (mTitleBarLayout != null) {
            mTitleBarLayout.setCenterContentView(view);
        }
    }

    public void hideTitleBar() {
        if (mTitleBarLayout != null)
            mTitleBarLayout.hide();
    }

    public void showTitleBar() {
        if (mTitleBarLayout != null)
            mTitleBarLayout.show();
    }

    public void setTitleBarTitle(int titleId) {
        String title = getString(titleId);
        setTitleBarTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also stored on the activity, so initTitleSet picks it up through getTitle if the bar
        // appears later.
        super.setTitle(title);
        if (mTitleBarLayout != null)
            mTitleBarLayout.setTitle(title);
    }

    public void setTitleBarTitle(CharSequence title) {
        // Goes through setTitle so the activity title and the bar title stay the same.
        setTitle(title);
    }

    public void setDisplayTitle(boolean displayTitle) {
        this.mDisplayTitle = displayTitle;
        if (mTitleBarLayout != null)
            mTitleBarLayout.setDisplayTitleView(displayTitle);
    }

    public void setDisplayRightMenu(boolean display) {
        this.mDisplayRightMenu = display;
        if (mTitleBarLayout != null)
            mTitleBarLayout.setDisplayRightMenuView(display);
    }

    public void setDisplayBackImage(boolean display) {
        this.mDisplayBackIcon = display;
        if (mTitleBarLayout != null)
            mTitleBarLayout.setDisplayBackIcon(display);
    }

    public void setDisplayBackText(boolean display) {
        this.mDisplayBackText = display;
        if (mTitleBarLayout != null)
            mTitleBarLayout.setDisplayBackText(display);
    }

    public TitleBarLayout getTitleBarLayout() {
        return mTitleBarLayout;
    }

    public void setTitleBarBackground(int id) {
        // Unlike the other setters, this has no null check, so it must only be called after the
        // bar exists.
        mTitleBarLayout.setBackgroundColor(id);
    }
}
