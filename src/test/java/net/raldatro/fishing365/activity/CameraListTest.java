/*
 * Checks how MainActivity fills its grid from the signed-in account's devices and how it reacts to
 * account errors. It also checks how a tapped camera gets its switches from the control server.
 * Tests that need other data write an account JSON with useAccount before launching.
 */
package net.raldatro.fishing365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import net.raldatro.fishing365.AppTestCase;
import net.raldatro.fishing365.FishingApplication;
import net.raldatro.fishing365.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The camera list and the control info. */
public class CameraListTest extends AppTestCase {
    /**
     * Device template taking a serial, a name and a shared flag; %2$s reuses the name as the
     * camera name. For example, format(CAMERA, "FS0001", "b", false) gives device b with camera b,
     * not shared.
     */
    private static final String CAMERA = "{\"deviceSerial\": \"%s\", \"deviceName\": \"%s\", \"status\": 1, \"shared\": %s,"
            + " \"cameras\": [{\"cameraName\": \"%2$s\", \"cameraNo\": 1, \"videoLevel\": 2}]}";

    private static String names(MainActivity main) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid(main).getAdapter().getItemCount(); i++) {
            // Each name is followed by a comma, so a blank padding cell adds an empty entry.
            names.append(text(cell(main, i), R.id.textview_camera_name)).append(',');
        }
        return names.toString();
    }

    @Test
    public void ownDevicesSortedByName() {
        MainActivity main = launchMain();
        // The order is that of String comparison by character code, which puts 三 before 二. The six
        // cells hold five cameras and one blank.
        assertEquals("一号塘,三号塘,二号塘,四号塘,进水口,,", names(main));
        assertEquals(View.GONE, main.findViewById(R.id.textview_main_activity).getVisibility());
    }

    @Test
    public void sharedDevicesComeFirst() throws Exception {
        useAccount("{\"accessToken\": \"at.1\", \"devices\": [" + String.format(CAMERA, "FS0001", "b", false) + ","
                + String.format(CAMERA, "FS0003", "z", true) + "," + String.format(CAMERA, "FS0002", "a", true) + "]}");
        // Expects only the two shared devices, a before z, followed by four blank cells.
        assertEquals("a,z,,,,,", names(launchMain()));
    }

    @Test
    public void noDevice() throws Exception {
        useAccount("{\"accessToken\": \"at.1\", \"devices\": []}");
        MainActivity main = launchMain();
        assertEquals(main.getString(R.string.no_device), text(main, R.id.textview_main_activity));
        assertEquals(View.GONE, main.findViewById(R.id.progressbar_main_activity).getVisibility());
    }

    @Test
    public void errorShowsItsDescription() throws Exception {
        useAccount("{\"accessToken\": \"at.1\", \"error\": {\"errorCode\": 120002, \"description\": \"设备不存在\"}}");
        MainActivity main = launchMain();
        assertEquals("设备不存在", text(main, R.id.textview_main_activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void expiredSessionConfirmLogsOut() throws Exception {
        // Each code gets a fresh account and a fresh launch within the same test.
        for (int code : new int[] {110002, 110003, 110018}) {
            useAccount("{\"accessToken\": \"at.1\", \"error\": {\"errorCode\": " + code + ", \"description\": \"过期\"}}");
            MainActivity main = launchMain();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(main.getString(R.string.tokenExpires), shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirming the dialog must finish the activity, clear the access token and open the
            // login page.
            waitFor(main::isFinishing);
            assertNull(FishingApplication.getOpenSDK().getEZAccessToken().getAccessToken());
            assertTrue(FishingApplication.getOpenSDK().isLoginPageOpened());
        }
    }

    @Test
    public void expiredSessionAfterLeavingShowsNoDialog() throws Exception {
        useAccount("{\"accessToken\": \"at.1\", \"error\": {\"errorCode\": 110002, \"description\": \"过期\"}}");
        // The activity is only created, then finished before the device list returns, so the late
        // expired-session result must not raise a dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        main.finish();
        waitFor(() -> main.findViewById(R.id.progressbar_main_activity).getVisibility() == View.GONE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void devicesGetTheirSwitchesFromTheControlServer() {
        MainActivity main = launchMain();
        ViewGroup panel = main.findViewById(R.id.linearlayout_switch_container);
        ViewGroup cameraSwitches = main.findViewById(R.id.linearlayout_camera_switch_container);
        // Tapping cell 0 fills both switch panels, with two switches and one camera switch;
        // tapping cell 1 clears both.
        tap(main, 0);
        assertEquals(2, panel.getChildCount());
        assertEquals(1, cameraSwitches.getChildCount());
        tap(main, 1);
        assertEquals(0, panel.getChildCount());
        assertEquals(0, cameraSwitches.getChildCount());
    }
}
