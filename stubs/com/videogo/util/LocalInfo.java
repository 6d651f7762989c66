// Stand-in for the camera cloud SDK's local info holder, written from the app's callers: token and
// area domain come from the current account; keeps the screen width.
package com.videogo.util;

import com.videogo.openapi.EZOpenSDK;

public class LocalInfo {
    private static final LocalInfo sInstance = new LocalInfo();
    private int mScreenWidth;

    public static LocalInfo getInstance() {
        return sInstance;
    }

    public String getAccessToken() {
        return EZOpenSDK.getInstance().getEZAccessToken().getAccessToken();
    }

    public String getAreaDomain() {
        return EZOpenSDK.getInstance().getEZAccessToken().getAreaDomain();
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public void setScreenWidthHeight(int width, int height) {
        mScreenWidth = width;
    }

    public void setNavigationBarHeight(int height) {
    }
}
