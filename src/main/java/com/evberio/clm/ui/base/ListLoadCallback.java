package com.evberio.clm.ui.base;

import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.List;

/**
 * Fills a list screen from the first page: the adapter gets the rows and the LoadingLayout shows
 * them, the empty text when there are none, or the error message when the request fails.
 */
public class ListLoadCallback<T> implements PageConverter.PageResponseCallback<T> {

    private final CommonAdapter<T> mAdapter;
    private final LoadingLayout mLoadingLayout;
    private final String mEmptyText;

    public ListLoadCallback(CommonAdapter<T> adapter, LoadingLayout loadingLayout, String emptyText) {
        mAdapter = adapter;
        mLoadingLayout = loadingLayout;
        mEmptyText = emptyText;
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onSuccess(Response<PageResponse<T>> result) {
        List<T> list = result.getValues() == null ? null : result.getValues().getResult();
        clearList();
        if (list == null || list.isEmpty()) {
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT, mEmptyText);
        } else {
            mAdapter.addAll(list);
            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_HAS_CONTENT);
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL, errorMsg);
    }

    /**
     * Empties the list before the new rows are added; screens that keep more per list override it.
     */
    protected void clearList() {
        mAdapter.clear();
    }
}
