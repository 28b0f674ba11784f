/*
 * Loads the portrait option categories from the server and flattens every item of every category
 * into one multi-choice list, then posts the checked item ids back. loadOptions fills mItems and
 * mNames in step, so a list position maps to the same item in both. submit reads the list view's
 * checked positions and turns them into ids through mItems. A successful save marks the cached
 * user as having a portrait, then either returns to MyAccountActivity or opens the main screen,
 * depending on the "source" extra. The loading layout's retry tip reruns loadOptions.
 */
package com.evberio.clm.activity.me;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.bean.me.PersonPortraitInfoDataBean;
import com.evberio.clm.bean.me.PersonPortraitInfoValuesBean;
import com.evberio.clm.request.HttpAsyncTaskRequest;
import com.evberio.clm.request.HttpRequestListener;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.me.activity.MyAccountActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善用户画像: the user picks portrait options. Saving marks the portrait done; with "source" 1 the
 * account screen gets the new category, otherwise the main screen opens.
 */
public class AddArchivesActivity extends BaseCommActivity {

    private LoadingLayout mLoadingLayout;
    private ListView mListView;
    private Button mBtnSubmit;
    /**
     * The items behind the list rows. Index i here is the item shown at list position i, which
     * submit relies on to turn a checked position into an id.
     */
    private final List<PersonPortraitInfoValuesBean.Item> mItems = new ArrayList<>();
    /**
     * The row labels, kept parallel to mItems. The adapter is built on this very list, so changes
     * to it appear after notifyDataSetChanged.
     */
    private final List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_archives;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "完善用户画像", null, null, 0, 0, null);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mListView = (ListView) findViewById(R.id.lv_options);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        // Multiple choice lets the list keep a checked flag per position, which submit reads
        // through getCheckedItemPositions.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // ArrayAdapter keeps a reference to mNames rather than a copy, so loadOptions can refill
        // the list in place.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mNames);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        loadOptions();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mLoadingLayout.setOnTipsHandler(new LoadingLayout.OnTipsHandler() {
            @Override
            public void onTipsClick() {
                // Retrying reruns the whole load, which clears and rebuilds both lists, so no
                // duplicate rows appear.
                loadOptions();
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void loadOptions() {
        // The loading state shows until one of the callbacks sets a final state.
        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_ING);
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "", false,
                RequestUrlManager.getPersonPortraitInfoUrl(), PersonPortraitInfoDataBean.class, null,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        PersonPortraitInfoDataBean bean = (PersonPortraitInfoDataBean) result;
                        // A nonzero execute status is a server-side failure. Its message is shown,
                        // and any rows from an earlier load stay in place because the lists are
                        // cleared only after this check.
                        if (bean.getExecuteStatus() != 0) {
                            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL, bean.getErrorMsg());
                            return;
                        }
                        // Both lists are cleared together so their indexes stay aligned.
                        mItems.clear();
                        mNames.clear();
                        // A missing value block or category list, or a category without items,
                        // adds nothing. If every category is empty, the screen shows the
                        // no-content state.
                        if (bean.getValues() != null && bean.getValues().getList() != null) {
                            for (PersonPortraitInfoValuesBean.Category category : bean.getValues().getList()) {
                                if (category.getItems() != null) {
                                    for (PersonPortraitInfoValuesBean.Item item : category.getItems()) {
                                        mItems.add(item);
                                        // Each label carries its category, for example category
                                        // "A" with item "B" gives "A：B". Items from different
                                        // categories with the same name can therefore still be
                                        // told apart.
                                        mNames.add(category.getName() + "：" + item.getName());
                                    }
                                }
                            }
                        }
                        // Notify before switching state so the content state never shows stale
                        // rows.
                        mAdapter.notifyDataSetChanged();
                        if (mItems.isEmpty()) {
                            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_NO_CONTENT);
                        } else {
                            mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_STATUS_HAS_CONTENT);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        mLoadingLayout.setLoadStatus(LoadingLayout.LOAD_FAIL, message);
                    }
                });
    }

    private void submit() {
        StringBuilder ids = new StringBuilder();
        // Positions that were never checked are absent from the SparseBooleanArray, and get(i)
        // returns false for them.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mItems.size(); i++) {
            if (checked.get(i)) {
                // The comma is added only before the second and later ids. For example, checked
                // positions 0 and 2 holding ids 7 and 9 give "7,9".
                ids.append(ids.length() == 0 ? "" : ",").append(mItems.get(i).getId());
            }
        }
        // An empty selection is stopped here, so no request is sent.
        if (ids.length() == 0) {
            ToastUtil.showCustomToast(this, "请至少选择一项");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("itemIds", ids.toString());
        HttpAsyncTaskRequest.getInstance().onPostParam(mContext, "提交中...", true,
                RequestUrlManager.sumbitPersonPortraitInfoUrl(), BaseBean.class, params,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        BaseBean bean = (BaseBean) result;
                        // Only status 0 counts as saved. Any other status, or a transport error,
                        // leaves the user on this screen with a toast so they can submit again.
                        if (bean.getExecuteStatus() == 0) {
                            onSaved();
                        } else {
                            ToastUtil.showCustomToast(mContext, bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.showCustomToast(mContext, message);
                    }
                });
    }

    private void onSaved() {
        // The cached user is updated so later reads of the portrait category see "1" without a new
        // fetch. If nothing is cached, only the navigation below runs.
        UserInfoEntity userInfo = CacheUtils.getUserInfo(mContext);
        if (userInfo != null) {
            userInfo.setOrgPortraitCategory("1");
            CacheUtils.updateUserInfo(mContext, userInfo);
        }
        Intent intent;
        // getIntExtra falls back to 0, so a missing extra opens the main screen.
        // SelectedArchivesInfoActivity sets 1.
        if (getIntent().getIntExtra("source", 0) == 1) {
            // MyAccountActivity receives the category in onNewIntent; TYPE 2 is the portrait.
            intent = new Intent(mContext, MyAccountActivity.class);
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
            // MyAccountActivity and hands this intent to that instance rather than creating a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(LoginUtils.DATA, "1");
            intent.putExtra(LoginUtils.TYPE, 2);
        } else {
            intent = new Intent(mContext, ClmMainActivity.class);
        }
        startActivity(intent);
        // Finishing removes this form from the back stack, so Back does not return to an already
        // submitted form.
        finish();
    }
}
