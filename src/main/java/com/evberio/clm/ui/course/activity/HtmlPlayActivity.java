/*
 * Shows an HTML5 chapter in a WebView with JavaScript enabled, loading the play address that
 * CoursePlayActivity resolved. The layout is set before the course detail is requested, and the
 * page loads only after the chapter has been found.
 */
package com.evberio.clm.ui.course.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evberio.clm.R;
import com.evberio.clm.navigation.ResultCode;

/**
 * Plays an HTML5 chapter in a WebView. Leaving the page reports the chapter completed.
 */
public class HtmlPlayActivity extends CoursePlayActivity {

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_html_play);
        requestCourseDetail();
    }

    @Override
    protected void onInitPlay() {
        super.onInitPlay();
        if (isFinishing()) {
            return;
        }
        setTitleBarTitle(getCourseName());
        mCoursePlanHelper.createPlayRecord(getCurrentChapter(), null);
        WebView webView = (WebView) findViewById(R.id.html_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getPlayUrl());
    }

    @Override
    public void finish() {
        // Because finish() is overridden, the progress update and the result code happen on every
        // way the screen closes, including when the base class closes it.
        mCoursePlanHelper.updateCourseProgress(getCurrentChapter(), 100, 0, true, null);
        setResult(ResultCode.RESULT_COURSE_PLAY);
        super.finish();
    }
}
