/*
 * Binds each settings row to one shared list layout and handles taps on it. onBindView decides per
 * item whether the row is a blank spacer or a content row. A content row shows either a switch
 * image or a value text, and the text is filled by item id. The holder is set as the tag on the
 * clickable views so the two click listeners can recover the bound item. Switch taps flip a flag
 * in the app settings and redraw the image directly; row taps open screens, check for upgrades, or
 * ask before clearing the cache, and clearing it reloads the list so the size is recalculated.
 */
package com.evberio.clm.ui.setting.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.cache.CacheHelper;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.callback.ParamCallback;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.dialog.WarningDialog;
import com.evberio.clm.ui.setting.SettingServerEnvUtils;
import com.evberio.clm.ui.setting.activity.ChangePwdActivity;
import com.evberio.clm.ui.setting.activity.FeedbackActivity;
import com.evberio.clm.ui.setting.activity.VersionActivity;
import com.evberio.clm.ui.util.DialogUtil;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.upgrade.ApkUpgradeManager;
import com.evberio.push.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * DESC：通用ItemAdapter
 */
public class CommonItemAdapter extends CommonAdapter<CommonItem> {
    /**
     * Created once per adapter and reused for every cache clear: shown before the background work
     * starts and dismissed in its result callback.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Built on the first cache-clear tap and reused afterwards, so its confirm callback is
     * attached only once.
     */
    private WarningDialog mWarningDialog;
    private ApkUpgradeManager mApkUpgradeManager;
    private AppSetting mAppSetting;

    public CommonItemAdapter(Context context, List<CommonItem> commonItemList) {
        super(context, commonItemList);
        mLoadingDialog = new LoadingDialog(context);
        mApkUpgradeManager = ApkUpgradeManager.getInstance();
        mAppSetting = AppSetting.getInstance(context);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        // Every position gets the same layout; the item's flags decide later which parts of it are
        // visible.
        View convertView = inflater(R.layout.common_list_item, null);
        return new SettingHolder(convertView);
    }

    @Override
    protected void onBindView(int position, ViewHolder tag, CommonItem item) {
        // A null item leaves the recycled view untouched, so its previous contents and listeners
        // remain.
        if (item == null) {
            return;
        }

        int id = item.getId();
        SettingHolder holder = (SettingHolder) tag;

        // Stored so the listeners, which receive only the tapped view, can read the item currently
        // bound to this recycled row.
        holder.commonItem = item;

        if (item.isShowDivider()) {
            ViewUtils.showView(holder.bottomDivider);
        } else {
            ViewUtils.hideView(holder.bottomDivider);
        }

        // Spacer rows show only the blank area and get no text or listener; everything else below
        // applies to content rows only.
        if (item.isSpace()) {
            holder.spaceView.setVisibility(View.VISIBLE);
            holder.nonSpaceView.setVisibility(View.GONE);
        } else {
            holder.nonSpaceView.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.GONE);
            //是否需要显示"右箭头"
            if (item.isNeedArrow()) {
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }

            //单项点击事件
            holder.nonSpaceView.setTag(holder);
            // Set on every content row, switch rows included, so a tap outside the switch image
            // goes through the row listener.
            holder.nonSpaceView.setOnClickListener(onClickListener);

            holder.nameTxt.setText(item.getName());

            /*on off开关按钮*/
            if (item.isOnOff()) {
                holder.onOffView.setVisibility(View.VISIBLE);
                holder.valueText.setVisibility(View.GONE);
                // The same holder tag lets the switch listener find both the item id and the image
                // it must redraw.
                holder.onOffView.setTag(holder);
                holder.onOffView.setOnClickListener(onSwitchClickListener);
            } else {
                holder.onOffView.setVisibility(View.GONE);
                holder.valueText.setVisibility(View.VISIBLE);
            }
            /*on off end*/


            /*根据条目id
                设置其值
            * */
            switch (id) {
                /*switch状态
                * */

                    /*是否开始推送
                    * */
                case R.id.setting_push:
                    // The image follows the stored setting at bind time, so any rebind after
                    // notifyDataSetChanged shows the current value.
                    holder.onOffView.setImageResource(getSwitchState(mAppSetting.isReceivePush()));
                    break;
                case R.id.setting_wifi_play:
                    holder.onOffView.setImageResource(
                        getSwitchState(mAppSetting.getWifi3gValue()));
                    break;

                /**
                 * 显示缓存
                 */
                case R.id.setting_clear_cache:
                    try {
                        // Recomputed on each bind, so the rebind triggered by clearCache shows the
                        // new size; if it throws, the text from this view's previous binding
                        // stays.
                        holder.valueText.setText(CacheHelper.getTotalCacheSize(mContext));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // A null value becomes empty text so a recycled view does not keep another
                    // row's value.
                    holder.valueText.setText(item.getValue() == null ? "" : item.getValue());
                    break;
            }
        }
    }

    /**
     * Maps true to the on icon and false to the off icon.
     */
    private int getSwitchState(boolean switchState) {
        return switchState ? R.mipmap.icon_switch_on : R.mipmap.icon_switch_off;
    }

