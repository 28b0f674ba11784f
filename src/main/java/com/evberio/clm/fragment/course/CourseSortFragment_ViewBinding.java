/*
 * Connects CourseSortFragment's rvLeft, rvRight and lyLoad fields to the views with matching ids
 * inside the given root. A missing view makes the constructor fail with the field name in the
 * message, and unbind sets the fields and the held target back to null.
 */
package com.evberio.clm.fragment.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;

public class CourseSortFragment_ViewBinding<T extends CourseSortFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseSortFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvLeft = null;
    target.rvRight = null;
    target.lyLoad = null;

    this.target = null;
  }
}
