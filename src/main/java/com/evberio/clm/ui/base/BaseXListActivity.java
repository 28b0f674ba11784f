/*
 * onInitView runs the parent's title bar setup, then sets the subclass layout and finds the list
 * with id xlist. It then wires the adapter, an optional item click listener and the refresh
 * callbacks. Subclasses supply layout and adapter, and may override the init hooks and the two
 * refresh callbacks, which do nothing here.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.XListView;

/**
 * Styled activity whose page is a pull-to-refresh list with id xlist.
 */
public abstract class BaseXListActivity extends BaseStyleActivity implements XListView.IXListViewListener {

    protected XListView mXListView;

    public abstract int inflateLayout();

    public abstract BaseAdapter initAdapter();

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // The layout must be set before initView, since findViewById searches the inflated
        // content.
        setContentView(inflateLayout());
        // initData may use what initView creates, and the adapter may wrap what initData creates.
        initView();
        initData();
        mXListView.setAdapter(initAdapter());
        AdapterView.OnItemClickListener listener = initOnItemCLickListener();
        if (listener != null) {
            mXListView.setOnItemClickListener(listener);
        }
        // The list sends its pull-to-refresh and load-more events to this activity's onRefresh and
        // onLoadMore.
        mXListView.setXListViewListener(this);
    }

    public void initView() {
        mXListView = (XListView) findViewById(R.id.xlist);
    }

    public void initData() {
    }

    public AdapterView.OnItemClickListener initOnItemCLickListener() {
        return null;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