    private View.OnClickListener onSwitchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SettingHolder settingHolder = (SettingHolder) v.getTag();
            ImageView onOffView = settingHolder.onOffView;
            boolean switchResult;
            switch (settingHolder.commonItem.getId()) {
                case R.id.setting_push:
                    // The new value is the inverse of the stored setting, not of the image; for
                    // example, stored true gives false, the off icon and a stopPush call.
                    switchResult = !mAppSetting.isReceivePush();
                    onOffView.setImageResource(getSwitchState(switchResult));
                    mAppSetting.setReceivePush(switchResult);
                    PushManager pushManager = PushManager.getInstance(CommonItemAdapter.this.getContext());
                    if (switchResult) {
                        pushManager.startPush();
                    } else {
                        pushManager.stopPush();
                    }
                    break;

                case R.id.setting_wifi_play:
                    switchResult = !mAppSetting.getWifi3gValue();
                    onOffView.setImageResource(getSwitchState(switchResult));
                    mAppSetting.setWifi3gValue(switchResult);
                    break;
                // Switch rows with any other id do nothing when the image is tapped.
                default:
                    break;
            }
        }
    };

    /**
     * Item点击事件处理
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SettingHolder settingHolder = (SettingHolder) v.getTag();
            CommonItem commonItem = settingHolder.commonItem;
            // Ids without their own case here, including the exit row, are passed to the item's
            // own onClick with the tapped view.
            switch (commonItem.getId()) {
                case R.id.setting_online_update:

                    /* 检查更新*/
                    checkUpgrade();
                    // The analytics event is logged as soon as the upgrade check is started, not
                    // when its result arrives.
                    MobclickAgent.onEvent(getContext(),
                        "Click_ClickUpdate");
                    break;

                /*版本信息*/
                case R.id.setting_version_info:
                    openVersionInfoActivity();
                    break;

                case R.id.setting_feedback:
                    openFeedBackActivity();
                    break;

                /*修改密码*/
                case R.id.setting_change_pws:
                    openChangePasswordActivity();
                    break;

                case R.id.setting_clear_cache:
                    // The cache is cleared only after the user confirms in the warning dialog.
                    showWarningDialog();
                    break;

                case R.id.setting_environment:
                    SettingServerEnvUtils.switchServerEnvironment(getContext());
                    break;
                case R.id.setting_exit:
                    commonItem.onClick(v);
                    break;
                default:
                    commonItem.onClick(v);
                    break;
            }
        }
    };

    /**
     * 打开意见反馈页面
     */
    private void openFeedBackActivity() {
        openActivity(FeedbackActivity.class);
    }

    /**
     * 打开版本信息页面
     */
    private void openVersionInfoActivity() {
        openActivity(VersionActivity.class);
    }

    /**
     * 打开修改密码页面
     */
    private void openChangePasswordActivity() {
        openActivity(ChangePwdActivity.class);
    }

    private void openActivity(Class cls) {
        Context context = getContext();
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        mLoadingDialog.show();
        // Deletion runs in call() on a worker thread. onResult hides the loading dialog and
        // rebinds all rows, so the cache row recalculates its size.
        ThreadUtils.executeWorkThread(new WorkRunnable<Void>() {
            @Override
            public Void call() throws Exception {
                CacheHelper.clearAllCache(mContext);
                return null;
            }

            @Override
            public void onResult(Void result) {
                mLoadingDialog.dismiss();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 显示警告提醒
     */
    private void showWarningDialog() {
        if (mWarningDialog == null) {
            mWarningDialog = DialogUtil.createWarningDialog(getContext(),
                getContext().getString(R.string.warning_clear_cache),
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        clearCache();
                    }
                });
        }

        mWarningDialog.show();
    }

    /**
     * 检查更新
     */
    private void checkUpgrade() {
        // Whatever message string the manager reports is shown unchanged in a toast.
        mApkUpgradeManager.checkUpgrade(getContext(), new ParamCallback<String>() {
            @Override
            public void onCallback(String result) {
                ToastUtil.showCustomToast(getContext(), result);
            }
        });
    }

    /**
     * DESC：设置页条目的容器类
     */
    private class SettingHolder extends ViewHolder {

        TextView spaceView/*空白区域*/;
        View nonSpaceView/*非空白区域*/;
        TextView nameTxt; //名称
        TextView valueText;//值
        ImageView arrowView/*右侧箭头*/;
        ImageView onOffView/*右侧开关*/;
        View bottomDivider;//底部分割线

        CommonItem commonItem;//公共条目

        /**
         * Child views are looked up once per inflated row. The casts require the layout's space,
         * name and value views to be TextViews, and its arrow and switch views to be ImageViews.
         */
        public SettingHolder(View convertView) {
            super(convertView);
            spaceView = (TextView) convertView.findViewById(R.id.space_view);
            nonSpaceView = convertView.findViewById(R.id.non_space_view);
            nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
            valueText = (TextView) convertView.findViewById(R.id.value_txt);
            arrowView = (ImageView) convertView.findViewById(R.id.arrow);
            onOffView = (ImageView) convertView.findViewById(R.id.on_off);
            bottomDivider = convertView.findViewById(R.id.bottom_divider);
        }
    }
}
