/*
 * Shows a learning plan as tabs of course resources, one tab per plan phase plus a leading "全部"
 * tab that merges every phase's resources. onCreate sets up the tab strip and a loading overlay,
 * reads planId, originType and source from the launching intent, then requests the plan detail
 * with them. On success the plan name becomes the title and initPager builds one
 * CoursePlanFragment per page, each given its resources through a callback. On failure the overlay
 * shows the error, and tapping its tip repeats the same request.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.IPlanBiz;
import com.evberio.clm.service.resource.biz.PlanBizImpl;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;
import com.evberio.clm.service.resource.entity.PlanePhasesBean;
import com.evberio.clm.service.resource.entity.PlaneResourcesBean;
import com.evberio.clm.ui.base.BaseFragmentPageAdapter;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.fragment.CoursePlanFragment;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.sliding.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CoursePlanActivity extends BaseStyleActivity {
    private LoadingLayout mLoadingLayout;

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    private IPlanBiz mPlanBiz;

    private List<Fragment> mFragmentList;
    private List<CharSequence> mTitleList;

    private long mPlanId; // 计划id
    private String mOriginType; // 查询方式
    private String mSource;

    /**
     * Labels for the first eight phases; later phases get a label built from their 1-based number.
     */
    private String[] stages = new String[]{"阶段一", "阶段二", "阶段三", "阶段四", "阶段五", "阶段六", "阶段七", "阶段八"};

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_course_plan);

        initView();
        initEvent();
        initData();
    }

    private void initView() {
        initTitle();

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.course_plan_tab);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
        mViewPager = (ViewPager) findViewById(R.id.course_plan_vp);

        mSlidingTabLayout.setIndicatorHeight(0);
        mSlidingTabLayout.setBottomBorderThicknessHeight(0);
        mSlidingTabLayout.setCustomTabView(R.layout.sliding_tab_item_layout, R.id.tab_item_view);

        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
    }

    private void initEvent() {
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retries with the same planId, originType and source read from the intent.
                getCoursePlanList();
            }
        });
    }

    private void initData() {
        mPlanBiz = PlanBizImpl.getInstance();

        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        // The intent must be read before the request, since getCoursePlanList sends those fields.
        initIntent();
        getCoursePlanList();
    }

    private void initIntent() {
        Intent intent = getIntent();

        // A missing planId extra becomes 0 and is sent as is.
        mPlanId = intent.getLongExtra("planId", 0);
        mOriginType = intent.getStringExtra("originType");
        mSource = intent.getStringExtra("source");
    }

    private void initPager(List<PlanePhasesBean> data) {
        // Both lists are cleared so a repeated success does not append a second set of tabs.
        mTitleList.clear();
        mFragmentList.clear();

        List<PlaneResourcesBean> allResourcesBean = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            PlanePhasesBean planePhasesBean = data.get(i);

            // For example i = 2 gives "阶段三", while i = 8, past the eight fixed labels, gives
            // "阶段9".
            mTitleList.add(i < stages.length ? stages[i] : "阶段" + (i + 1));

            CoursePlanFragment planFragment = CoursePlanFragment.newInstance(mSource, mOriginType, mPlanId);
            List<PlaneResourcesBean> resources = planePhasesBean.resources;
            if (resources != null) {
                allResourcesBean.addAll(resources);
            }
            // A phase without resources gets an empty list, so its fragment's callback never
            // returns null.
            postData(resources != null ? resources : new ArrayList<PlaneResourcesBean>(), planFragment);
            mFragmentList.add(planFragment);
        }

        // Inserting at index 0 of both lists keeps titles and fragments aligned: with three phases
        // the pages are 全部, 阶段一, 阶段二, 阶段三.
        mTitleList.add(0, "全部");

        CoursePlanFragment allResFragment = CoursePlanFragment.newInstance(mSource, mOriginType, mPlanId);
        // allResourcesBean is complete by now, so the merged tab holds every phase's resources in
        // phase order.
        postData(allResourcesBean, allResFragment);
        mFragmentList.add(0, allResFragment);

        FragmentManager fm = getSupportFragmentManager();
        BaseFragmentPageAdapter pagerAdapter = new BaseFragmentPageAdapter(fm, mTitleList, mFragmentList);

        mViewPager.setAdapter(pagerAdapter);
        // With n phases there are n + 1 pages, so a limit of n keeps every page alive from any
        // position; e.g. 3 phases give 4 pages and a limit of 3.
        mViewPager.setOffscreenPageLimit(data.size());
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    private void postData(final List<PlaneResourcesBean> beans, CoursePlanFragment planFragment) {
        // The fragment receives a callback rather than the list; onOver returns the list captured
        // here.
        planFragment.postData(new CoursePlanFragment.OnOverInit() {
            @Override
            public List<PlaneResourcesBean> onOver() {
                return beans;
            }
        });
    }

    private void initTitle() {
        setTitleBarTitle(R.string.courses);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getCoursePlanList() {
        mPlanBiz.getPlanDetail(mPlanId, mOriginType, mSource, new ResponseCallback<PlaneDetailBean>() {
            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onSuccess(Response<PlaneDetailBean> result) {
                PlaneDetailBean planeDetail = result.getValues();

                if (planeDetail == null) {
                    mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
                } else {
                    // The overlay is hidden even when planPhases is null or empty, in which case
                    // no pager is built and only the title changes.
                    mLoadingLayout.hide();
                    setTitleBarTitle(planeDetail.planName);

                    List<PlanePhasesBean> planPhases = planeDetail.planPhases;
                    if (planPhases != null && planPhases.size() > 0) {
                        initPager(planeDetail.planPhases);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.showCustomToast(CoursePlanActivity.this, errorMessage);
                mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL);
                mLoadingLayout.setTipsText(errorMessage);
            }
        });
    }
}
