/*
 * Follows the toolbar's web-page menu item from MainActivity into WebViewActivity and checks the
 * page and its JavaScript bridge. The started intent is replayed into a new WebViewActivity, whose
 * WebView must load the index.html asset with JavaScript on, and that asset must call
 * JsInterface.getAccessToken(). The bridge registered under the name JsInterface is then called
 * directly, as the page would call it.
 */
package net.raldatro.fishing365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Scanner;

import net.raldatro.fishing365.AppTestCase;
import net.raldatro.fishing365.R;
import net.raldatro.fishing365.webview.JsInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The web page and its bridge. */
public class WebViewActivityTest extends AppTestCase {

    @Test
    public void menuOpensTheAssetPageWithTheBridge() throws Exception {
        MainActivity main = launchMain();
        Toolbar toolbar = main.findViewById(R.id.toolbar_main);
        toolbar.getMenu().performIdentifierAction(R.id.menu_web_page, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Takes the WebView as the first child of the content frame, so the test assumes it is the
        // activity's whole content view.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("file:///android_asset/index.html", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        try (InputStream page = web.getAssets().open("index.html")) {
            // The \A delimiter makes next() return the whole stream as one token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("JsInterface.getAccessToken()"));
        }

        JsInterface bridge = (JsInterface) shadow.getJavascriptInterface("JsInterface");
        assertEquals("at.local-demo", bridge.getAccessToken());
        bridge.setShareId("7");
        assertEquals("7", bridge.getShareId());
        bridge.openWindow("share.html");
        // Idling the main looper runs work that openWindow posted there before the loaded URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/share.html", shadow.getLastLoadedUrl());
        bridge.back();
        assertTrue(web.isFinishing());
    }
}
