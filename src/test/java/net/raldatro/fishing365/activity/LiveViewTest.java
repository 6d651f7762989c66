/*
 * Checks live playback in MainActivity's grid: playing and offline overlays, play error messages,
 * the play toggle, video-quality changes through the popup, capture and recording to external
 * storage, and the full-screen switch. Tests create the cell surfaces themselves where playback is
 * needed, since play starts only once a surface exists. mountCard runs after the base-class setup
 * and presents mounted storage with free space.
 */
package net.raldatro.fishing365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaActionSound;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.raldatro.fishing365.AppTestCase;
import net.raldatro.fishing365.FishingApplication;
import net.raldatro.fishing365.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Live view, video quality, capture, record and full screen. */
public class LiveViewTest extends AppTestCase {
    /**
     * Root of the external storage under which the app writes its capture and record folders.
     */
    private File storage;

    @Before
    public void mountCard() {
        storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers total, free and available block counts of 100000, enough to pass the
        // free-space check; captureNeedsAUsableCard lowers them.
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
    }

    /**
     * The loading overlay is visible whenever a cell is not playing, including stopped and offline
     * cells.
     */
    private static boolean loading(View cell) {
        return cell.findViewById(R.id.relativelayout_camera_loading).getVisibility() == View.VISIBLE;
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File[] todaysFiles(String folder) {
        // Lists the files under RaldaTro/<folder>/<today as yyyyMMdd>. listFiles returns null when
        // that directory was never created.
        return new File(storage, "RaldaTro/" + folder + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date())).listFiles();
    }

