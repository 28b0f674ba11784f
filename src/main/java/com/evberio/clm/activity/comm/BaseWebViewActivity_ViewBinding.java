/*
 * Connects the activity's WebView and progress bar fields to their views by id, failing if either
 * view is missing or of the wrong type. unbind nulls both fields and the target, so a second
 * unbind throws.
 */
package com.evberio.clm.activity.comm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.widget.WebViewProgressBarLoading;
import com.tencent.smtt.sdk.WebView;

public class BaseWebViewActivity_ViewBinding<T extends BaseWebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.wbUrl = Utils.findRequiredViewAsType(source, R.id.wb_url, "field 'wbUrl'", WebView.class);
    target.top_progress = Utils.findRequiredViewAsType(source, R.id.top_progress, "field 'top_progress'", WebViewProgressBarLoading.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the exception stops the bindings from being cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wbUrl = null;
    target.top_progress = null;

    this.target = null;
  }
}
