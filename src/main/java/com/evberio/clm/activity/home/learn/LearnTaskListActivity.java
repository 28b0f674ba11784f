/*
 * Hosts three LearnTaskListFragment pages in a ViewPager with tabs titled "未完成", "已完成" and "已失败".
 * Each fragment receives its index as a string that matches the position of its title, so the
 * order of titles decides which fragment gets which argument.
 */
package com.evberio.clm.activity.home.learn;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.home.learn.LearnTaskListFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.DisplayUtils;

import java.util.ArrayList;

/**
 * 任务列表
 */
public class LearnTaskListActivity extends BaseCommActivity {


    @BindView(R.id.tl_layout)
    TabLayout tlLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ArrayList<Fragment> mFragmentList;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    private String[] titles = new String[]{"未完成", "已完成", "已失败"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "学习任务", null, null, 0, 0, null);

    }

    @Override
    public void initData() {
        super.initData();
        mFragmentList = new ArrayList<>();

        // Creates the fragments with the arguments "0", "1" and "2", one for each title.
        for (int i = 0; i < titles.length; i++) {
            mFragmentList.add(LearnTaskListFragment.newInstance(i + ""));
        }

        // 12dp is converted to pixels before it is given to setTabWidth.
        DisplayUtils.setTabWidth(mContext, tlLayout, DisplayUtils.dip2px(mContext, 12.0F));
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        tlLayout.setupWithViewPager(viewPager);
        // A limit of 4 is more than the 3 pages, so every fragment stays alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(4);
    }
}
