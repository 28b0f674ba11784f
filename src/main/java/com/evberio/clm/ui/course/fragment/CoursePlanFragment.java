/*
 * Lists the resources of a plan in a fragment and opens the chosen one through NavigationUtils.
 * The resource list is not part of the arguments. Instead, the owner registers an OnOverInit with
 * postData, and onLoadView asks it for the list once. postData must therefore happen before the
 * view is built; otherwise the fragment shows the no-content state. Source, origin type and plan
 * id come from newInstance's arguments and are passed along with each opened resource.
 */
package com.evberio.clm.ui.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.service.resource.entity.PlaneResourcesBean;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.List;

/**
 * The resources of one plan phase (or of all phases). The list is pulled through OnOverInit,
 * which the activity posts before the fragment is attached.
 */
public class CoursePlanFragment extends BaseFragment {

    private String mSource;
    private String mOriginType;
    private long mPlanId;
    private OnOverInit mOnOverInit;

    public static CoursePlanFragment newInstance(String source, String originType, long planId) {
        CoursePlanFragment fragment = new CoursePlanFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putString("originType", originType);
        args.putLong("planId", planId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mSource = args.getString("source");
        mOriginType = args.getString("originType");
        mPlanId = args.getLong("planId");
    }

    /**
     * Only the callback is stored, and it is called when the view is built. A later postData
     * therefore has no effect until the view is built again.
     */
    public void postData(OnOverInit onOverInit) {
        mOnOverInit = onOverInit;
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_plan, container, false);
        ListView listView = (ListView) view.findViewById(R.id.plan_resource_list);
        LoadingLayout loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        // A missing callback, a null list and an empty list all end in the same no-content state,
        // and no adapter is set.
        final List<PlaneResourcesBean> resources = mOnOverInit != null ? mOnOverInit.onOver() : null;
        if (resources == null || resources.isEmpty()) {
            loadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
            return view;
        }
        loadingLayout.hide();
        listView.setAdapter(new PlanResourceAdapter(resources));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // This list has no header rows, so the click position indexes the resources
                // directly. The final reference keeps the list that was read when the view was
                // built.
                PlaneResourcesBean resource = resources.get(position);
                // A null zbxCourseId is replaced by an empty string, and the plan id is passed as
                // text, so 42 becomes "42".
                NavigationUtils.planOpenCourseDetail(getContext(), resource.zbxCourseId == null ? "" : resource.zbxCourseId,
                        resource.resourceId, resource.originType, mSource, mOriginType, String.valueOf(mPlanId));
            }
        });
        return view;
    }

    /**
     * Supplies the resources on demand; the fragment calls onOver once each time its view is
     * created.
     */
    public interface OnOverInit {
        List<PlaneResourcesBean> onOver();
    }

    /**
     * Built on the fragment's context when the view is created; each row shows only the resource
     * image and name.
     */
    private class PlanResourceAdapter extends CommonAdapter<PlaneResourcesBean> {

        PlanResourceAdapter(List<PlaneResourcesBean> list) {
            super(CoursePlanFragment.this.getContext(), list);
        }

        @Override
        protected ViewHolder onCreateView(int position, ViewGroup parent) {
            return new ResourceHolder(inflater(R.layout.item_plan_resource, null));
        }

        @Override
        protected void onBindView(int position, ViewHolder holder, PlaneResourcesBean item) {
            ResourceHolder resourceHolder = (ResourceHolder) holder;
            ImageLoaderUtlis.displayImage(getContext(), item.imgPath, resourceHolder.mImage);
            resourceHolder.mName.setText(item.resourceName);
        }
    }

    private class ResourceHolder extends ViewHolder {
        private ImageView mImage;
        private TextView mName;

        ResourceHolder(View view) {
            super(view);
            mImage = (ImageView) view.findViewById(R.id.iv_resource_img);
            mName = (TextView) view.findViewById(R.id.tv_resource_name);
        }
    }
}
