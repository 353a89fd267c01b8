/*
 * Sends WebView links whose URL ends in ".apk" to InitActivity.openUrl and returns true so the
 * WebView does not load them itself; every other URL gets the default WebViewClient handling.
 */
package com.belvenor.jqgamesdk.init;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ApkLinkWebViewClient extends WebViewClient {
    final InitActivity activity;

    ApkLinkWebViewClient(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The test is case-sensitive and looks at the end of the whole URL, so ".APK" or an .apk
        // path followed by a query string takes the default branch.
        if (url.endsWith(".apk")) {
            activity.openUrl(url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
