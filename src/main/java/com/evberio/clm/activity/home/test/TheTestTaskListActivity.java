/*
 * Shows exam tasks in three tabs, each a TheTestTaskListFragment built with its tab index as a
 * string. A ViewPager pages through the fragments, and the TabLayout follows it for titles and
 * selection.
 */
package com.evberio.clm.activity.home.test;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.home.test.TheTestTaskListFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.DisplayUtils;

import java.util.ArrayList;

public class TheTestTaskListActivity extends BaseCommActivity {

    @BindView(R.id.tl_layout)
    TabLayout tlLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    private ViewPageFragmentAdapter viewPageFragmentAdapter;//  多标签Fragment
    private ArrayList<Fragment> mFragmentList;
    /**
     * The length of this array sets how many fragments initData creates, and its order sets the
     * tab order.
     */
    private String[] titles = {"未完成", "已完成", "已失败"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "考试任务", null, null, 0, 0, null);
    }

    @Override
    public void initData() {
        super.initData();
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each fragment receives its position "0", "1" or "2", matching the order of titles.
            mFragmentList.add(TheTestTaskListFragment.newInstance("" + i));
        }
        // Applies a tab width setting to the tab layout, with 12 dp converted to pixels for this
        // device.
        DisplayUtils.setTabWidth(mContext, tlLayout, DisplayUtils.dip2px(mContext, 12));
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        tlLayout.setupWithViewPager(viewPager);
        // A limit of 4 exceeds the three pages, so all three fragments stay attached once created
        // instead of being destroyed when swiped away.
        viewPager.setOffscreenPageLimit(4);
    }
}
