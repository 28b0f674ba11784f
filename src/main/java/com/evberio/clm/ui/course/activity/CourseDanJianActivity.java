/*
 * Shows a two-pane category browser: a left list of first-level categories and a right
 * pull-to-refresh list of second-level categories for the selected one. onCreate binds the views,
 * wires the adapters and listeners in initView, then requests the first-level list. A successful,
 * non-empty result fills the left pane and at once loads the second level for index 0. Tapping a
 * left row, or pulling the right list to refresh, reloads the second level for the position held
 * in itemSelect. Each pane has its own LoadingLayout for loading, failure text or the list, and
 * callbacks skip view updates once the activity is destroyed.
 */
package com.evberio.clm.ui.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.service.resource.entity.PublicCategoryBean;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course_publiclearn.adapter.FirstLevelAdapter;
import com.evberio.clm.ui.course_publiclearn.adapter.SecondLevelAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;
import com.evberio.util.LoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 党建学习界面
 */
public class CourseDanJianActivity extends BaseStyleActivity {
    @BindView(R.id.loading_firstlevel)//一级分类加载布局
            LoadingLayout loadingFirst;
    @BindView(R.id.loading_secondlevel)//二级分类加载布局
            LoadingLayout loadingSecond;
    @BindView(R.id.lv_firstlevel)
    ListView lvFirst;//一级分类
    @BindView(R.id.lv_secondlevel)
    XListView xlvSecond;//二级分类
    private FirstLevelAdapter firstLevelAdapter;
    private SecondLevelAdapter secondLevelAdapter;
    /**
     * Holds only the categories whose isShow is "Y" and is the list handed to the left adapter, so
     * click positions index straight into it.
     */
    private List<PublicCategoryBean> firstList = new ArrayList<>();//一级分类数据
    /**
     * Reused by pull-to-refresh so the right list reloads the same category; it starts at 0 to
     * match the automatic first load.
     */
    private int itemSelect = 0;//一级分类item 选中的位置
    private List<CategoryBean> secondList = new ArrayList<>();//二级分类列表

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_danjian_layout);
        // Views must be bound before initView touches them, and initView must run before the
        // request so the callbacks find the adapters in place.
        ButterKnife.bind(this);
        initView();
        getFirstLevelData();
    }

    private void initView() {
        setTitle("党建学习");
        firstLevelAdapter = new FirstLevelAdapter(this);
        lvFirst.setAdapter(firstLevelAdapter);
        lvFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before loading so a later pull-to-refresh refetches this category.
                itemSelect = position;
                firstLevelAdapter.changeSelected(position);//刷新一级分类选中状态
                getSecondLevelData(position);//获取二级列表数据
            }
        });
        secondLevelAdapter = new SecondLevelAdapter(this);
        xlvSecond.setAdapter(secondLevelAdapter);
        // Only pull-to-refresh is used; load-more is turned off and its callback below is empty.
        xlvSecond.setPullLoadEnable(false);
        xlvSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
            }
        });
        xlvSecond.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getSecondLevelData(itemSelect);
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * 获取一级分类数据
     */
    private void getFirstLevelData() {
        LoadUtil.isLoading(loadingFirst);
        CourseBizImpl.getInstance().getPublicLearnFirstLevel(600000L, new ResponseCallback<List<PublicCategoryBean>>() {


            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onSuccess(Response<List<PublicCategoryBean>> response) {
                if (!isActivityDestroy()) {
                    // An execute status of 1 is treated as failure, and the response's message is
                    // shown in place of the list.
                    if (response.getExecuteStatus() == 1) {
                        LoadUtil.loadFail(loadingFirst, response.getErrorMsg());
                    } else {
                        List<PublicCategoryBean> list = response.getValues();
                        for (int i = 0; i < list.size(); i++) {
                            // Rows not marked "Y" are dropped; for example rows flagged Y, N, Y
                            // leave two entries, whose indexes 0 and 1 are what clicks later pass
                            // in.
                            if (list.get(i).getIsShow().equals("Y")) {
                                firstList.add(list.get(i));
                            }
                        }

                        // If filtering leaves nothing, the left pane shows a no-data tip and no
                        // second-level request is made, so getSecondLevelData never indexes an
                        // empty list from here.
                        if (firstList.size() == 0) {
                            LoadUtil.loadFail(loadingFirst, "暂无数据");
                        } else {
                            LoadUtil.loadSuccess(loadingFirst);
                            firstLevelAdapter.updateList(firstList);
                            getSecondLevelData(0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (!isActivityDestroy()) {
                    LoadUtil.loadFail(loadingFirst, errorMessage);
                }
            }
        });
    }

    /**
     * 根据一级分类获取二级分类
     */
    private void getSecondLevelData(int itemSelect) {
        // The parameter shadows the field of the same name; callers pass 0 after a non-empty load
        // or a clicked row position, both valid indexes into firstList.
        LoadUtil.isLoading(loadingSecond, xlvSecond);
        PublicCategoryBean categoryBean = firstList.get(itemSelect);
        CourseBizImpl.getInstance().getSecondLevelCategory(categoryBean.getPermission(), new ResponseCallback<List<CategoryBean>>() {
            @Override
            public void onRequestFinish() {
                if (!isActivityDestroy()) {
                    // Ends the pull-to-refresh animation whether the request succeeded or failed.
                    xlvSecond.stopRefresh();
                }
            }

            @Override
            public void onSuccess(Response<List<CategoryBean>> response) {
                if (!isActivityDestroy()) {
                    if (response.getExecuteStatus() == 1) {
                        LoadUtil.loadFail(loadingSecond, response.getErrorMsg());
                    } else {
                        // The response replaces secondList rather than being merged, so each load
                        // shows only the chosen category's children.
                        secondList = response.getValues();
                        if (secondList.size() == 0) {
                            LoadUtil.loadFail(loadingSecond, "没有数据");
                        } else {
                            LoadUtil.loadSuccess(loadingSecond, xlvSecond);
                            secondList = response.getValues();
                            secondLevelAdapter.updateList(secondList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (!isActivityDestroy()) {
                    LoadUtil.loadFail(loadingSecond, errorMessage);
                }
            }
        });
    }
}
