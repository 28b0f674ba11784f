package com.evberio.clm.adapter.comm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evberio.clm.ui.base.BaseFragmentPageAdapter;

import java.util.List;

/**
 * Fragment pager adapter built from its fragments and titles in one call; titles may be null.
 */
public class ViewPageFragmentAdapter extends BaseFragmentPageAdapter {

    public ViewPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        setFragments(fragments);
        setTitles(titles);
    }
}
