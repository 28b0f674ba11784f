/*
 * Builds its own header and footer rows in code and drives them from onTouchEvent. Pulling down at
 * the top grows the header, and releasing it past mHeaderHeight starts a refresh. Pulling up at
 * the last row, or tapping the footer, starts a load-more. Each started action calls the listener
 * once and stays blocked until the owner calls stopRefresh or stopLoadMore.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;

/**
 * ListView with pull-to-refresh at the top and load-more at the bottom. The header and footer are
 * not clickable rows, so item positions start after getHeaderViewsCount().
 */
public class XListView extends ListView {

    /**
     * The header grows by the finger's movement divided by this.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 marks that no gesture is in progress, so the first move of a gesture counts as zero
     * distance.
     */
    private float mLastY = -1;
    /**
     * Upward finger travel collected while the last row is visible; it is reset on each down and
     * on release.
     */
    private float mPullUpDistance;
    /**
     * 60 dp. It is both the open header height during a refresh and the pull distance needed to
     * start a refresh or a load-more.
     */
    private int mHeaderHeight;
    private IXListViewListener mListener;

    // The header row wraps this content, whose height is what has been pulled down so far.
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooterHint;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);

        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mHeaderContent.setPadding(0, 0, 0, (int) (8 * density));
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        // The content starts at height 0, so the header row stays collapsed until the user pulls.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Passing false keeps the header from being selected or clicked as an item.
        addHeaderView(header, null, false);

        // The hint is hidden while load-more is off, which collapses the footer row.
        LinearLayout footer = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the text but keeps any height already pulled.
        mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Turning load-more on also clears a pending load, so a later load can start.
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            // With mPullRefreshing now false, the reset collapses the header to 0.
            resetHeaderHeight();
        }
    }

    /**
     * Leaves the footer visible; only setPullLoadEnable(false) hides it.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + delta));
        mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
        // Keeps the list at its top so the growing header stays in view.
        setSelection(0);
    }

    /**
     * Keeps the header open while refreshing and closes it otherwise.
     */
    private void resetHeaderHeight() {
        setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
    }

    /**
     * Reached from both a footer tap and a pull-up; the guards let only one load run at a time.
     */
    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterHint.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUpDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // An open header takes moves in either direction, but a closed one opens only on a
                // downward move.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: a 36 px downward move grows the header by 36 / 1.8 = 20 px. Upward
                    // moves shrink an open header, and its height is clamped at 0.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                    mPullUpDistance -= deltaY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // A refresh starts only if the header is released taller than mHeaderHeight;
                // otherwise resetHeaderHeight closes it.
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                    mPullRefreshing = true;
                    mHeaderHint.setText(R.string.xlistview_header_hint_loading);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                resetHeaderHeight();
                if (mPullUpDistance > mHeaderHeight) {
                    // startLoadMore ignores this while load-more is off or already loading.
                    startLoadMore();
                }
                mPullUpDistance = 0;
                break;
        }
        // The base class still scrolls the list for every event.
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
