/*
 * Lets pages in a WebView inside WebViewActivity call into the app. Pages can get the SDK access
 * token, close the activity, load bundled asset pages and clear history. Pages can also store
 * string values here and read them back later, so those values survive page loads while this
 * bridge instance lives. Calls that touch the WebView are posted to the UI thread, because bridge
 * methods are not invoked on the main thread.
 */
package net.raldatro.fishing365.webview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import net.raldatro.fishing365.FishingApplication;
import net.raldatro.fishing365.activity.WebViewActivity;

public class JsInterface {

    /**
     * The shared fields start as empty strings, so getters return "" rather than null until a page
     * sets a value.
     */
    private String shareId = "";
    private String shareName = "";
    private String selFriendIdStr = "";
    private String deviceSerial = "";
    private String channelName = "";
    /**
     * Defaults to "N" until a page calls setShareAdd.
     */
    private String shareAdd = "N";
    private WebViewActivity webViewActivity;
    private WebView webview;
    public JsInterface (WebViewActivity webViewActivity, WebView webview) {
        this.webViewActivity = webViewActivity;
        this.webview = webview;
    }

    @JavascriptInterface
    public String getAccessToken(){
        // Fetches the token from the SDK's current access-token object on every call, so nothing
        // is cached here.
        return FishingApplication.getOpenSDK().getEZAccessToken().getAccessToken();
    }

    //返回上一页
    @JavascriptInterface
    public void back() {
        // Closes the whole activity rather than stepping back one page in WebView history.
        webViewActivity.finish();
    }

    //打开页面
    @JavascriptInterface
    public void openWindow(final String url) {
        // The WebView must be used on the UI thread, so the load is posted there.
        webViewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("file:///android_asset/" +url );
            }
        });
    }

    //清除浏览历史
    @JavascriptInterface
    public void clearHistory() {
        webViewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.clearHistory();
            }
        });
    }

    @JavascriptInterface
    public String getShareId() {
        return shareId;
    }

    @JavascriptInterface
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    @JavascriptInterface
    public String getShareName() {
        return shareName;
    }

    @JavascriptInterface
    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    @JavascriptInterface
    public String getSelFriendIdStr() {
        return selFriendIdStr;
    }

    @JavascriptInterface
    public void setSelFriendIdStr(String selFriendIdStr) {
        this.selFriendIdStr = selFriendIdStr;
    }

    @JavascriptInterface
    public String getDeviceSerial() {
        return deviceSerial;
    }

    @JavascriptInterface
    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @JavascriptInterface
    public String getChannelName() {
        return channelName;
    }

    @JavascriptInterface
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @JavascriptInterface
    public String getShareAdd() {
        return shareAdd;
    }

    @JavascriptInterface
    public void setShareAdd(String shareAdd) {
        this.shareAdd = shareAdd;
    }

}
