package com.evberio.clm.ui.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evberio.clm.R;
import com.evberio.clm.ui.search.view.SearchView;

public final class SearchHelper {

    private SearchHelper() {
    }

    /**
     * Inflates the search box with the parent's layout params; the caller adds it.
     */
    public static SearchView createSearchView(ViewGroup parent) {
        return (SearchView) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_view, parent, false);
    }
}
