/*
 * A WebViewClient that keeps the base class behavior when a page starts and finishes and ignores
 * load errors, so a failed page gives no feedback.
 */
package com.landeren.photo;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PolicyWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    // Load errors are ignored.
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * The request-based overload is empty too, so errors are ignored on both the old and the new
     * callback.
     */
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }
}
