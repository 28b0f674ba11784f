/*
 * Serves pages by index from mFragments and titles by the same index from mTitles. The page count
 * follows the fragment list only, so a titles list must be at least as long. The setters swap the
 * lists without calling notifyDataSetChanged.
 */
package com.evberio.clm.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pager adapter over a list of fragments with optional page titles.
 */
public class BaseFragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * Starts empty, so an adapter made with only a FragmentManager reports zero pages until
     * setFragments.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<CharSequence> mTitles;

    public BaseFragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseFragmentPageAdapter(FragmentManager fm, List<CharSequence> titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        mFragments = fragments;
    }

    public void setTitles(String[] titles) {
        // Arrays.asList wraps the array without copying, so later changes to its elements show in
        // the titles.
        mTitles = titles != null ? Arrays.<CharSequence>asList(titles) : null;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null ? mTitles.get(position) : null;
    }
}
