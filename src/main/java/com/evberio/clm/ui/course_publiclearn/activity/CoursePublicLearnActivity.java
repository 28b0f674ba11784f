/*
 * Shows a two-pane category browser: a plain ListView of first-level categories and a
 * pull-to-refresh XListView of the selected category's second-level categories. onCreate binds the
 * views, wires both lists in initView, then requests the first level. A successful first-level
 * response fills firstList and immediately requests the second level for index 0. Clicking a
 * first-level row or pulling to refresh both call getSecondLevelData with an index into firstList,
 * so that index must exist in firstList. Every response handler returns early once the activity is
 * destroyed, before touching any view.
 */
package com.evberio.clm.ui.course_publiclearn.activity;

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
 * 公开课Activity类
 */
public class CoursePublicLearnActivity extends BaseStyleActivity {

    /**
     * These four fields are filled by ButterKnife.bind in onCreate through the generated binding
     * class, and stay null until that call.
     */
    @BindView(R.id.loading_firstlevel)
    LoadingLayout loadingFirst;
    @BindView(R.id.loading_secondlevel)
    LoadingLayout loadingSecond;
    @BindView(R.id.lv_firstlevel)
    ListView lvFirst;
    @BindView(R.id.lv_secondlevel)
    XListView xlvSecond;
    private FirstLevelAdapter firstLevelAdapter;
    private SecondLevelAdapter secondLevelAdapter;

    /**
     * Holds only the first-level entries whose isShow value is "Y", and the adapter is given this
     * same list, so a clicked row position is used as an index into it.
     */
    private List<PublicCategoryBean> firstList = new ArrayList<>();
    /**
     * Index of the selected first-level row; it starts at 0 to match the automatic second-level
     * load for the first entry and is reused when the second list is pulled to refresh.
     */
    private int itemSelect = 0;
    private List<CategoryBean> secondList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.activity_publiclearn_layout);
        // Binding must come before initView, which dereferences the bound list views.
        ButterKnife.bind(this);

        initView();
        // Runs after initView because the response handler pushes data into the adapters created
        // there.
        getFirstLevelData();
    }

    private void initView() {
        setTitle("公开课");
        firstLevelAdapter = new FirstLevelAdapter(this);
        lvFirst.setAdapter(firstLevelAdapter);
        lvFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored so that a later pull-to-refresh reloads this same category rather than
                // the first one.
                itemSelect = position;
                firstLevelAdapter.changeSelected(position);
                getSecondLevelData(position);
            }
        });
        secondLevelAdapter = new SecondLevelAdapter(this);
        xlvSecond.setAdapter(secondLevelAdapter);
        // Paging is turned off; only pull-to-refresh is used, and it re-requests the whole second
        // level.
        xlvSecond.setPullLoadEnable(false);
        xlvSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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

    private void getFirstLevelData() {
        LoadUtil.isLoading(loadingFirst);
        CourseBizImpl.getInstance().getPublicLearnFirstLevel(200000L, new ResponseCallback<List<PublicCategoryBean>>() {
            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onSuccess(Response<List<PublicCategoryBean>> result) {
                // The response can arrive after the activity is gone; returning here keeps the
                // handler away from destroyed views.
                if (isActivityDestroy()) {
                    return;
                }
                // An execute status of 1 is handled as a failure and shown with the message from
                // the response.
                if (result.getExecuteStatus() == 1) {
                    LoadUtil.loadFail(loadingFirst, result.getErrorMsg());
                    return;
                }
                List<PublicCategoryBean> list = result.getValues();
                // Keeps visible entries only: for three entries with isShow Y, N, Y, firstList
                // ends with two, and rows 0 and 1 map to the first and third entries.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsShow().equals("Y")) {
                        firstList.add(list.get(i));
                    }
                }
                // When nothing is left after filtering, a no-data message is shown and the
                // second-level request is skipped, since it would index an empty list.
                if (firstList.size() == 0) {
                    LoadUtil.loadFail(loadingFirst, "暂无数据");
                    return;
                }
                LoadUtil.loadSuccess(loadingFirst);
                firstLevelAdapter.updateList(firstList);
                // Loads the second level for the first visible category, matching itemSelect's
                // starting value of 0.
                getSecondLevelData(0);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (isActivityDestroy()) {
                    return;
                }
                LoadUtil.loadFail(loadingFirst, errorMsg);
            }
        });
    }

    private void getSecondLevelData(int itemSelect) {
        LoadUtil.isLoading(loadingSecond, xlvSecond);
        // The parameter shadows the field, so the index passed in is the one used; ArrayList.get
        // throws if it is outside firstList.
        PublicCategoryBean categoryBean = firstList.get(itemSelect);
        // The second level is requested by the category's permission value, not by its position in
        // the list.
        CourseBizImpl.getInstance().getSecondLevelCategory(categoryBean.getPermission(), new ResponseCallback<List<CategoryBean>>() {
            @Override
            public void onRequestFinish() {
                if (isActivityDestroy()) {
                    return;
                }
                // Stopping the refresh header here, rather than in onSuccess or onFailure, leaves
                // those two handlers to deal only with the list content.
                xlvSecond.stopRefresh();
            }

            @Override
            public void onSuccess(Response<List<CategoryBean>> result) {
                if (isActivityDestroy()) {
                    return;
                }
                if (result.getExecuteStatus() == 1) {
                    LoadUtil.loadFail(loadingSecond, result.getErrorMsg());
                    return;
                }
                secondList = result.getValues();
                // An empty second level shows a no-data message and skips updateList, so the
                // adapter keeps whatever rows it had before.
                if (secondList.size() == 0) {
                    LoadUtil.loadFail(loadingSecond, "没有数据");
                    return;
                }
                LoadUtil.loadSuccess(loadingSecond, xlvSecond);
                secondList = result.getValues();
                secondLevelAdapter.updateList(secondList);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (isActivityDestroy()) {
                    return;
                }
                LoadUtil.loadFail(loadingSecond, errorMsg);
            }
        });
    }
}
