/*
 * Shows a full-screen WebView with no title bar that loads the static url field once, when the
 * screen is created, so callers must set url before starting it.
 */
package com.zenbevex.easygame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens the static url in a WebView whose pages reach the app through JSInterface. */
public class InAppBrowserActivity extends Activity {
    /**
     * Empty until a caller assigns it; later changes do not affect a screen that is already open.
     */
    public static String url = "";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JSInterface(this, webView), "Android");
        setContentView(webView);
        webView.loadUrl(url);
    }
}
