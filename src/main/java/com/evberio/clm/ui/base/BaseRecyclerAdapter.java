/*
 * Base RecyclerView adapter that keeps the items in a list, leaving holder creation and binding to
 * subclasses. Each mutator changes the list inside a lock and then, unless notifying was turned
 * off, calls notifyDataSetChanged so every visible row is rebound. A list passed to the
 * constructor is used directly rather than copied, so changes made to it elsewhere show up here.
 */
package com.evberio.clm.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, DATA> extends RecyclerView.Adapter<VH> {
    /**
     * Guards only the mutations; getItem and getItemCount read the list without it.
     */
    private final Object mLock = new Object();

    private Context mContext;
    protected LayoutInflater mInflater;

    /**
     * When false, callers must call notifyDataSetChanged themselves after changing the data.
     */
    private boolean mNotifyOnChange = true;

    private List<DATA> mList;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<DATA>();
    }

    public BaseRecyclerAdapter(Context context, List<DATA> list) {
        this(context);
        // A null list becomes an empty one, so the mutators and getItemCount never meet null.
        mList = list == null ? new ArrayList<DATA>() : list;
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.mNotifyOnChange = notifyOnChange;
    }

    public Context getContext() {
        return mContext;
    }

    public void add(DATA object) {
        synchronized (mLock) {
            mList.add(object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void add(int location, DATA object) {
        synchronized (mLock) {
            mList.add(location, object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void addAll(List<DATA> collection) {
        synchronized (mLock) {
            mList.addAll(collection);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void addAll(int index, List<DATA> collection) {
        synchronized (mLock) {
            mList.addAll(index, collection);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void addAll(DATA... items) {
        synchronized (mLock) {
            Collections.addAll(mList, items);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void remove(DATA object) {
        synchronized (mLock) {
            mList.remove(object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * With DATA as Integer, an int argument selects this index overload and a boxed Integer
     * selects remove(DATA).
     */
    public void remove(int location) {
        synchronized (mLock) {
            mList.remove(location);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (mLock) {
            mList.clear();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public DATA getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return (mList != null) ? mList.size() : 0;
    }
}
