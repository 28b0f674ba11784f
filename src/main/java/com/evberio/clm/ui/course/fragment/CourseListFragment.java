/*
 * Loads courses page by page from CourseBizImpl into a pull-to-refresh list and opens a course's
 * detail when tapped. The filters come from the fragment arguments set by newInstance and read in
 * onCreate. initData, onRefresh and onLoadMore all go through loadCourseList, which shares
 * mCourseArr and mPageNo with the adapter and the click handler. A first load or refresh asks for
 * page 1 and clears the list in its callback; load-more asks for the page number kept in mPageNo.
 */
package com.evberio.clm.ui.course.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseXListFragment;
import com.evberio.clm.ui.course.adapter.CourseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged course list of one origin type, search type and (when not negative) category.
 */
public class CourseListFragment extends BaseXListFragment {

    /**
     * Number of courses asked for in each request.
     */
    private static final int PAGE_SIZE = 10;

    private long mCategoryId;
    private String mSearchType;
    private String mOriginType;
    private List<CourseBean> mCourseArr = new ArrayList<>();
    private CourseAdapter mAdapter;
    /**
     * The next page to request. It becomes 2 after page 1 succeeds with results, and each later
     * page with results raises it by one.
     */
    private int mPageNo = 1;

    /**
     * The filters are stored in an arguments Bundle so they survive the system recreating the
     * fragment through its empty constructor.
     */
    public static CourseListFragment newInstance(long categoryId, String searchType, String originType) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putLong("categoryId", categoryId);
        args.putString("searchType", searchType);
        args.putString("originType", originType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mCategoryId = args.getLong("categoryId");
        mSearchType = args.getString("searchType");
        mOriginType = args.getString("originType");
    }

    @Override
    public int inflateLayout() {
        return R.layout.common_xlist_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Load-more stays off until a response reports that another page exists.
        mXListView.setPullLoadEnable(false);
        initLoadingView(view);
    }

    @Override
    public void initData() {
        setViewOnloading(0);
        loadCourseList(1);
    }

    @Override
    public BaseAdapter initAdapter() {
        mAdapter = new CourseAdapter(getContext(), mCourseArr);
        return mAdapter;
    }

    @Override
    public AdapterView.OnItemClickListener initOnItemCLickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include the XListView header rows, so the header count is
                // subtracted to index mCourseArr. With one header, position 1 is the first course.
                CourseBean course = mCourseArr.get(position - mXListView.getHeaderViewsCount());
                NavigationUtils.openCourseDetailIfPublic(getContext(), course.getZbxCourseId(), course.getId(), mOriginType, "C");
            }
        };
    }

    private void loadCourseList(final int pageNo) {
        CourseBizImpl.getInstance().getCourseList(mOriginType, pageNo, PAGE_SIZE, mCategoryId, mSearchType, false,
                new PageConverter.PageResponseCallback<CourseBean>() {
                    @Override
                    public void onRequestFinish() {
                        // Stops both the refresh and the load-more indicators, whichever of them
                        // started the request.
                        mXListView.stopRefresh();
                        mXListView.stopLoadMore();
                    }

                    @Override
                    public void onSuccess(Response<PageResponse<CourseBean>> result) {
                        if (isFragmentDestroy(CourseListFragment.this)) {
                            return;
                        }
                        PageResponse<CourseBean> page = result.getValues();
                        // Old items are cleared only when the new page 1 arrives, so the list
                        // stays visible during a refresh. mPageNo is reset to 1 so that the
                        // increment below makes it 2.
                        if (pageNo == 1) {
                            mPageNo = 1;
                            mCourseArr.clear();
                        }
                        // A null page or a null result list leaves mPageNo unchanged, so the next
                        // load-more asks for the same page again.
                        if (page != null && page.getResult() != null) {
                            mPageNo++;
                            mCourseArr.addAll(page.getResult());
                        }
                        mXListView.setPullLoadEnable(page != null && page.hasNext());
                        mAdapter.notifyDataSetChanged();
                        // The loading view is switched to state 1 only when no courses are held
                        // after this response.
                        if (mCourseArr.isEmpty()) {
                            setViewOnloading(1);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (!isFragmentDestroy(CourseListFragment.this)) {
                            setViewOnloading(3);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        loadCourseList(1);
    }

    @Override
    public void onLoadMore() {
        loadCourseList(mPageNo);
    }
}
