/*
 * Shows a full-screen WebView that loads the bundled asset page index.html with JavaScript turned
 * on. It exposes a JsInterface object to that page under the global name JsInterface, so page
 * scripts can call into the app.
 */
package net.raldatro.fishing365.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import net.raldatro.fishing365.webview.JsInterface;

/**
 * 网页界面：加载应用自带的页面，并绑定JsInterface
 */
public class WebViewActivity extends Activity {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The interface gets both the activity and the WebView. It is added before loadUrl so the
        // page already sees it on its first load.
        webView.addJavascriptInterface(new JsInterface(this, webView), "JsInterface");
        webView.loadUrl("file:///android_asset/index.html");
    }
}
