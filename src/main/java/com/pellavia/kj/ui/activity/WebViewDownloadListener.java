/*
 * Passes downloads started in the web view to an outside app with an ACTION_VIEW intent for the
 * URL.
 */
package com.pellavia.kj.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class WebViewDownloadListener implements DownloadListener {
    final WebViewWithProgress activity;

    WebViewDownloadListener(WebViewWithProgress activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // Only http and https URLs are passed on. A null URL or any other scheme is ignored.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url)));
        }
    }
}
