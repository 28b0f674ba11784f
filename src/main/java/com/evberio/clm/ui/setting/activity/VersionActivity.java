/*
 * Shows the app name, the version and a per-package block of platform name, icon, link and
 * description. initView binds the views, picks the block with a switch on the package name and
 * routes it through setVersionInfo, which stores the link in the url field. A tap on the link text
 * opens that url in BaseWebViewActivity.
 */
package com.evberio.clm.ui.setting.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.activity.comm.BaseWebViewActivity;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.SystemCallUtils;
import com.evberio.clm.service.weight.AlignTextView;

public class VersionActivity extends BaseCommActivity {

    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.tv_platform_name)
    TextView tvPlatformName;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_url)
    TextView tvUrl;
    @BindView(R.id.tv_platform_info)
    AlignTextView tvPlatformInfo;

    /**
     * Written only by setVersionInfo and read when the link is tapped; stays null if no package
     * case matched.
     */
    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    public void initView() {
        super.initView();

        // Binding must come before any of the annotated views are used below, or they would still
        // be null.
        ButterKnife.bind(this);

        setTitleBar(false,getString(R.string.version_info),null,null,0,0,null);

        tvVersionCode.setText("版本号："+ SystemCallUtils.getVersionName(this));
        tvAppName.setText(SystemCallUtils.getAppName(this));

        String packageName = SystemCallUtils.getPackageName(mContext);
        // An empty package name takes the "com.evberio.clm" branch.
        if (TextUtils.isEmpty(packageName))
            packageName = "com.evberio.clm";

        // A package name matching none of the five cases calls nothing, so the views keep their
        // layout contents and url stays null.
        switch (packageName){
            case "com.evberio.clm":
                setVersionInfo(getString(R.string.qida_platform_name),R.drawable.ic_launcher,"http://learning.example","learning.example",getString(R.string.qida_platform_info));
                break;
            case "com.evberio.ryly":
                setVersionInfo(getString(R.string.ryly_platform_name),R.drawable.icon_ryly_launcher,"http://partner-one.example","partner-one.example",getString(R.string.ryly_platform_info));
                break;
            case "com.shenlv.clm":
                // Passing null for the name and the url hides both views, so this package shows
                // only the icon and description.
                setVersionInfo(null,R.drawable.icon_slzx_launcher,null,null,getString(R.string.slzx_platform_info));
                break;
            case "com.jlbxt.clm":
                setVersionInfo(getString(R.string.junlebao_platform_name),R.drawable.icon_juelebao_launcher,"http://learning.example","learning.example",getString(R.string.junlebao_platform_info));
                break;
            case "com.jyykt.clm":
                setVersionInfo(getString(R.string.jyykt_platform_name),R.drawable.icon_jyykt_launcher,"http://partner-two.example","portal.partner-two.example",getString(R.string.jyykt_platform_info));
                break;
        }

        // The url field is read at click time, so the click uses the value set by the switch
        // above.
        tvUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VersionActivity.this, BaseWebViewActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
    }

    /**
     * A null platformName or url sets the matching view to GONE instead of filling it. urlName is
     * only the visible text, while url is what the click sends.
     */
    private void setVersionInfo(String platformName,int id,String url,String urlName,String content){
        if(platformName == null)
            tvPlatformName.setVisibility(View.GONE);
        else
            tvPlatformName.setText(platformName);
        ivPhoto.setImageResource(id);
        this.url = url;
        if(url == null)
            tvUrl.setVisibility(View.GONE);
        else
            tvUrl.setText(urlName);
        tvPlatformInfo.setText(content);
    }
}
