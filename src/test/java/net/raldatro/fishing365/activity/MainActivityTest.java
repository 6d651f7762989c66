/*
 * Drives MainActivity's back key and its logout dialog under Robolectric. A second back within two
 * seconds must call System.exit(0), which a temporary SecurityManager turns into an exception; a
 * later second back only repeats the tap-again toast. Logout is reached through the toolbar's
 * image button: cancelling keeps the stub SDK token, while confirming clears it, requests the
 * login page and finishes the activity.
 */
package net.raldatro.fishing365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import java.security.Permission;

import net.raldatro.fishing365.AppTestCase;
import net.raldatro.fishing365.FishingApplication;
import net.raldatro.fishing365.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Exit and log out. */
public class MainActivityTest extends AppTestCase {

    private static boolean back(MainActivity main) {
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity main = launchMain();
        back(main);
        assertEquals(main.getString(R.string.exit_tap), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The previous manager is restored in finally; otherwise the throwing checkExit would stay
        // installed for every later test in the JVM.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets every other permission check pass, so only exit
            // requests are stopped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(main);
            fail("no exit");
        } catch (SecurityException e) {
            // The message proves the app asked to exit with status 0 rather than any other code.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsAsksAgain() throws Exception {
        MainActivity main = launchMain();
        back(main);
        ShadowToast.reset();
        // 2100 ms passes the two-second window, so this back counts as a first press again.
        Thread.sleep(2100);
        back(main);
        assertEquals(main.getString(R.string.exit_tap), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    private static AlertDialog askLogout(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar_main);
        // Clicks each ImageButton child of the toolbar instead of looking one up by id; the dialog
        // then shown must carry the exit_tip message.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit_tip), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void userIconLogsOutAfterConfirm() {
        MainActivity main = launchMain();
        askLogout(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        assertEquals("at.local-demo", FishingApplication.getOpenSDK().getEZAccessToken().getAccessToken());
        askLogout(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls because finishing may happen after the click returns.
        waitFor(main::isFinishing);
        assertNull(FishingApplication.getOpenSDK().getEZAccessToken().getAccessToken());
        assertTrue(FishingApplication.getOpenSDK().isLoginPageOpened());
    }
}
