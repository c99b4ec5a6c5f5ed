/*
 * Closes the web view screen by finishing its WebViewWithProgress activity when the bound view is
 * clicked.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {
    final WebViewWithProgress activity;

    WebViewCloseListener(WebViewWithProgress activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
