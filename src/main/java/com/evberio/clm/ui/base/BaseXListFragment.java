/*
 * Builds the view in a fixed order: inflate, initView finds the list, the initEvent and initData
 * hooks run, and then the adapter is set and watched. The click and refresh listeners are attached
 * last. The loading layout is optional: a subclass must call initLoadingView with the fragment
 * view before setViewOnloading is used, and its tip tap calls onRefresh.
 */
package com.evberio.clm.ui.base;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

/**
 * Fragment whose view is a pull-to-refresh list with id xlist and an optional loading layout.
 */
public abstract class BaseXListFragment extends BaseFragment implements XListView.IXListViewListener {

    protected XListView mXListView;
    private LoadingLayout mLoadingLayout;

    public abstract int inflateLayout();

    public abstract BaseAdapter initAdapter();

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(inflateLayout(), container, false);
        // An initView override that skips super must set mXListView itself, or setAdapter below
        // throws NullPointerException.
        initView(view);
        initEvent();
        initData();
        final BaseAdapter adapter = initAdapter();
        mXListView.setAdapter(adapter);
        // Rows arriving after an empty or failed state hide the loading layout again.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Only a change that leaves rows hides the layout; a change to zero rows leaves
                // whatever state setViewOnloading last showed.
                if (mLoadingLayout != null && adapter.getCount() > 0) {
                    mLoadingLayout.hide();
                }
            }
        });
        AdapterView.OnItemClickListener listener = initOnItemCLickListener();
        if (listener != null) {
            mXListView.setOnItemClickListener(listener);
        }
        mXListView.setXListViewListener(this);
        return view;
    }

    public void initView(View view) {
        mXListView = (XListView) view.findViewById(R.id.xlist);
    }

    public void initEvent() {
    }

    public void initData() {
    }

    public AdapterView.OnItemClickListener initOnItemCLickListener() {
        return null;
    }

    protected void initLoadingView(View view) {
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        // Stays hidden until a subclass asks for a state through setViewOnloading.
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                onRefresh();
            }
        });
    }

    /**
     * Shows the loading layout in a LoadingLayout state: 0 loading, 1 empty, 3 failed.
     */
    protected void setViewOnloading(int status) {
        // mLoadingLayout is set only in initLoadingView, so calling this first throws
        // NullPointerException.
        mLoadingLayout.show();
        mLoadingLayout.setLoadStatus(status);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