    @Test
    public void camerasPlayAndOfflineIsMarked() {
        MainActivity main = launchMain();
        createSurfaces(main);
        // Cell 0 plays, so its loading overlay is gone and capture is enabled.
        assertFalse(loading(cell(main, 0)));
        assertTrue(main.findViewById(R.id.imagebutton_capture).isEnabled());
        // Cell 3 is offline: its overlay stays, the offline icon shows, and the tip gives the
        // offline message.
        View offline = cell(main, 3);
        assertTrue(loading(offline));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.imageview_camera_offline).getVisibility());
        assertEquals("设备不在线", text(offline, R.id.textview_camera_tip));
    }

    @Test
    public void failingCameraShowsTheErrorForItsCode() throws Exception {
        // Two devices whose cameras fail to play with the given codes. The first code has its own
        // message; the code 123 falls back to the generic failure text with the code in
        // parentheses.
        useAccount("{\"accessToken\": \"at.1\", \"devices\": ["
                + "{\"deviceSerial\": \"A1\", \"deviceName\": \"a\", \"status\": 1, \"cameras\": [{\"cameraName\": \"a\", \"cameraNo\": 1, \"playError\": 400034}]},"
                + "{\"deviceSerial\": \"B1\", \"deviceName\": \"b\", \"status\": 1, \"cameras\": [{\"cameraName\": \"b\", \"cameraNo\": 1, \"playError\": 123}]}]}");
        MainActivity main = launchMain();
        createSurfaces(main);
        assertEquals(main.getString(R.string.realplay_fail_connect_device), text(cell(main, 0), R.id.textview_camera_tip));
        assertEquals(main.getString(R.string.realplay_play_fail) + " (123)", text(cell(main, 1), R.id.textview_camera_tip));
        // A play failure leaves the offline icon hidden, and recording stays disabled.
        assertEquals(View.GONE, cell(main, 0).findViewById(R.id.imageview_camera_offline).getVisibility());
        assertFalse(main.findViewById(R.id.imagebutton_record).isEnabled());
    }

    @Test
    public void playButtonStopsAndRestartsInSingleView() {
        MainActivity main = launchMain();
        click(main, R.id.imageview_show_1);
        createSurfaces(main);
        // In single view the play button stops the playing camera: the overlay and the play icon
        // show and recording is disabled. A second press plays again.
        click(main, R.id.imagebutton_play);
        View cell = cell(main, 0);
        assertTrue(loading(cell));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.imageview_camera_play).getVisibility());
        assertFalse(main.findViewById(R.id.imagebutton_record).isEnabled());
        click(main, R.id.imagebutton_play);
        assertFalse(loading(cell));
    }

    @Test
    public void playBeforeTheSurfaceIsThereDoesNothing() {
        MainActivity main = launchMain();
        click(main, R.id.imageview_show_1);
        // Without createSurfaces no surface exists, so the play button leaves the cell without the
        // loading overlay.
        tap(main, 0);
        click(main, R.id.imagebutton_play);
        assertFalse(loading(cell(main, 0)));
    }

    private static int level(String serial) throws Exception {
        // Reads the level from the SDK's device list, first page of up to 50 devices, matching on
        // the first camera's serial. No match fails the test with that serial.
        for (EZDeviceInfo device : FishingApplication.getOpenSDK().getDeviceList(0, 50)) {
            if (device.getCameraInfoList().get(0).getDeviceSerial().equals(serial)) {
                return device.getCameraInfoList().get(0).getVideoLevel().getVideoLevel();
            }
        }
        throw new AssertionError(serial);
    }

    /** Selects the first camera (FS0001, HD) playing and opens its quality popup. */
    private static View openQualityPopup(MainActivity main) {
        createSurfaces(main);
        tap(main, 0);
        click(main, R.id.button_quality);
        // The popup is the latest PopupWindow shown in the application.
        return shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void qualityPopupSetsTheLevel() throws Exception {
        MainActivity main = launchMain();
        View popup = openQualityPopup(main);
        Button hd = popup.findViewById(R.id.quality_hd_btn);
        // The button for the current level, HD, is disabled.
        assertFalse(hd.isEnabled());
        popup.findViewById(R.id.quality_fluent_btn).performClick();
        // A wait dialog shows while the change is applied in the background. The test then waits
        // for the quality label, checks the SDK level and the dialog's dismissal, and checks that
        // playback is running again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> text(main, R.id.button_quality).equals(main.getString(R.string.quality_flunet)));
        assertEquals(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel(), level("FS0001"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(loading(cell(main, 0)));
    }

    @Test
    public void qualityNeedsTheNetwork() throws Exception {
        MainActivity main = launchMain();
        View popup = openQualityPopup(main);
        // With no active network, the change stops at a toast and the level stays 2.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        popup.findViewById(R.id.quality_fluent_btn).performClick();
        assertEquals(main.getString(R.string.realplay_set_fail_network), ShadowToast.getTextOfLatestToast());
        assertEquals(2, level("FS0001"));
    }

    @Test
    public void qualityFailureShowsItsCode() throws Exception {
        MainActivity main = launchMain();
        View popup = openQualityPopup(main);
        // Switching to an account with no devices before the click makes the level change fail.
        // The toast then carries the failure code in parentheses.
        useAccount("{\"accessToken\": \"at.1\", \"devices\": []}");
        popup.findViewById(R.id.quality_balanced_btn).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.realplay_set_vediomode_fail) + " (400901)", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.quality_flunet), text(main, R.id.button_quality));
    }

    @Test
    public void captureSavesThePicture() {
        MainActivity main = launchMain();
        createSurfaces(main);
        tap(main, 0);
        click(main, R.id.imagebutton_capture);
        String saved = main.getString(R.string.already_saved_to_volume);
        // The capture is saved in the background, so the test waits for the saved toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(saved));
        File[] pictures = todaysFiles("CapturePicture");
        assertEquals(1, pictures.length);
        // The file name is nine digits plus .jpg and the file is not empty. The toast gives its
        // full path, the shutter sound played once, and the media scanner was given the path.
        assertTrue(pictures[0].getName().matches("\\d{9}\\.jpg") && pictures[0].length() > 0);
        assertEquals(saved + pictures[0].getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(pictures[0].getPath()));
    }

    @Test
    public void captureNeedsAUsableCard() {
        MainActivity main = launchMain();
        createSurfaces(main);
        tap(main, 0);
        // With only 100 free blocks, capture stops with the card-full toast. Then, with the card
        // removed, record stops with the invalid-card toast. Neither creates its folder.
        ShadowStatFs.registerStats(storage, 100000, 100, 100);
        click(main, R.id.imagebutton_capture);
        assertEquals(main.getString(R.string.sdcard_is_full), ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(main, R.id.imagebutton_record);
        assertEquals(main.getString(R.string.sdcard_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(null, todaysFiles("CapturePicture"));
        assertEquals(null, todaysFiles("Records"));
    }

    @Test
    public void recordRunsItsTimerUntilStopped() throws Exception {
        MainActivity main = launchMain();
        createSurfaces(main);
        tap(main, 1);
        // Starting a record creates a nine-digit .mp4 file and swaps the record button for the
        // recording button.
        click(main, R.id.imagebutton_record);
        assertTrue(todaysFiles("Records")[0].getName().matches("\\d{9}\\.mp4"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imagebutton_recording).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imagebutton_record).getVisibility());
        // The timer text counts mm:ss; the test waits until it reads two seconds.
        waitFor(() -> text(main, R.id.textview_record).equals("00:02"));
        click(main, R.id.imagebutton_recording);
        assertEquals(View.GONE, main.findViewById(R.id.linearlayout_record).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imagebutton_record).getVisibility());
        // After stopping, a 1.5 s pause must leave nothing queued on the main looper, so no timer
        // tick is still scheduled.
        Thread.sleep(1500);
        assertTrue("the record timer still ticks", shadowOf(Looper.getMainLooper()).isIdle());
    }

    private void turn(MainActivity main, int orientation) {
        // Copies the current configuration and changes only the orientation. It then delivers the
        // result to the activity as the configuration change a rotation brings.
        Configuration config = new Configuration(main.getResources().getConfiguration());
        config.orientation = orientation;
        mainController.configurationChange(config);
    }

    @Test
    public void fullScreenAndBack() {
        MainActivity main = launchMain();
        // The full-screen button only requests landscape. The layout changes once the landscape
        // configuration arrives: toolbar and layout icons hidden, back icon shown.
        click(main, R.id.imagebutton_full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        turn(main, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerview_toolbar_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageview_back).getVisibility());
        click(main, R.id.imageview_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        turn(main, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imageview_back).getVisibility());
        click(main, R.id.imagebutton_full);
        // In full screen the back key is consumed: it returns to portrait instead of finishing the
        // activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertFalse(main.isFinishing());
    }
}
