/*
 * Shows study projects in three tabs, each a LearnProjectFragment created with its tab index. The
 * tabs and pages are linked through the ViewPager.
 */
package com.evberio.clm.activity.me;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.me.LearnProjectFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.DisplayUtils;

import java.util.ArrayList;

/**
 * 我的界面-学习项目列表
 */

public class LearnProjectActivity extends BaseCommActivity {

    @BindView(R.id.tl_layout)
    TabLayout tlLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    private ArrayList<Fragment> mFragmentList;
    /**
     * The number of titles sets the number of fragments, and their order matches each fragment's
     * index.
     */
    private String[] titles = {"未完成", "已完成", "已失败"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_project;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "学习项目", null, null, 0, 0, null);
    }

    @Override
    public void initData() {
        super.initData();
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            /**
             * 实例化Fragment实例并存入集合
             */
            mFragmentList.add(LearnProjectFragment.newInstance("" + i));
        }
        /**
         * 设置标题下划线宽度
         */
        DisplayUtils.setTabWidth(mContext, tlLayout, DisplayUtils.dip2px(mContext, 12));
        /**
         * viewpager+Fragment适配器 initialize the adapter
         */
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        // TabLayout builds its tabs from the pager's adapter, so the adapter must be set first.
        tlLayout.setupWithViewPager(viewPager);
        /**
         * 设置缓存Fragment个数
         */
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void initEvent() {
        super.initEvent();

    }
}
