package com.evberio.clm.service.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the given space on each side of every item.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHalfSpace;

    public SpacesItemDecoration(int spacePx) {
        mHalfSpace = spacePx / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfSpace, mHalfSpace, mHalfSpace, mHalfSpace);
    }
}
