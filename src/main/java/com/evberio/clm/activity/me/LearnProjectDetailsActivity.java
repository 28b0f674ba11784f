/*
 * Shows one learning project: its name as the page title, a list of study items, and the first
 * exam. The data is fetched from the server each time the screen resumes. initView reads the
 * taskId and type extras and connects the course list to its adapter, initData only puts the
 * loading layout into its in-progress state, and onResume sends the request. The reply fills the
 * title, the list and the exam row, then marks the load as finished. Tapping a list item opens a
 * course detail, tapping the exam row opens exam details, and tapping the loading layout's tip
 * retries the same request.
 */
package com.evberio.clm.activity.me;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evberio.clm.R;
import com.evberio.clm.adapter.shopping.LearnProjectAdapter;
import com.evberio.clm.bean.me.LearnProjectBean;
import com.evberio.clm.bean.me.LearnProjectDetailsDataBean;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.StringUtil;
import com.evberio.clm.service.weight.MyRecyclerView;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LearnProjectDetailsActivity extends BaseCommActivity{
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    @BindView(R.id.tv_test_title)
    TextView tvTestTitle;
    @BindView(R.id.tv_test_time)
    TextView tvTestTime;
    @BindView(R.id.rl_learn_test)
    RelativeLayout rlLearnTest;
    @BindView(R.id.ly_load)
    LoadingLayout lyLoad;
    @BindView(R.id.rv_course)
    MyRecyclerView rvCourse;
    @BindView(R.id.rv_book)
    MyRecyclerView rvBook;
    @BindView(R.id.ll_course_new)
    LinearLayout llCourseNew;
    @BindView(R.id.ll_course_research)
    LinearLayout llCourseResearch;

    private LearnProjectAdapter mLearnProjectAdapter;

    private ArrayList<LearnProjectBean> mLearnProjectList;

    /**
     * Project id sent as projectId in the details request, read from the taskId extra.
     */
    private String taskId;

    /**
     * Last reply delivered to onSuccess, whatever its status; it stays null until then, and the
     * exam row click checks for that before reading the exam task id.
     */
    private LearnProjectDetailsDataBean dataBean;

    /**
     * Type extra, defaulting to 0; it is handed to the adapter and checked for 2 or 3 when the
     * exam is opened.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_learn_project_details;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false,"",null,null,0,0,null);
        taskId = getIntent().getStringExtra("taskId");
        type = getIntent().getIntExtra("type",0);
        mLearnProjectList = new ArrayList<>();

        mLearnProjectAdapter = new LearnProjectAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvCourse.setLayoutManager(layoutManager);
        rvCourse.setAdapter(mLearnProjectAdapter);
        mLearnProjectAdapter.setType(type);
        // Nested scrolling is turned off so the list moves with its scrolling parent instead of
        // scrolling on its own.
        rvCourse.setNestedScrollingEnabled(false);

    }

    @Override
    public void initData() {
        super.initData();
        // Only the loading state is shown here; the request itself is sent from onResume, so it
        // also reruns every time the user returns to this screen.
        lyLoad.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
    }

    private void getLearnProjectDetails() {
        Map<String, Object> mapParameter = new HashMap<String, Object>();
        mapParameter.put("projectId",taskId);
        mapParameter.put("pageNo",pageNumber);
        // A page size of 1000 asks for the whole study list in a single reply.
        mapParameter.put("pageSize",1000);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getLearnProjectDetails(), LearnProjectDetailsDataBean.class, mapParameter, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        dataBean = (LearnProjectDetailsDataBean) result;
                        // Status 0 means success; any other status shows the reply's error
                        // message, but only while isInstance is still true.
                        if(dataBean.getExecuteStatus() == 0){
                            if(dataBean.getValues()!=null){
                                setTitleText(dataBean.getValues().getName());
                            }
                            if(dataBean.getStudyContent() != null && !StringUtil.isListEmpty(dataBean.getStudyContent().getValues().getResult())){

                                // Cleared first so a repeated load, for example after another
                                // onResume, does not add the same items twice.
                                mLearnProjectList.clear();
                                ArrayList<LearnProjectBean> list = dataBean.getStudyContent().getValues().getResult();
                                // Each item gets the project's start date, deadline and task days when the reply has them.
                                // Its task number is hidden, so rows show project-level dates.
                                for(int i = 0;i<list.size();i++){
                                    if(dataBean.getValues()!=null){
                                        list.get(i).setStartDate(dataBean.getValues().getStartDate());
                                        list.get(i).setDeadlineDate(dataBean.getValues().getDeadlineDate());
                                        list.get(i).setTaskDays(Integer.valueOf(dataBean.getValues().getTaskDays()));
                                    }
                                    list.get(i).setShowTaskNumber(false);
                                    mLearnProjectList.add(list.get(i));
                                }

                                // The adapter receives the same item objects that were just copied
                                // into mLearnProjectList.
                                mLearnProjectAdapter.setNewData(list);

                            }
                            // Only the first exam in the reply is shown, and the exam row click
                            // also opens only that first exam.
                            if(dataBean.getExamContent() != null && !StringUtil.isListEmpty(dataBean.getExamContent().getValues())){
                                tvTestTitle.setText(dataBean.getExamContent().getValues().get(0).getTaskName());
                                tvTestTime.setText("时长："+dataBean.getExamContent().getValues().get(0).getExamDuration()+"分钟");
                            }
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_SUCESSS);
                            // After the first success isInstance becomes false, so a later failed
                            // reload leaves the shown content in place instead of switching to the
                            // fail layout.
                            isInstance = false;
                        }else{
                            if(isInstance){
                                lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL,dataBean.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(String result) {
                        if(isInstance){
                            lyLoad.setLoadStatus(LoadingLayout.LOAD_FAIL,result);
                        }
                    }
                });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mLearnProjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<LearnProjectBean>() {
            @Override
            public void onItemClick(BaseQuickAdapter<LearnProjectBean, ? extends BaseViewHolder> adapter, View view, int position) {
               // The item is looked up by position in the adapter's current data, which is the
               // list set by the last successful reply.
               LearnProjectBean learnProjectBean = mLearnProjectAdapter.getData().get(position);
              NavigationUtils.openLearnTaskCourseDetail(mContext,learnProjectBean.getZbxCourseId(),learnProjectBean
                    .getResourceId(),learnProjectBean.getOriginType());
            }
        });

        rlLearnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to open until a reply with an exam has arrived.
                if (!(dataBean != null && dataBean.getExamContent() != null && !StringUtil.isListEmpty(dataBean.getExamContent().getValues()))) {
                    return;
                }
                // A failed project (type 2 or 3) passes fail=1 to the exam details screen.
                if(type == 2 || type == 3){
                    // The exam task id is parsed with Long.valueOf before it is passed to the exam
                    // details screen.
                    NavigationUtils.openExamTaskDetails((Activity) mContext,Long.valueOf(dataBean.getExamContent().getValues().get(0).getTaskId()).longValue(),1,1);
                }else{
                    NavigationUtils.openExamTaskDetails((Activity) mContext,Long.valueOf(dataBean.getExamContent().getValues().get(0).getTaskId()).longValue(),1);
                }
            }
        });

        lyLoad.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retrying from the fail tip sends the same request with the same projectId.
                getLearnProjectDetails();
            }});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the details, which keeps the list and exam row up to date after
        // returning from a course or exam screen.
        getLearnProjectDetails();
    }
}
