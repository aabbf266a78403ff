/*
 * Keeps clicked links inside the WebView by loading each URL into the same view and reporting the
 * load as handled.
 */
package com.TorvaTec.Football.Common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadingWebViewClient extends WebViewClient {
	final activityWebView webView;
	
	UrlLoadingWebViewClient(activityWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
