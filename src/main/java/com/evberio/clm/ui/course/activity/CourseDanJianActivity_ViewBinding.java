/*
 * Connects CourseDanJianActivity's four annotated view fields to views found by id under a given
 * root view, and later clears them. The constructor fills loadingFirst, loadingSecond, lvFirst and
 * xlvSecond, and ButterKnife's required lookup fails if an id is absent or the view has the wrong
 * type.
 */
package com.evberio.clm.ui.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

public class CourseDanJianActivity_ViewBinding<T extends CourseDanJianActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CourseDanJianActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.loadingFirst = Utils.findRequiredViewAsType(source, R.id.loading_firstlevel, "field 'loadingFirst'", LoadingLayout.class);
        target.loadingSecond = Utils.findRequiredViewAsType(source, R.id.loading_secondlevel, "field 'loadingSecond'", LoadingLayout.class);
        target.lvFirst = Utils.findRequiredViewAsType(source, R.id.lv_firstlevel, "field 'lvFirst'", ListView.class);
        target.xlvSecond = Utils.findRequiredViewAsType(source, R.id.lv_secondlevel, "field 'xlvSecond'", XListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run once per binding: after it nulls the fields and drops target, a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadingFirst = null;
        target.loadingSecond = null;
        target.lvFirst = null;
        target.xlvSecond = null;

        this.target = null;
    }
}
