// Stand-in for the camera cloud SDK's access token bean, written from the app's callers
// (also carries the account's area domain for LocalInfo).
package com.videogo.openapi.bean;

public class EZAccessToken {
    private final String mAccessToken;
    private final String mAreaDomain;

    public EZAccessToken(String accessToken, String areaDomain) {
        mAccessToken = accessToken;
        mAreaDomain = areaDomain;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getAreaDomain() {
        return mAreaDomain;
    }
}
