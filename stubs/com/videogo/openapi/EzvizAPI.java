// Stand-in for the camera cloud SDK's platform flag, written from the app's callers;
// EZOpenSDK.loadAccount sets it from the account's "global".
package com.videogo.openapi;

public class EzvizAPI {
    public static EZConstants.EZPlatformType platformType;
}
