/*
 * Hosts three training task list tabs in a ViewPager linked to a TabLayout, with one
 * TrainingTaskListFragment for each entry in titles.
 */
package com.evberio.clm.activity.home.training;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.home.train.TrainingTaskListFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.DisplayUtils;

import java.util.ArrayList;

public class TrainingTaskListActivity extends BaseCommActivity {


    @BindView(R.id.tl_layout)
    TabLayout tlLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Tab labels; their count sets how many fragments are created and the offscreen page limit.
     */
    private String[] titles = {"未完成", "已完成", "已失败"};
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    private ArrayList<Fragment> mFragmentList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "培训任务", null, null, 0, 0, null);
    }

    @Override
    public void initData() {
        super.initData();
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each fragment gets its tab index as a string, "0" to "2", in the same order as
            // titles.
            mFragmentList.add(TrainingTaskListFragment.newInstance("" + i));
        }
        DisplayUtils.setTabWidth(mContext, tlLayout, DisplayUtils.dip2px(mContext, 12));
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        // Runs after the adapter is set, so the TabLayout builds its tabs from the pager's pages.
        tlLayout.setupWithViewPager(viewPager);
        // A limit of 4 is more than the two other pages, so switching tabs never destroys a tab's
        // fragment.
        viewPager.setOffscreenPageLimit(titles.length + 1);
    }
}
