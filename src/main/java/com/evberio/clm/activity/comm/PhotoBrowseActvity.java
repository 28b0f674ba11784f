/*
 * Shows a full-screen, swipeable gallery of images from a list of addresses passed in the intent.
 * Each address gets its own zoomable PhotoView page, and the pager opens at the requested index.
 * An optional n/total counter follows the current page. A tap on any image and the back key both
 * close the gallery with a zoom-out transition.
 */
package com.evberio.clm.activity.comm;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evberio.clm.R;
import com.evberio.clm.adapter.comm.ViewPagerAdapter;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.util.ImageLoaderUtlis;
import com.evberio.clm.ui.login.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoBrowseActvity extends BaseCommActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    private ArrayList<String> imageUrlList;
    private boolean isShowNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_browse;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // Fullscreen with a black window and status bar, so the images sit on an unbroken dark
        // background.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.black);
        ViewUtils.setStatusBarColor(this, R.color.black);
        overridePendingTransition(R.anim.zoom_enter, 0);
        hideTitle();
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // The list extra is required, since its size drives both the page loop and the counter
        // text.
        imageUrlList = intent.getStringArrayListExtra(LoginUtils.DATA);
        int selectedPosition = intent.getIntExtra("selectedPosition", 0);
        isShowNumber = intent.getBooleanExtra("isShowNumber", false);
        // The placeholder is the head image by default and switches to the general default image
        // when the counter is shown. For example, selectedPosition 2 with five addresses shows
        // 3/5.
        int imageIds = R.drawable.image_head_default;
        if (isShowNumber) {
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText((selectedPosition + 1) + "/" + imageUrlList.size());
            imageIds = R.drawable.image_default;
        }
        List<View> photoViewList = new ArrayList<>();
        for (int i = 0; i < imageUrlList.size(); i++) {
            PhotoView photoView = new PhotoView(mContext);
            // Tapping an image goes through onBackPressed, so it closes with the same exit
            // animation as the back key.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    onBackPressed();
                }
            });
            ImageLoaderUtlis.displayImage(mContext, imageUrlList.get(i), imageIds, photoView);
            photoViewList.add(photoView);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(photoViewList);
        viewPager.setAdapter(viewPagerAdapter);
        // The false flag jumps straight to the starting page without scrolling through the earlier
        // ones.
        viewPager.setCurrentItem(selectedPosition, false);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (isShowNumber) {
                    // Keeps the counter one-based; page index 0 of 4 reads 1/4.
                    tvNumber.setText((position + 1) + "/" + imageUrlList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The zoom-out exit animation is set right after finishing, so both the back key and a tap
        // close the gallery the same way.
        overridePendingTransition(0, R.anim.zoom_exit);
    }
}
