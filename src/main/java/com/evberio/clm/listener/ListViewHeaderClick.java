package com.evberio.clm.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Item clicks of a ListView with header and footer rows. It registers itself on the list, drops
 * clicks on headers and footers and passes on the adapter's data index.
 */
public class ListViewHeaderClick implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private DefaultOnListItemClick mOnListItemClick;

    public ListViewHeaderClick(ListView list) {
        mListView = list;
        list.setOnItemClickListener(this);
    }

    public void setOnListItemClick(DefaultOnListItemClick onListItemClick) {
        mOnListItemClick = onListItemClick;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - mListView.getHeaderViewsCount();
        int count = parent.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        if (index >= 0 && index < count) {
            onProxyItemClick(parent, view, index, id);
        }
    }

    public void onProxyItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnListItemClick != null) {
            mOnListItemClick.onItemClick(parent, view, position, id);
        }
    }

    public static class DefaultOnListItemClick {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
}
