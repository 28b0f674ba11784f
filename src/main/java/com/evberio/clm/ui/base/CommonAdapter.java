/*
 * Holds the rows in mList and recycles row views. getView asks onCreateView for a ViewHolder only
 * when no view is passed for reuse, otherwise it takes the holder from the view's tag. Either way
 * it then calls onBindView with the item at that position. onCreateView must return a holder built
 * on its row view, because the ViewHolder constructor stores itself as the tag that recycling
 * reads back.
 */
package com.evberio.clm.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter whose rows are built by onCreateView and filled by onBindView. The list is kept by
 * reference, so callers may change it and call notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> mList;

    public CommonAdapter(Context context) {
        this(context, null);
    }

    public CommonAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes a new empty ArrayList; a list passed in must support clear and
        // addAll for those methods to work.
        mList = list != null ? list : new ArrayList<T>();
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    protected View inflater(int layoutId, ViewGroup root) {
        // The parent supplies layout params, but attachToRoot is false because the list view
        // attaches rows itself.
        return LayoutInflater.from(mContext).inflate(layoutId, root, false);
    }

    public List<T> getList() {
        return mList;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> c) {
        mList.addAll(c);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = onCreateView(position, parent);
            convertView = holder.getConvertView();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on new and reused rows alike, so onBindView must set every field or values
        // from an earlier row stay visible.
        onBindView(position, holder, getItem(position));
        return convertView;
    }

    protected abstract ViewHolder onCreateView(int position, ViewGroup parent);

    protected abstract void onBindView(int position, ViewHolder holder, T item);
}
