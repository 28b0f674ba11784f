/*
 * onCreateView keeps the inflater for subclasses and returns whatever onLoadView builds. The two
 * checks let callbacks tell whether a fragment or activity can still be used.
 */
package com.evberio.clm.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for fragments that build their view in onLoadView.
 */
public abstract class BaseFragment extends Fragment {

    protected LayoutInflater inflater;

    public abstract View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return onLoadView(inflater, container, savedInstanceState);
    }

    public boolean isActivityDestroy(Activity activity) {
        // Null, finishing and destroyed activities all count; Activity.isDestroyed exists from API
        // level 17 on.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public boolean isFragmentDestroy(Fragment fragment) {
        // A fragment counts as gone when it is null, not added, or its activity fails the check
        // above.
        return fragment == null || !fragment.isAdded() || isActivityDestroy(fragment.getActivity());
    }
}
