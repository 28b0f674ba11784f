/*
 * ButterKnife binding for CoursePublicLearnActivity. The constructor looks up four views by id in
 * the source view and assigns them directly into the activity's package-visible fields, and unbind
 * sets them back to null. Each lookup is required, so a layout missing one of these ids fails at
 * bind time with the quoted field name in the error.
 */
package com.evberio.clm.ui.course_publiclearn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

public class CoursePublicLearnActivity_ViewBinding<T extends CoursePublicLearnActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CoursePublicLearnActivity_ViewBinding(T target, View source) {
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
    // unbind works once per binding; a second call throws because target was cleared at the end of
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingFirst = null;
    target.loadingSecond = null;
    target.lvFirst = null;
    target.xlvSecond = null;

    this.target = null;
  }
}
