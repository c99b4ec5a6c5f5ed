/*
 * Closes the update web screen by finishing its WebViewUpdate activity when the bound view is
 * clicked.
 */
package com.pellavia.kj.ui.activity;

import android.view.View;

class WebViewUpdateCloseListener implements View.OnClickListener {
    final WebViewUpdate activity;

    WebViewUpdateCloseListener(WebViewUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
