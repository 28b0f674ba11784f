/*
 * Shows a web page in an embedded WebView whose mode comes from the launching intent. With
 * loadType 1 it builds a course page address from the cached user's id and course extras. Any
 * other loadType loads the given url under the given title. A progress bar at the top follows page
 * loading and fades out when done. File-chooser requests from the page open the system image
 * picker, and the result is handed back through a stored callback in onActivityResult. The back
 * key closes at once in course mode; otherwise it first walks back through the page history.
 */
package com.evberio.clm.activity.comm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.JavascriptInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.evberio.clm.R;
import com.evberio.clm.service.base.BaseCommActivity;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.DisplayUtils;
import com.evberio.clm.ui.widget.WebViewProgressBarLoading;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebViewActivity extends BaseCommActivity {

    @BindView(R.id.wb_url)
    WebView wbUrl;
    @BindView(R.id.top_progress)
    WebViewProgressBarLoading top_progress;
    private UserInfoEntity userInfoEntity;
    /**
     * A value of 1 selects course mode, which builds the address from extras and makes back close
     * the screen directly. Any other value, including the default 0, loads the url extra unchanged
     * and lets back navigate web history first.
     */
    public int loadType = 0;
    protected String title;
    private String titleText;
    protected String url = "";
    /**
     * Links the picker result in onActivityResult to the chooser launched by
     * openFileChooseProcess; results with any other request code are ignored.
     */
    private static final int CHOOSE_REQUEST_CODE = 0x2710;
    /**
     * Pending page callbacks for a file choice. uploadFile is set by the openFileChooser overloads
     * and uploadFiles by onShowFileChooser. Each is answered once in onActivityResult and then
     * nulled, so no result is delivered twice.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Set while the final run to 100 is in progress, so repeated progress reports at or above 80
     * start that run only once. The run's end listener clears it again.
     */
    private boolean isContinue = false;
    private String zbxCourseId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(false, "", null, null, 0, 0, null);
        // Keeps the keyboard hidden on entry and resizes the window when the keyboard opens, so
        // page input fields are not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        wbUrl.getSettings().setJavaScriptEnabled(true);
        wbUrl.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 设置默认使用可用的插件
        wbUrl.getSettings().setPluginsEnabled(true);
        // 设置支持多窗口
        wbUrl.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wbUrl.getSettings().setAllowFileAccess(true);
        wbUrl.getSettings().setBuiltInZoomControls(true);
        wbUrl.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置是否使用 WebView 推荐的窗口
        wbUrl.getSettings().setUseWideViewPort(false);
        //是否使用概览模式加载页面
        wbUrl.getSettings().setLoadWithOverviewMode(true);
        //设置WebView布局算法：窄列
        wbUrl.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Extras are read before any load so both branches below can use them. A missing loadType
        // falls back to 0, the plain-url mode.
        loadType = getIntent().getIntExtra("loadType", 0);
        titleText = getIntent().getStringExtra("title");
        zbxCourseId = getIntent().getStringExtra("zbxCourseId");
        this.url = getIntent().getStringExtra("url");
        // The clients are attached before loadUrl, so progress, error and title callbacks cover
        // the first page.
        wbUrl.setWebViewClient(new MyWebViewClient());
        wbUrl.setWebChromeClient(new MyWebChromeClient());
        if (loadType == 1) {
            userInfoEntity = CacheUtils.getUserInfo(mContext);
            String casId = userInfoEntity.getCasId();
            long courseId = getIntent().getLongExtra("courseId", 0);
            String courseType = getIntent().getStringExtra("courseType");
            long planId = getIntent().getLongExtra("planId", 0);
            String isyouke = getIntent().getStringExtra("source");
            String planOriginType = getIntent().getStringExtra("planOriginType");
            String url;
            // Without a source extra, the short query carries only user, course, course id and
            // type. For example, casId u1, zbxCourseId z, courseId 5 and courseType t give
            // _CONST_USER_ID_=u1&id=z&crsId=5&crsSource=t. With a source, it adds source, planId
            // (0 when absent) and planOrigin. A missing string extra is concatenated as the text
            // null.
            if (isyouke == null) {
                url = "http://h5.example/daxue.html?_CONST_USER_ID_=" + casId + "&id=" + zbxCourseId + "&crsId=" + courseId + "&crsSource=" + courseType;
            } else {
                url = "http://h5.example/daxue.html?_CONST_USER_ID_=" + casId + "&id=" + zbxCourseId + "&crsId=" + courseId + "&crsSource=" + courseType + "&source=" + isyouke + "&planId=" + planId + "&planOrigin=" + planOriginType;
            }
            wbUrl.loadUrl(url);
        } else {
            // Only the plain-url mode takes its header from the title extra; course mode relies on
            // onPageFinished for a title.
            setTitleText(titleText);
            wbUrl.loadUrl(this.url);
        }
    }


    @Override
    public void initEvent() {
        super.initEvent();
        flLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears history, form data and the cache, including disk files, when the screen is
        // destroyed; the null check covers a view that was never bound.
        clearWebViewCache();
    }

    /**
     * 清除缓存
     */
    private void clearWebViewCache() {
        //清理Webview缓存数据
        if (wbUrl != null) {
            wbUrl.clearHistory();
            wbUrl.clearFormData();
            wbUrl.clearCache(true);
        }
    }

    /**
     * Used on load errors. It makes the bar visible, asks it for 80 with 3500, and once that end
     * listener fires asks for 100 with 3500. Only then does finishOperation hide it.
     */
    public void errorOperation() {
        if (View.GONE == top_progress.getVisibility()) {
            top_progress.setVisibility(View.VISIBLE);
        }
        top_progress.setCurProgress(80, 3500, new WebViewProgressBarLoading.OnEndListener() {
            @Override
            public void onEnd() {
                top_progress.setCurProgress(100, 3500, new WebViewProgressBarLoading.OnEndListener() {
                    @Override
                    public void onEnd() {
                        finishOperation();
                    }
                });
            }
        });
    }

    /**
     * Skipped once the activity is finishing, so a late end listener does not touch a closing
     * screen.
     */
    private void finishOperation() {
        if (!isFinishing()) {
            top_progress.setNormalProgress(100);
            hideProgressWithAnim();
        }
    }

    /**
     * Fades the bar from opaque to transparent over 1000 ms and sets it GONE only when the fade
     * ends. onProgressChanged makes it VISIBLE again on the next load.
     */
    private void hideProgressWithAnim() {
        AnimationSet animation = getDismissAnim(this);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                top_progress.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        top_progress.startAnimation(animation);
    }

    private AnimationSet getDismissAnim(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        Animation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(1000);
        animationSet.addAnimation(alpha);
        return animationSet;
    }

    /**
     * The openFileChooser overloads are not annotated overrides. All three pass the single-Uri
     * callback into uploadFile, while onShowFileChooser stores the array callback in uploadFiles;
     * every path then opens the same image picker.
     */
    public class MyWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
            openFileChooser(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadFile = uploadMsg;
            openFileChooseProcess();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            uploadFiles = filePathCallback;
            openFileChooseProcess();
            // Returning true claims the request, so the stored callback must later be answered in
            // onActivityResult.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (!isFinishing()) {
                if (View.GONE == top_progress.getVisibility()) {
                    top_progress.setVisibility(View.VISIBLE);
                }
                // Below 80, the bar shows the raw value; for example, a report of 30 sets it to
                // 30. The first report at or above 80, say 85, starts a 2500 run to 100 and sets
                // isContinue. Later reports such as 90 or 100 are ignored until that run ends.
                if (newProgress >= 80) {
                    if (!isContinue) {
                        top_progress.setCurProgress(100, 2500, new WebViewProgressBarLoading.OnEndListener() {
                            @Override
                            public void onEnd() {
                                finishOperation();
                                // Cleared after the bar is hidden, so the next page load can
                                // trigger the final run again.
                                isContinue = false;
                            }
                        });
                        isContinue = true;
                    }
                } else {
                    top_progress.setNormalProgress(newProgress);
                }
            }
        }


    }

    public class MyWebViewClient extends WebViewClient {

        /**
         * On a load error the bar takes the slower two-step error sequence instead of following
         * progress.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (!isFinishing()) {
                errorOperation();
            }
        }

        /**
         * The three interception overloads only delegate to the base class, so every request is
         * loaded normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
            return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            wbUrl.getUrl();
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);

            // The page title replaces the header only when it is non-empty, not about:blank and
            // not starting with http. It is also skipped when the title extra equals the fixed
            // label in the check, which keeps the caller's title.
            String title = wbUrl.getTitle();
            if (!TextUtils.isEmpty(title) && !"about:blank".equals(title) && !title.startsWith("http") && !"在线客服".equals(titleText)) {
                setTitleText(webView.getTitle());
            }
        }
    }

    /**
     * Steps back in the page history while possible and closes the screen once history is
     * exhausted.
     */
    protected void webBack() {
        if (wbUrl.canGoBack()) {
            wbUrl.goBack();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        // Hides the soft keyboard through the title view before finishing, so it does not stay
        // open over the previous screen.
        DisplayUtils.closeKeybord(tvTitle, mContext);
        finish();
    }

    /**
     * Only the back key is consumed, and it returns true in both modes; every other key returns
     * false without being handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadType == 1) {
                finishActivity();
            } else {
                webBack();
            }
            handled = true;
        }
        return handled;
    }

    private void openFileChooseProcess() {
        // Limits the picker to openable content of image types, so only images can be chosen for
        // upload.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Choose"), CHOOSE_REQUEST_CODE);
    }


    /**
     * JavaScript-callable hook. Its first call flips isInstance from true to false, and later
     * calls change nothing.
     */
    class getHtmlListener {

        @JavascriptInterface
        public void getHtml(String html) {
            if (isInstance) {
                isInstance = false;
            }
        }
    }

    boolean isInstance = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success with the chooser code, the single-Uri callback gets the picked Uri, or null
        // when data is absent. The array callback gets that Uri wrapped in a one-element array. On
        // cancel, each pending callback gets null. Both are nulled after delivery.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_REQUEST_CODE:
                    if (uploadFile != null) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }

            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).init();
            //竖屏
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayUtils.setStatusBar(this);
        }
    }
}
