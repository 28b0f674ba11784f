/*
 * Pager adapter whose pages are ready-made views supplied by the caller. Each page is the list
 * element at its position, attached to the pager when needed and detached when the pager drops it.
 */
package com.evberio.clm.adapter.comm;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of views.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public ViewPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // The count follows the list as it is now, so a caller that changes the list must tell the
        // pager with notifyDataSetChanged.
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // The same view instance is added each time, which is why destroyItem must detach it.
        // Otherwise adding it again would fail because the view already has a parent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == object;
    }
}
