package net.raldatro.fishing365;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.videogo.openapi.EZOpenSDK;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.AeratorController;
import localserver.ControlInfoServer;
import net.raldatro.fishing365.activity.MainActivity;
import net.raldatro.fishing365.util.Params;
import net.raldatro.fishing365.view.CameraSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a phone would: the local control-info server and aerator controller, the stand-in cloud
 * account of stubs/data, the control-server setting pointed at the local server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static String sControlServer;
    protected AeratorController controller;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServers() throws Exception {
        EZOpenSDK.loadAccount("stubs/data/account.json");
        if (sControlServer == null) {
            sControlServer = "http://127.0.0.1:"
                    + ControlInfoServer.start(0, "stubs/data/control-info.json").getAddress().getPort();
        }
        controller = AeratorController.start(19091, "stubs/data/aerators.json");
        RuntimeEnvironment.getApplication().getSharedPreferences(Params.SETTING_NAME, Context.MODE_PRIVATE).edit()
                .putString(Params.CONTROL_SERVER, sControlServer).commit();
    }

    @After
    public void stopController() throws Exception {
        controller.stop();
    }

    /** Makes the given account JSON the signed-in account. */
    protected static void useAccount(String json) throws Exception {
        EZOpenSDK.loadAccount(dataFile(json));
    }

    protected static String dataFile(String json) throws Exception {
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }

    /** Launches MainActivity and waits until the camera list and the control info are in. */
    protected MainActivity launchMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mainController.get();
        waitFor(() -> loaded(activity));
        return activity;
    }

    /** The camera list is in, and the control info too where it was asked for. */
    protected static boolean loaded(MainActivity activity) {
        return activity.findViewById(R.id.progressbar_main_activity).getVisibility() == View.GONE
                && (activity.findViewById(R.id.textview_main_activity).getVisibility() == View.GONE
                || !text(activity, R.id.textview_main_activity).equals(activity.getString(R.string.get_control)));
    }

    /** Idles the main looper until the condition holds (background tasks and sockets run meanwhile). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static RecyclerView grid(MainActivity activity) {
        return activity.findViewById(R.id.recyclerview_camera);
    }

    /** The host's part: creates the surfaces of the cells on screen. */
    protected static void createSurfaces(MainActivity activity) {
        RecyclerView rv = grid(activity);
        for (int i = 0; i < rv.getChildCount(); i++) {
            CameraSurfaceView sv = rv.getChildAt(i).findViewById(R.id.surfaceview_camera);
            sv.surfaceCreated(sv.getHolder());
            sv.surfaceChanged(sv.getHolder(), 0, sv.getWidth(), sv.getHeight());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View cell(MainActivity activity, int position) {
        return grid(activity).getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap on the cell at the position; a double tap is two of them in quick succession. */
    protected static void tap(MainActivity activity, int position) {
        View cell = cell(activity, position);
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid(activity).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /** A finger's quick swipe across the grid by dx pixels (negative: to the left). */
    protected static void fling(MainActivity activity, float dx) {
        RecyclerView rv = grid(activity);
        float x = rv.getWidth() / 2f, y = rv.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
