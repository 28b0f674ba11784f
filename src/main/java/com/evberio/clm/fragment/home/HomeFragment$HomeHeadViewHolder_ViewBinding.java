/*
 * Binds and releases the view fields of a HomeHeadViewHolder. The constructor looks up each
 * required view under source by id and stores it in the holder, and unbind clears them all. The
 * constructor must run once with the inflated header view. unbind may then be called once, because
 * a second call finds target null and throws.
 */
package com.evberio.clm.fragment.home;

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
import com.youth.banner.Banner;

public class HomeFragment$HomeHeadViewHolder_ViewBinding<T extends HomeFragment.HomeHeadViewHolder> implements Unbinder {
    /**
     * Holds the holder that unbind clears. It is null after unbind, which is how a repeated unbind
     * is detected.
     */
    protected T target;

    @UiThread
    public HomeFragment$HomeHeadViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from source or the view has another class, and
        // the quoted text names the field in the message. The layout and the holder's field types
        // must therefore agree.
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", Banner.class);
        target.rvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rvFunction'", MyRecyclerView.class);
        target.ivCharacterTest = Utils.findRequiredViewAsType(source, R.id.iv_character_test, "field 'ivCharacterTest'", ImageView.class);
        target.ivLearnToTest = Utils.findRequiredViewAsType(source, R.id.iv_Learn_to_test, "field 'ivLearnToTest'", ImageView.class);
        target.llTest = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'llTest'", LinearLayout.class);
        target.rvCourseResearch = Utils.findRequiredViewAsType(source, R.id.rv_course_research, "field 'rvCourseResearch'", MyRecyclerView.class);
        target.llCourseResearch = Utils.findRequiredViewAsType(source, R.id.ll_course_research, "field 'llCourseResearch'", LinearLayout.class);
        target.rvCourseNew = Utils.findRequiredViewAsType(source, R.id.rv_course_new, "field 'rvCourseNew'", MyRecyclerView.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.llCourseNew = Utils.findRequiredViewAsType(source, R.id.ll_course_new, "field 'llCourseNew'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Reading target into a local and nulling the field last makes unbind one-shot, so a
        // second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling every field drops the holder's references to the header views.
        target.bannerView = null;
        target.rvFunction = null;
        target.ivCharacterTest = null;
        target.ivLearnToTest = null;
        target.llTest = null;
        target.rvCourseResearch = null;
        target.llCourseResearch = null;
        target.rvCourseNew = null;
        target.ivRefresh = null;
        target.tvRefresh = null;
        target.llCourseNew = null;

        this.target = null;
    }
}
