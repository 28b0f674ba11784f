/*
 * Shows a full-screen, three-page image guide with a row of indicator dots, then hands off to the
 * main screen or the login screen. onCreate builds the pager. Its adapter decodes each page bitmap
 * once at a size scaled to the screen and caches the page view in mGuideViews by position. A
 * page-change listener keeps the dots in step with the current page and hides them on the final
 * page, which is inflated from its own layout. onClick records the app version code, then forwards
 * the incoming intent to the main screen when the user is logged in and to login otherwise, and
 * finishes.
 */
package com.evberio.clm.ui.guide.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberio.clm.R;
import com.evberio.clm.config.AppSetting;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.BitmapUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.clm.ui.login.activity.LoginActivity;

public class GuidePageActivity extends AppCompatActivity {

    private ViewPager mGuideViewPager;
    private GuideAdapter mGuideAdapter;
    /**
     * Array order is page order, and its length sets the page count, the size of the view cache
     * and the number of dots.
     */
    private int[] mGuideImgArray = {R.mipmap.image_guide1,R.mipmap.image_guide2,R.mipmap.image_guide3};
    private Intent intent = null;
    /**
     * One cached view per page, so a page scrolled away and back reuses its view and bitmap
     * instead of decoding the image again.
     */
    private View[] mGuideViews = new View[mGuideImgArray.length];
    LinearLayout llGuideGroup;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's references to the cached page views once it is destroyed.
        mGuideViews = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewUtils.setWindowBackground(this,new ColorDrawable(Color.WHITE));
        setContentView(R.layout.activity_guide_pager);
        initView();
    }

    private void initView() {
        // Keeps the launching intent so onClick can retarget it and pass its extras on; an empty
        // intent is used when none exists.
        intent = getIntent();
        if(intent == null){
            intent = new Intent();
        }
        mGuideViewPager = (ViewPager)findViewById(R.id.view_pager);
        llGuideGroup = (LinearLayout) findViewById(R.id.ll_guide_group);
        mGuideAdapter = new GuideAdapter();
        mGuideViewPager.setAdapter(mGuideAdapter);
        mGuideViewPager.setCurrentItem(0);
        mGuideViewPager.addOnPageChangeListener(listener);
        // One dot per page, added in page order so dot index equals page index, which
        // onPageSelected relies on; the first dot starts selected with no margin and the rest get
        // a 10dp left gap.
        for (int i = 0;i < mGuideImgArray.length;i++){
            ImageView imageView;
            if(i == 0){
                imageView = createDotView(R.mipmap.icon_guide_selected,0);
            }else{
                imageView = createDotView(R.mipmap.icon_guide_unselected, DisplayUtils.dip2px(this,10f));
            }
            llGuideGroup.addView(imageView);
        }
    }
    private ImageView createDotView(int resID, int paddingLeft){
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = paddingLeft;
        imageView.setLayoutParams(params);
        // The icon is set as the background, which is also the property onPageSelected swaps to
        // move the selection.
        imageView.setBackgroundResource(resID);
        return imageView;
    }
    public void onClick(View v){
        // Stores the current version code in AppSetting before leaving the guide.
        AppSetting.getInstance(this).setAppVersionCode(AppUtils.getAppCurrentVersionCode(this));
        if(LoginUtils.isLogin(this)){
            // setClass keeps the launching intent's extras, so they reach whichever screen is
            // started.
            intent.setClass(this,ClmMainActivity.class);
        }else{
            intent.setClass(this,LoginActivity.class);
        }
        startActivity(intent);
        // Finishing means the back key from the next screen does not return to the guide.
        finish();
    }

    class GuideAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mGuideImgArray.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in mGuideViews and is added back by
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mGuideViews[position];
            if(view == null){
                ImageView guideImg;
                // The last page comes from layout_guide_end_page, and its image goes into that
                // layout's guide_img view; earlier pages are a bare ImageView.
                if (position == getCount() - 1){
                    view = getLayoutInflater().inflate(R.layout.layout_guide_end_page,null);
                    guideImg = (ImageView)view.findViewById(R.id.guide_img);
                }else{
                    guideImg = new ImageView(GuidePageActivity.this);
                    view = guideImg;
                }
                guideImg.setImageBitmap(createGuidePageImage(mGuideImgArray[position]));
                mGuideViews[position] = view;
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds fills only the image size into
     * options, BitmapUtils.calculateInSampleSize turns that and the screen width and height into a
     * sample size, and the second pass decodes the pixels with it.
     */
    private Bitmap createGuidePageImage(int resID){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(),resID,options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options,dm.widthPixels,dm.heightPixels);
        return BitmapFactory.decodeResource(getResources(),resID,options);
    }
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With three images this is position 1: while dragging from the second page toward the
            // last (offset above 0) the dots hide, and they show again once the offset is back at
            // 0.
            if(position == mGuideImgArray.length - 2){
                if(positionOffset > 0){
                    llGuideGroup.setVisibility(View.GONE);
                }else{
                    llGuideGroup.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onPageSelected(int position) {
            // The final page hides the dots; any other page resets every dot to unselected, then
            // marks the one at the page's index and shows the row.
            if (position == mGuideImgArray.length - 1) {
                llGuideGroup.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < llGuideGroup.getChildCount(); i++) {
                    ((ImageView) llGuideGroup.getChildAt(i)).setBackgroundResource(R.mipmap.icon_guide_unselected);
                }
                ((ImageView) llGuideGroup.getChildAt(position)).setBackgroundResource(R.mipmap.icon_guide_selected);
                llGuideGroup.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
