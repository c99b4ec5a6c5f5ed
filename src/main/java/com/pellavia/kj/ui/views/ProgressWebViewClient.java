/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into that view
 * directly, and false is returned.
 */
package com.pellavia.kj.ui.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProgressWebViewClient extends WebViewClient {
    final ProgressWebView webView;

    ProgressWebViewClient(ProgressWebView webView) {
        super();

        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false; // 返回false
    }
}
