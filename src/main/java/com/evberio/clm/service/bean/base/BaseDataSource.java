package com.evberio.clm.service.bean.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of items of type T. initData() is called from this constructor, so subclasses fill
 * the list before their own field initializers have run.
 */
public abstract class BaseDataSource<T> {
    public List<T>                mData;
    private DataSetObserver       mDataSetObserver;
    private Context               mContext;

    public BaseDataSource(Context context){
        this.mContext = context;
        mData = new ArrayList<T>();
        // initData runs inside the super constructor. It must rely only on its arguments, not on
        // subclass fields, which are still null or zero here.
        initData(mData, context);
    }

    /**
     *填充数据源
     * @param data
     * @param context
     */
    public abstract void initData(List<T> data, Context context);
    /**
     * 获取数据源
     * @return
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * 获取后台环境
     * @return
     */
    public Context getContext(){
        return mContext;
    }

    /**
     * 通过ID获取字符串
     * @param resId
     * @return
     */
    public String getString(int resId){
        return mContext.getString(resId);
    }


    /**
     * 通过ID获取Drawable
     * @param resId
     * @return
     */
    public Drawable getDrawable(int resId){
        return mContext.getResources().getDrawable(resId);
    }


    /**
     * Only one observer is kept. A later call replaces the earlier one, and passing null detaches
     * it.
     */
    public void setDataSetObserver(DataSetObserver observer) {
        mDataSetObserver = observer;
    }


    /**
     * Notifies the attached observer that the underlying data has been changed
     * and any View reflecting the data set should refresh itself. if it is
     * hidden or closed, updates are not necessary.
     */
    public void notifyDataSetChanged() {
        // With no observer attached, the notification is dropped without effect.
        if (mDataSetObserver != null) {
            mDataSetObserver.onChanged();
        }
    }

    /**
     * Notifies the attached observer that the underlying data is no longer
     * valid or available. Once invoked this adapter is no longer valid and
     * should not report further data set changes.
     */
    public void notifyDataSetInvalidated() {
        if (mDataSetObserver != null) {
            mDataSetObserver.onInvalidated();
        }
    }
}
