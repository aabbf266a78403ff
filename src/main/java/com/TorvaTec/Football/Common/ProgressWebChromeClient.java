/*
 * Mirrors a WebView's loading progress onto the owning screen's progress bar and hides the bar
 * when loading completes.
 */
package com.TorvaTec.Football.Common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
	final activityWebView webView;
	
	ProgressWebChromeClient(activityWebView webView) {
		this.webView = webView;
	}
	
    @Override
    public void onProgressChanged(WebView view, int progress) {
    	webView.progressBar.setProgress(progress);
        // 100 is the top of the progress scale, so the bar hides only at a full load.
        if (progress == 100) {
        	webView.progressBar.setVisibility(View.GONE);
        } else {
        	webView.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
