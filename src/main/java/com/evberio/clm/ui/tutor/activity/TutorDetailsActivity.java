/*
 * Fetches one tutor by the id in the intent and shows the photo, name and introduction, using a
 * loading layout for progress and failure. onInitView links the retry tip to loadTutor and starts
 * the first load. A reply that arrives after the activity is destroyed is ignored, so the views of
 * a closed screen are not touched.
 */
package com.evberio.clm.ui.tutor.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.navigation.NavigationUtils;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 导师详情: photo, name and introduction of one tutor.
 */
public class TutorDetailsActivity extends BaseStyleActivity {

    private long mTutorId;
    private ImageView mPhoto;
    private TextView mName;
    private TextView mSummary;
    private LoadingLayout mLoadingLayout;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_tutor_details);
        setTitleBarTitle(R.string.tutor_detail_title);
        // A missing extra gives id 0, which is still sent; the server's reply decides what is
        // shown.
        mTutorId = getIntent().getLongExtra(NavigationUtils.KEY_TUTOR_ID, 0);
        mPhoto = (ImageView) findViewById(R.id.tutor_photo);
        mName = (TextView) findViewById(R.id.tutor_name);
        mSummary = (TextView) findViewById(R.id.tutor_summary);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                loadTutor();
            }
        });
        // Loading is set only before the first request; a retry calls loadTutor without setting it
        // again.
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        loadTutor();
    }

    private void loadTutor() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", mTutorId);
        HttpAsyncTaskRequest.getInstance().onPostParam(this, "", false, RequestUrlManager.getTutorDetailUrl(), TutorDataBean.class, params, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                TutorDataBean bean = (TutorDataBean) result;
                // Checked before any view is touched, so a reply for a closed screen is dropped.
                if (isActivityDestroy()) {
                    return;
                }
                // Success needs status 0 and a values object; a status 0 reply without values goes
                // to the failure branch with the server's message.
                if (bean.getExecuteStatus() == 0 && bean.values != null) {
                    mLoadingLayout.hide();
                    // The photo path is passed together with icon_default_head to
                    // displayHeadImage.
                    ImageLoaderUtlis.displayHeadImage(TutorDetailsActivity.this, bean.values.photoPath, R.mipmap.icon_default_head, mPhoto);
                    // The tutor's name is read from the title field.
                    mName.setText(bean.values.title);
                    mSummary.setText(bean.values.summary);
                } else {
                    mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                }
            }

            @Override
            public void onError(String message) {
                if (!isActivityDestroy()) {
                    mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                }
            }
        });
    }

    /**
     * Reply shape: values holds the tutor's id, name in title, photo path and summary.
     */
    public static class TutorDataBean extends BaseBean {
        Tutor values;
    }

    public static class Tutor {
        long id;
        String title;
        String photoPath;
        String summary;
    }
}
