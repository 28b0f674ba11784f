/*
 * Shows the exchange order history as three swipeable pages (all, successful and failed), each an
 * ExchangeGoodOrderFragment built with a filter string. initView creates the empty lists, and
 * initData fills them in matching order before handing them to the pager adapter, so titles and
 * pages line up by index. initEvent links the pager and the custom tab layout in both directions.
 */
package com.evberio.clm.activity.shopping;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.fragment.shopping.ExchangeGoodOrderFragment;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.MyRoundTabLayout;

import java.util.ArrayList;

/**
 * 兑换订单查询
 */
public class ExchangeGoodOrderActivity extends BaseCommActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tl_layout)
    MyRoundTabLayout tlLayout;

    private ArrayList<String> mTitleList;
    private ArrayList<Fragment> mFragmentList;
    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_good_order;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "订单查询", null, null, 0, 0, null);
        mTitleList = new ArrayList<String>();
        mFragmentList = new ArrayList<Fragment>();
    }

    @Override
    public void initData() {
        super.initData();
        mTitleList.add("全部订单");
        mTitleList.add("成功订单");
        mTitleList.add("失败订单");

        // Filter arguments are empty for all orders, and "0" and "1" for the success and failed
        // tabs, in the same order as the titles above.
        mFragmentList.add(ExchangeGoodOrderFragment.newInstance(""));
        mFragmentList.add(ExchangeGoodOrderFragment.newInstance("0"));
        mFragmentList.add(ExchangeGoodOrderFragment.newInstance("1"));

        String[] titles = (String[]) mTitleList.toArray(new String[mTitleList.size()]);

        ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);
        tlLayout.setTitle(mTitleList, 0);
        // With three pages, a limit of 4 keeps every fragment alive while switching.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping selects the matching tab, and tapping a tab below moves the pager
                // without animation, keeping the two in step.
                tlLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        tlLayout.setOnTabSelectedListener(new MyRoundTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelcted(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
        });
    }
}
