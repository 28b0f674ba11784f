/*
 * Settings screen that fills a list with CommonItem rows built in initItems and offers a logout
 * button guarded by a confirmation dialog. onCreate sets the window background and layout, then
 * calls initView to look up the views and initData to attach the adapter. initView must run first,
 * or the list and button references would still be null. The activity also registers itself with
 * ActivityManagerUtils.
 */
package com.evberio.clm.ui.setting.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.customization.CustomMadeConfigHelper;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.service.util.ActivityManagerUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.setting.adapter.CommonItemAdapter;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseStyleActivity {
    private CommonItemAdapter mAdapter;
    private ListView mListView;

    private Button btnExitLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        setContentView(R.layout.activity_more);
        initView();
        initData();
    }

    private void initView(){
        ActivityManagerUtils.getInstance().addActivity(this);
        mListView =  (ListView) findViewById(R.id.common_list);
        btnExitLogin = (Button) findViewById(R.id.btn_exit_login);
        // Divider and selector are cleared so the ListView draws no lines or press highlight of
        // its own.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));

    }

    private void initData(){
        setTitleBarTitle(R.string.my_setting);
        mAdapter = new CommonItemAdapter(this, initItems());
        mListView.setAdapter(mAdapter);
        btnExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    private void showExitDialog(){
        // Logout runs only from this dialog's listener, so tapping the exit button alone never
        // signs the user out.
        DialogUtil.createAlertDialog(MoreActivity.this, "退出登录", getString(R.string.exit_login_tips), new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                exitLogin();
            }
        });
    }

    private void exitLogin(){
        // clearData is called with false, then exitLogin is called; both receive this activity as
        // context.
        LoginUtils.clearData(this,false);
        LoginUtils.exitLogin(this);
    }

    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 构建设置列表项
     */
    private List<CommonItem> initItems() {
        // Rows are added in display order: the push and non-Wi-Fi toggles, a spacer, clear cache,
        // change password, the optional online update, feedback, version info and a closing
        // spacer. That gives eight rows, or nine when update checks are supported.
        List<CommonItem> items = new ArrayList<CommonItem>();
        CommonItem pushItem = new CommonItem();
        pushItem.setId(R.id.setting_push);
        pushItem.setName(getString(R.string.switch_push_title));
        pushItem.setOnOff(true);
        pushItem.setShowDivider(true);
        items.add(pushItem);
        /**WIFI下观看视频*/
        CommonItem wifiItem = new CommonItem();
        wifiItem.setId(R.id.setting_wifi_play);
        wifiItem.setName(getString(R.string.switch_not_wifi_title));
        wifiItem.setOnOff(true);
        items.add(wifiItem);
        /** 空格*/
        CommonItem vGap = new CommonItem();
        // Spacer rows get no id or name, only the space flag.
        vGap.setSpace(true);
        items.add(vGap);

        CommonItem refreshDbItem = new CommonItem();
        // Unlike the feedback and version info rows, this row and the password row get no jump
        // intent, only an id.
        refreshDbItem.setId(R.id.setting_clear_cache);
        refreshDbItem.setName(getString(R.string.clear_cache_title));
        refreshDbItem.setShowDivider(true);
        items.add(refreshDbItem);


        CommonItem modifyPwdItem = new CommonItem();
        modifyPwdItem.setId(R.id.setting_change_pws);
        modifyPwdItem.setName(getString(R.string.pwd_change_title));
        modifyPwdItem.setShowDivider(true);
        modifyPwdItem.setNeedArrow(true);
        items.add(modifyPwdItem);


        // 自定义检查更新
        if(CustomMadeConfigHelper.isSupportCheckApkUpdate(this)){
            // Present only when isSupportCheckApkUpdate returns true.
            CommonItem updateItem = new CommonItem();
            updateItem.setId(R.id.setting_online_update);
            updateItem.setName(getString(R.string.online_update));
            updateItem.setShowDivider(true);
            updateItem.setNeedArrow(true);
            items.add(updateItem);
        }


        CommonItem feedbackItem = new CommonItem();
        feedbackItem.setId(R.id.setting_feedback);
        feedbackItem.setName(getString(R.string.feedback));
        feedbackItem.setNeedArrow(true);
        feedbackItem.setShowDivider(true);
        // The target activity is stored as an Intent on the item rather than started here.
        feedbackItem.setJumpIntent(new Intent(this, FeedbackActivity.class));
        items.add(feedbackItem);

        // The version row sets no divider, unlike the rows above it in this group.
        CommonItem versionItem = new CommonItem();
        versionItem.setId(R.id.setting_version_info);
        versionItem.setName(getString(R.string.version_info));
        versionItem.setJumpIntent(new Intent(this, VersionActivity.class));
        versionItem.setNeedArrow(true);
        items.add(versionItem);

        /** 空格*/
        CommonItem vGap2 = new CommonItem();
        vGap2.setSpace(true);
        items.add(vGap2);
        return items;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
