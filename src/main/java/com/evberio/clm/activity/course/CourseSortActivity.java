/*
 * Shows course subcategories as swipeable tabs, one CourseSortFragment for each shown entry of the
 * CourseSortDataBean passed in the intent, and opens on the tab whose code matches the intent's
 * "code" extra. initView reads the extras, initData builds the title, fragment and bean lists and
 * wires the pager adapter and tab strip, and initEvent keeps tab selection and page selection in
 * step in both directions. The header buttons close the screen, open search or open online
 * support.
 */
package com.evberio.clm.activity.course;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.SearchActivity;
import com.evberio.clm.adapter.comm.ViewPageFragmentAdapter;
import com.evberio.clm.bean.course.CourseSortBean;
import com.evberio.clm.bean.course.CourseSortDataBean;
import com.evberio.clm.fragment.course.CourseSortFragment;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.weight.MyRoundTabLayout;
import com.evberio.clm.ui.login.LoginUtils;

import java.util.ArrayList;

/**
 * 课程分类详情
 */
public class CourseSortActivity extends BaseCommActivity implements View.OnClickListener {

    @BindView(R.id.tl_layout)
    MyRoundTabLayout tlLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.fl_back)
    FrameLayout flBack;

    /**
     * Category data read from the extras under LoginUtils.DATA; initData filters its values into
     * the tabs.
     */
    private CourseSortDataBean bean;
    /**
     * Code of the category to open on; when it is empty or matches no shown entry, seletdPosition
     * stays 0 and the first tab is used.
     */
    private String code;
    private int seletdPosition;
    /**
     * mTitleList, mFragmentList and mList are filled together, so one index names the same
     * category in the tab strip, the pager adapter and the bean list.
     */
    private ArrayList<String> mTitleList;
    private ArrayList<Fragment> mFragmentList;
    private ArrayList<CourseSortBean> mList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_course_sort;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(true, "", "", "", 0, 0, null);
        Bundle bundle = getIntent().getExtras();
        code = bundle.getString("code");
        bean = (CourseSortDataBean) bundle.getSerializable(LoginUtils.DATA);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(5);

    }

    @Override
    public void initData() {
        super.initData();
        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mList = new ArrayList<>();
        if (bean.getValues() != null && bean.getValues().size() > 0) {
            for (int i = 0; i < bean.getValues().size(); i++) {
                CourseSortBean object = bean.getValues().get(i);
                // Only entries with isShow "Y" and target "100" become tabs; the rest are skipped,
                // so tab indices count shown entries only.
                if ("Y".equals(object.getIsShow()) && "100".equals(object.getTarget())) {
                    mList.add(object);
                    mTitleList.add(object.getName());
                    mFragmentList.add(CourseSortFragment.newInstance(object.getCode()));
                }
            }
        }

        if (!TextUtils.isEmpty(code)) {
            // The loop has no break, so if several shown entries share the code the last one wins;
            // for codes [a, b, c] and code "b" the index is 1.
            for (int i = 0; i < mList.size(); i++) {
                CourseSortBean bean = mList.get(i);
                if (code.equals(bean.getCode())) {
                    seletdPosition = i;
                }
            }
        }

        String[] titles = mTitleList.toArray(new String[mTitleList.size()]);
        ViewPageFragmentAdapter viewPageFragmentAdapter = new ViewPageFragmentAdapter(getSupportFragmentManager(), mFragmentList, titles);
        viewPager.setAdapter(viewPageFragmentAdapter);

        // The strip is given the selected index directly, and the pager jumps there without
        // animation.
        tlLayout.setTitle(mTitleList, seletdPosition);
        viewPager.setCurrentItem(seletdPosition, false);
        // Tabs after index 2 may lie off-screen, so the strip is scrolled to them; code "500000"
        // also forces the scroll.
        if (seletdPosition > 2 || "500000".equals(code)) {
            View rootView = tlLayout.getTabAt(seletdPosition).getCustomView();
            // Measures the selected tab's custom view with unconstrained specs to get its natural
            // width before the strip has been laid out.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            rootView.measure(w, h);
            int measuredWidthTicket = rootView.getMeasuredWidth();
            recomputeTlOffset1(seletdPosition, measuredWidthTicket);
        }
    }

    /**
     * Estimates the scroll offset as one and a half tab widths per preceding tab, using the
     * selected tab's width for all of them; width 120 at position 4 gives half 60 and (120 + 60) *
     * 4 = 720 px.
     */
    private void recomputeTlOffset1(int position, int tabWidth) {
        int halfTabWidth = tabWidth / 2;
        final int width = (tabWidth + halfTabWidth) * position;
        // Posted to the strip's queue, so the scroll runs after initData has returned rather than
        // during setup.
        tlLayout.post(new Runnable() {
            @Override
            public void run() {
                tlLayout.smoothScrollTo(width, 0);
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        llSearch.setOnClickListener(this);
        flBack.setOnClickListener(this);
        ivService.setOnClickListener(this);
        // Tab taps switch pages without animation; onPageSelected below selects the tab for
        // swipes, keeping strip and pager on the same index.
        tlLayout.setOnTabSelectedListener(new MyRoundTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelcted(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tlLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back finishes this screen, search starts SearchActivity, and the service icon opens
        // online support through NavigationUtils.
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.iv_service:
                NavigationUtils.startServiceActivity(mContext, "在线客服");
                break;
        }
    }
}
