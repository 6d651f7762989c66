/*
 * Entry screen that routes on stored login state: with no access token, or with no area domain on
 * the global platform, it opens the SDK login page, and otherwise it starts MainActivity. Either
 * way it closes itself at once.
 */
package net.raldatro.fishing365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.LocalInfo;

/**
 * 入口界面 弹出登陆页面
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalInfo.getInstance();

        if (TextUtils.isEmpty(LocalInfo.getInstance().getAccessToken())
                || (EzvizAPI.platformType == EZConstants.EZPlatformType.EZPlatformTypeGLOBALSDK && TextUtils
                        .isEmpty(LocalInfo.getInstance().getAreaDomain()))) {
            // If accessToken is empty, or areaDomain is empty on the global platform, open the login page
            EZOpenSDK.getInstance().openLoginPage();
        } else {
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Runs after both branches, so this screen never stays on the back stack.
        this.finish();
    }
}
