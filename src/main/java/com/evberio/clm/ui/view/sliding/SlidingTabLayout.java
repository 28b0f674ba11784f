/*
 * Builds one tab view per adapter page into an inner TabStrip and keeps it in step with the pager.
 * A page-change listener passes the scroll position and offset to the strip, which redraws the
 * sliding indicator. The listener also scrolls this view so the current tab stays near the left
 * edge. Tabs are built only in setViewPager, so the tab-view setters must be called before it;
 * indicator and border setters take effect at once.
 */
package com.evberio.clm.ui.view.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * Tab strip for a ViewPager: one tab per page, an indicator under the current tab and a bottom
 * border line. Tabs come from a TabItemView, a custom layout, or the default text view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    /**
     * Left margin of 24 dp kept before the current tab when scrolling, except at the first tab
     * with no offset.
     */
    private final int mTitleOffset;
    private ViewPager mViewPager;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private TabItemView mTabItemView;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets tabs with a layout weight share the whole width.
        setFillViewport(true);
        mTitleOffset = dp(24);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Used only when no TabItemView is set. textViewId names the TextView inside the layout that
     * receives the page title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Takes priority over a custom layout. Its view gets the adapter title only if it is itself a
     * TextView.
     */
    public void setCustomTabItem(TabItemView item) {
        mTabItemView = item;
    }

    /**
     * The value is in dp and converted to pixels; 0 hides the indicator.
     */
    public void setIndicatorHeight(int dp) {
        mTabStrip.mIndicatorHeight = dp(dp);
        mTabStrip.invalidate();
    }

    /**
     * Colors are used in turn by tab position, so with three colors the tab at position 4 uses
     * colors[1].
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    public void setBottomBorderThicknessColor(int color) {
        mTabStrip.mBorderPaint.setColor(color);
        mTabStrip.invalidate();
    }

    public void setBottomBorderThicknessHeight(int dp) {
        mTabStrip.mBorderHeight = dp(dp);
        mTabStrip.invalidate();
    }

    public TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dp(16);
        textView.setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4);
        return textView;
    }

    /**
     * Clears existing tabs first, so calling it again rebuilds the strip, and null leaves the
     * strip empty. A non-null pager needs an adapter at this point.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            // The same pager may be set again, so the listener is never added twice.
            viewPager.removeOnPageChangeListener(mPageListener);
            viewPager.addOnPageChangeListener(mPageListener);
            populateTabStrip();
            // Marks and scrolls to the current page, because no page-change event reports it.
            onTabSelected(viewPager.getCurrentItem());
        }
    }

    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * For each page, the view comes from the TabItemView, else the custom layout, else the default
     * text view. The title goes into the TextView found, and a click selects that page.
     */
    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            if (mTabItemView != null) {
                tabView = mTabItemView.getCustomTabView();
            } else if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            // Copied into a final local so each click listener keeps its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
    }

    private void onTabSelected(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        // An offset of 0 places the indicator exactly under this tab.
        mTabStrip.onPageScrolled(position, 0);
        scrollToTab(position, 0);
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Example with mTitleOffset at 72 px: tab 3 with left 300, half scrolled over a 200 px
            // tab, scrolls to 300 + 100 - 72 = 328. Tab 0 at rest scrolls to its left edge.
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= mTitleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the current scroll; the event is skipped if no
            // tab exists at that position.
            View selectedTitle = mTabStrip.getChildAt(position);
            if (selectedTitle != null) {
                mTabStrip.onPageScrolled(position, positionOffset);
                scrollToTab(position, (int) (positionOffset * selectedTitle.getWidth()));
            }
        }

        @Override
        public void onPageSelected(int position) {
            onTabSelected(position);
        }
    };

    /**
     * getCustomTabView is called once per page and each result is added to the strip, so it has to
     * return a new view without a parent each time.
     */
    public interface TabItemView {
        View getCustomTabView();
    }

    /**
     * The row of tabs; it draws the bottom border and the indicator, which slides between tabs
     * while the pager scrolls.
     */
    private class TabStrip extends LinearLayout {
        private final Paint mBorderPaint = new Paint();
        private final Paint mIndicatorPaint = new Paint();
        private int mBorderHeight = dp(1);
        private int mIndicatorHeight = dp(2);
        private int[] mIndicatorColors = {getResources().getColor(R.color.color_theme)};
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout without a background skips onDraw unless this flag is cleared.
            setWillNotDraw(false);
            mBorderPaint.setColor(0x1A000000);
        }

        void onPageScrolled(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            View selected = getChildAt(mSelectedPosition);
            if (selected != null && mIndicatorHeight > 0) {
                int left = selected.getLeft();
                int right = selected.getRight();
                View next = getChildAt(mSelectedPosition + 1);
                if (mSelectionOffset > 0f && next != null) {
                    // Blends linearly toward the next tab: offset 0.25, with the current tab at
                    // 0–100 and the next at 100–260, gives 25–140.
                    left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
                }
                mIndicatorPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
                canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
            }
            // Drawn after the indicator, so the border lies over the indicator where the two
            // overlap.
            canvas.drawRect(0, height - mBorderHeight, getWidth(), height, mBorderPaint);
        }
    }
}
