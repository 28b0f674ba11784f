/*
 * Shows a list of study-together micro videos. The view is built with a header and footer around a
 * list whose adapter wraps the shared microList. The course service is then asked for the videos,
 * and tapping a row opens that course's detail page. The request callback fills microList in place
 * and notifies the adapter, so the adapter must exist before the request is made; this is why
 * initView runs before initData.
 */
package com.evberio.clm.ui.studytogether.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.MicroVideoBean;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.studytogether.adapter.MicroVideoAdapter;
import com.evberio.clm.ui.studytogether.view.MicroVideoHead;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MicroVideoActivity extends BaseActivity {
    private ListView microListView ;
    private MicroVideoAdapter adapter ;
    /**
     * Backing list shared by reference with the adapter; it is only changed in place, never
     * reassigned, so the adapter always sees its contents.
     */
    private List<MicroVideoBean> microList ;

    private ListViewHeaderClick mListViewHeaderClick;
    private CourseBiz             mCourseBiz;
    @Override
    public void onInitView(Bundle saveInstanceBundle) {
        setContentView(R.layout.activity_micro_video);
        initView();
        initData() ;
        initEvent();
    }


    private void initView(){
        microListView = (ListView) findViewById(R.id.micro_video_list) ;

        MicroVideoHead headView = new MicroVideoHead(this) ;
        View footView = View.inflate(this, R.layout.foot_micro_video, null) ;
        microListView.addHeaderView(headView);
        microListView.addFooterView(footView);
        microList = new ArrayList<MicroVideoBean>() ;
        adapter =new MicroVideoAdapter(this,microList);
        microListView.setAdapter(adapter);
    }


    private void initData() {
        mCourseBiz = CourseBizImpl.getInstance() ;
        mCourseBiz.getCourseWithStudyTogether(new ResponseCallback<List<MicroVideoBean>>() {
            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onSuccess(Response<List<MicroVideoBean>> result) {
                List<MicroVideoBean> microVideos = result.getValues() ;
                // A null or empty result keeps whatever the list already showed; only a non-empty
                // result clears and replaces it.
                if (microVideos != null && microVideos.size() > 0) {
                    microList.clear();
                    microList.addAll(microVideos);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failure only shows the server message as a toast; the list is left unchanged.
                ToastUtil.showCustomToast(MicroVideoActivity.this,errorMsg);
            }
        });


    }

    private void initEvent() {

        // Row clicks go through ListViewHeaderClick built around this list, and the position it
        // reports is used directly as the adapter index.
        mListViewHeaderClick = new ListViewHeaderClick(microListView);
        mListViewHeaderClick.setOnListItemClick(new ListViewHeaderClick.DefaultOnListItemClick() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MicroVideoBean microVideoBean = (MicroVideoBean) adapter.getItem(position);
                // Null items are ignored; otherwise the string id is converted to a long with
                // CastUtil.string2Long and sent with the origin type to the course detail screen.
                if (microVideoBean != null) {
                    NavigationUtils.openCourseDetail(MicroVideoActivity.this,
                                                     CastUtil.string2Long(microVideoBean.getId()),
                                                     microVideoBean.getOriginType());
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
