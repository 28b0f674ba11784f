/*
 * Holds the intent extra key under which a web page URL is passed.
 */
package com.evberio.clm.ui.webpage;

public class WebPageIntents{
	/** 地址 */
	public static final String EXTRA_WEB_URL = "target_url";

}
