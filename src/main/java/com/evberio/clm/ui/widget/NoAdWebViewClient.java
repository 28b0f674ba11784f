/*
 * A WebView client that blocks requests whose URL contains an entry of the adsUrl string array and
 * answers them with an empty response. URLs containing the app's own host string always load
 * normally. shouldInterceptRequest lowercases each URL before any check, and hasAd reads the array
 * from resources again on every request.
 */
package com.evberio.clm.ui.widget;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evberio.clm.R;

import java.util.ArrayList;

public class NoAdWebViewClient extends WebViewClient {
	private Context context;

	public NoAdWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// Matching is case-sensitive after this step, so adsUrl entries with uppercase letters
		// never match.
		url = url.toLowerCase();
		if (url.contains("app.learning.example")) {
			return super.shouldInterceptRequest(view, url);
		} else {
			if (hasAd(context, url)) {
				// The WebView gets a response with no MIME type, encoding or data in place of the
				// real resource.
				return new WebResourceResponse(null, null, null);
			} else {
				return super.shouldInterceptRequest(view, url);
			}
		}
	}

	/**
	 * 是否为广告
	 * 
	 * @param url
	 * @return
	 */
	private static boolean hasAd(Context context, String url) {
		String[] adUrls = context.getResources().getStringArray(R.array.adsUrl);
		boolean isAd = false;
		// The loop stops at the first entry found anywhere in the URL, and an empty array yields
		// false.
		for (String adUrl : adUrls) {
			if (url.contains(adUrl)) {
				isAd = true;
				break;
			}
		}
		return isAd;
	}

	/**
	 * 是否为广告
	 * 
	 * @param url
	 * @return
	 */
	private static boolean hasAd(Context context, String url, boolean withContentType) {
		String[] adUrls = context.getResources().getStringArray(R.array.adsUrl);
		boolean isAd = false;
		for (String adUrl : adUrls) {
			if (url.contains(adUrl)) {
				isAd = true;
				break;
			}
		}
		return isAd;
	}

	/**
	 * 始终返回false
	 * 
	 * @param url
	 * @return
	 */
	@SuppressWarnings("unused")
	private static boolean hasAd(Context context, String url, ArrayList<String> acceptTypes) {
		return false;
	}

	/**
	 * 是否为广告
	 * 
	 * @param url
	 * @return
	 */
	@SuppressWarnings("unused")
	private static boolean hasAd(Context context, String url, int type) {
		String[] adUrls = context.getResources().getStringArray(R.array.adsUrl);
		boolean isAd = false;
		for (String adUrl : adUrls) {
			if (url.contains(adUrl)) {
				isAd = true;
				break;
			}
		}
		return isAd;
	}

}
