/*
 * Gives the rest of the app the EZOpenSDK singleton through a static call, so no Application
 * reference is needed.
 */
package net.raldatro.fishing365;

import android.app.Application;

import com.videogo.openapi.EZOpenSDK;

/**
 * 应用入口，提供萤石云SDK实例
 */
public class FishingApplication extends Application {

    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }
}
