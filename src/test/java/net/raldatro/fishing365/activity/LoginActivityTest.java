/*
 * Checks where LoginActivity sends the user on start, with the account served by the stub SDK: to
 * MainActivity when it is signed in, otherwise to the SDK login page with no activity started.
 */
package net.raldatro.fishing365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.raldatro.fishing365.AppTestCase;
import net.raldatro.fishing365.FishingApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start and sign-in gate. */
public class LoginActivityTest extends AppTestCase {

    /**
     * setup() runs create, start and resume, so any activity the gate starts on launch is already
     * recorded by the shadow.
     */
    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void signedInStartsMainActivity() {
        LoginActivity login = start();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(FishingApplication.getOpenSDK().isLoginPageOpened());
        assertTrue(login.isFinishing());
    }

    @Test
    public void noTokenOpensLoginPage() throws Exception {
        useAccount("{\"areaDomain\": \"http://127.0.0.1\"}");
        LoginActivity login = start();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(FishingApplication.getOpenSDK().isLoginPageOpened());
        assertTrue(login.isFinishing());
    }

    @Test
    public void globalPlatformNeedsAreaDomain() throws Exception {
        // A token alone is not enough here: global true makes the stub set the global platform
        // type, and with no areaDomain the gate is expected to open the login page.
        useAccount("{\"accessToken\": \"at.1\", \"global\": true}");
        assertNull(shadowOf(start()).getNextStartedActivity());
        assertTrue(FishingApplication.getOpenSDK().isLoginPageOpened());
    }
}
