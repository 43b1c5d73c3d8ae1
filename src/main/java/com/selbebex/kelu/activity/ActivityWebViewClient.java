/*
 * Lets the WebView load every URL it navigates to within itself, since the override never claims
 * one; the activity reference is stored but not read here.
 */
package com.selbebex.kelu.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ActivityWebViewClient extends WebViewClient {

	final ActivityWebViewActivity activity;

	ActivityWebViewClient(ActivityWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

}
