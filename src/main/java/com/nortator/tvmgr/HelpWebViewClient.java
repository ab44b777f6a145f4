/*
 * Keeps help-page links loading inside the WebView, and on a load error hides the WebView and
 * shows the activity's error view instead.
 */
package com.nortator.tvmgr;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
    HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    final HelpActivity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps the link in this WebView rather than
        // handing it to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.stopLoading();
        view.clearView();
        view.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }
}
