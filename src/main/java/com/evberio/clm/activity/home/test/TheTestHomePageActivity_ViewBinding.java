/*
 * Binds the ten views of TheTestHomePageActivity by id from a source view in the constructor, and
 * clears them in unbind. Each lookup uses findRequiredViewAsType, which throws with the quoted
 * field name if the id is missing or the view has another type. unbind works once; a second call
 * finds target null and throws IllegalStateException.
 */
package com.evberio.clm.activity.home.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberio.clm.R;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

public class TheTestHomePageActivity_ViewBinding<T extends TheTestHomePageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TheTestHomePageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvAverage = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAverage'", TextView.class);
    target.ivLearnFootprint = Utils.findRequiredViewAsType(source, R.id.iv_learn_footprint, "field 'ivLearnFootprint'", ImageView.class);
    target.tvTestNumber = Utils.findRequiredViewAsType(source, R.id.tv_test_number, "field 'tvTestNumber'", TextView.class);
    target.tvMaxScore = Utils.findRequiredViewAsType(source, R.id.tv_max_score, "field 'tvMaxScore'", TextView.class);
    target.tvMinScore = Utils.findRequiredViewAsType(source, R.id.tv_min_score, "field 'tvMinScore'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.rvTest = Utils.findRequiredViewAsType(source, R.id.rv_test, "field 'rvTest'", MyRecyclerView.class);
    target.llCourseResearch = Utils.findRequiredViewAsType(source, R.id.ll_course_research, "field 'llCourseResearch'", LinearLayout.class);
    target.rvRecommendedCourse = Utils.findRequiredViewAsType(source, R.id.rv_recommended_course, "field 'rvRecommendedCourse'", MyRecyclerView.class);
    target.lyLoad = Utils.findRequiredViewAsType(source, R.id.ly_load, "field 'lyLoad'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared last, a repeated unbind is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAverage = null;
    target.ivLearnFootprint = null;
    target.tvTestNumber = null;
    target.tvMaxScore = null;
    target.tvMinScore = null;
    target.tvMore = null;
    target.rvTest = null;
    target.llCourseResearch = null;
    target.rvRecommendedCourse = null;
    target.lyLoad = null;

    // Dropping the reference lets the activity be released from this binder.
    this.target = null;
  }
}
