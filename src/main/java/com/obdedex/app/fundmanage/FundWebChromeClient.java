/*
 * Chrome client for the deposit web view that holds its activity and passes JavaScript alerts on
 * to the default WebChromeClient handling unchanged.
 */
package com.obdedex.app.fundmanage;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FundWebChromeClient extends WebChromeClient {

	private final ICBCFundManageActivity activity;

	FundWebChromeClient(ICBCFundManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

}
