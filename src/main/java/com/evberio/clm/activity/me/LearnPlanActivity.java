/*
 * Shows the user's learning plans on two tabs, unfinished and finished. Each tab is a
 * LearnPlanFragment created with its tab index as a string. The fragments and titles go to a
 * ViewPageFragmentAdapter, and the TabLayout is then linked to the pager.
 */
package com.evberio.clm.activity.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.me.LearnPlanFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.DisplayUtils;

import java.util.ArrayList;

/**
 * 我的界面-学习计划列表
 */
public class LearnPlanActivity extends BaseCommActivity {

    @BindView(R.id.tl_layout)
    TabLayout tlLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * The tab index is passed as "0" or "1" to LearnPlanFragment.newInstance.
     */
    private String[] titles = {"未完成", "已完成"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_project;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must come before any use of tlLayout or viewPager. initData relies on it having
        // run in initView.
        ButterKnife.bind(this);
        setTitleBar(false, "学习计划", null, null, 0, 0, null);
    }

    @Override
    public void initData() {
        super.initData();
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Index 0 maps to the first title and 1 to the second, so the order of titles decides
            // which fragment gets which tab.
            fragmentList.add(LearnPlanFragment.newInstance("" + i));
        }
        DisplayUtils.setTabWidth(mContext, tlLayout, DisplayUtils.dip2px(mContext, 12));
        viewPager.setAdapter(new ViewPageFragmentAdapter(getSupportFragmentManager(), fragmentList, titles));
        // The adapter is set before linking, so setupWithViewPager can create the tabs from the
        // adapter's page titles.
        tlLayout.setupWithViewPager(viewPager);
    }
}
