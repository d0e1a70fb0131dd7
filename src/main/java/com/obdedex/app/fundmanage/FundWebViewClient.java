/*
 * Keeps every link inside the deposit web view. After a page finishes while the activity's
 * mainVisible flag is set, it submits that page's first form by script once and clears the flag.
 */
package com.obdedex.app.fundmanage;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FundWebViewClient extends WebViewClient {

	private final ICBCFundManageActivity activity;

	FundWebViewClient(ICBCFundManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.mainVisible) {
			activity.depositWebView.loadUrl("javascript:document.getElementsByTagName(\"form\")[0].submit()");
			activity.mainVisible = false;
		}
		super.onPageFinished(view, url);
	}
}
