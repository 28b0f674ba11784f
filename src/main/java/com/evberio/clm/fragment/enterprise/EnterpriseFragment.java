/*
 * Hosts a pager with two enterprise task tabs and two shortcut buttons. initView builds one
 * EnterpriseTaskFragment for each entry in titles, passing the entry's index as a string. It hands
 * those pages and the titles to a ViewPageFragmentAdapter on the child fragment manager, then
 * links the TabLayout to the pager. initEvent routes clicks on both frame layouts to onClick,
 * which opens either the online service screen or the footprint list.
 */
package com.evberio.clm.fragment.enterprise;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.activity.me.FootprintListActivity;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.base.BaseCommFragment;

import java.util.ArrayList;

/**
 * @描述： 企业power
 */

public class EnterpriseFragment extends BaseCommFragment implements View.OnClickListener {
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tl_layout)
    TabLayout tlLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.fl_service)
    FrameLayout flService;
    @BindView(R.id.fl_look_history)
    FrameLayout flLookHistory;
    private ArrayList<Fragment> mFragmentList;
    private ViewPageFragmentAdapter viewPageFragmentAdapter;
    /**
     * Tab labels. Their count decides how many child pages are built, and each label's index
     * becomes that page's type, so the first page gets "0" and the second "1".
     */
    private String[] titles = {"即将开始", "正在进行"};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enterprise;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this, layoutView);
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < titles.length; i++) {
            // The type argument is the loop index turned into a string, which
            // EnterpriseTaskFragment compares against "0" to choose its request URL.
            mFragmentList.add(EnterpriseTaskFragment.newInstance("" + i));
        }
        // The child fragment manager is used because these pages are nested inside this fragment
        // rather than the activity.
        viewPageFragmentAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        // Creates one tab per adapter page and keeps the tab selection and pager position in step.
        tlLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        flService.setOnClickListener(this);
        flLookHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on views with no matching case are ignored.
        switch (v.getId()) {
            case R.id.fl_service:
                NavigationUtils.startServiceActivity(mContext, "在线客服");
                break;
            case R.id.fl_look_history:
                startActivity(FootprintListActivity.class);
                break;
        }
    }
}
