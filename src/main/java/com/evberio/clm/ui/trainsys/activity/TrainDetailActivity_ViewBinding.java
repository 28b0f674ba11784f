/*
 * Binds TrainDetailActivity's annotated fields and click handler to the views of an inflated
 * layout. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it to the target, then routes taps on all six buttons to target.doClick through
 * debouncing listeners. It keeps its own references to the six button views, so unbind can remove
 * their listeners after it has cleared the target's fields. unbind can run only once.
 */
package com.evberio.clm.ui.trainsys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.ui.view.LoadingLayout;

public class TrainDetailActivity_ViewBinding<T extends TrainDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * The button views are held here so unbind can detach their listeners even after the target's
   * fields have been nulled.
   */
  private View baomingView;

  private View signView;

  private View checkBaomingsView;

  private View checkSignsView;

  private View checkMineSummaryView;

  private View checkMineReportView;

  @UiThread
  public TrainDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an error that names the field when the view is missing or has another type, so a
    // layout without one of these ids breaks at bind time, not later.
    target.rivHead = Utils.findRequiredViewAsType(source, R.id.riv_head, "field 'rivHead'", ImageView.class);
    target.tvLectuer = Utils.findRequiredViewAsType(source, R.id.tv_lectuer, "field 'tvLectuer'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBaomingStartTime = Utils.findRequiredViewAsType(source, R.id.tv_baoming_starttime, "field 'tvBaomingStartTime'", TextView.class);
    target.tvBaomingEndTime = Utils.findRequiredViewAsType(source, R.id.tv_baoming_endtime, "field 'tvBaomingEndTime'", TextView.class);
    target.tvSignStartTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_starttime, "field 'tvSignStartTime'", TextView.class);
    target.tvSignEndTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_endtime, "field 'tvSignEndTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.tvOutline = Utils.findRequiredViewAsType(source, R.id.tv_outline, "field 'tvOutline'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llUnfinish = Utils.findRequiredViewAsType(source, R.id.ll_unfinish, "field 'llUnfinish'", LinearLayout.class);
    target.llFinish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'llFinish'", LinearLayout.class);
    target.llLectuer = Utils.findRequiredViewAsType(source, R.id.ll_lecture, "field 'llLectuer'", LinearLayout.class);
    // Lookup and cast are done in separate steps so that the same View can be stored and given the
    // listener. The description names both the field and the handler method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_baoming, "field 'btnBaoming' and method 'doClick'");
    target.btnBaoming = Utils.castView(view, R.id.btn_baoming, "field 'btnBaoming'", Button.class);
    baomingView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, which keeps a
    // double tap from calling doClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'doClick'");
    target.btnSign = Utils.castView(view, R.id.btn_sign, "field 'btnSign'", Button.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_baomings, "field 'btnCheckBaomings' and method 'doClick'");
    target.btnCheckBaomings = Utils.castView(view, R.id.btn_check_baomings, "field 'btnCheckBaomings'", Button.class);
    checkBaomingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_signs, "field 'btnCheckSigns' and method 'doClick'");
    target.btnCheckSigns = Utils.castView(view, R.id.btn_check_signs, "field 'btnCheckSigns'", Button.class);
    checkSignsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_minesummary, "field 'btnCheckMineSummary' and method 'doClick'");
    target.btnCheckMineSummary = Utils.castView(view, R.id.btn_check_minesummary, "field 'btnCheckMineSummary'", Button.class);
    checkMineSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_check_minereport, "field 'btnCheckMineReport' and method 'doClick'");
    target.btnCheckMineReport = Utils.castView(view, R.id.btn_check_minereport, "field 'btnCheckMineReport'", Button.class);
    checkMineReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // lyLoad is bound last. Every field is set before the constructor returns, and that happens
    // inside ButterKnife.bind, before initView runs.
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rivHead = null;
    target.tvLectuer = null;
    target.tvTitle = null;
    target.tvBaomingStartTime = null;
    target.tvBaomingEndTime = null;
    target.tvSignStartTime = null;
    target.tvSignEndTime = null;
    target.tvAddress = null;
    target.tvTarget = null;
    target.tvOutline = null;
    target.tvDesc = null;
    target.llUnfinish = null;
    target.llFinish = null;
    target.llLectuer = null;
    target.btnBaoming = null;
    target.btnSign = null;
    target.btnCheckBaomings = null;
    target.btnCheckSigns = null;
    target.btnCheckMineSummary = null;
    target.btnCheckMineReport = null;
    target.lyLoad = null;

    // Removing the listeners stops the views from calling back into an activity whose fields have
    // already been cleared.
    baomingView.setOnClickListener(null);
    baomingView = null;
    signView.setOnClickListener(null);
    signView = null;
    checkBaomingsView.setOnClickListener(null);
    checkBaomingsView = null;
    checkSignsView.setOnClickListener(null);
    checkSignsView = null;
    checkMineSummaryView.setOnClickListener(null);
    checkMineSummaryView = null;
    checkMineReportView.setOnClickListener(null);
    checkMineReportView = null;

    // Marks the bindings as cleared for the check at the top of unbind.
    this.target = null;
  }
}
