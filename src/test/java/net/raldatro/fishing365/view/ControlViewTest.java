/*
 * Exercises the aerator switch panels against local servers: an AeratorController on UDP port
 * 19091 that answers the app's packets, and a ControlInfoServer reached over HTTP that lists each
 * switch. States are read as the info text of every switch row, control panel first and then
 * camera toolbar, joined with commas. The tests cover a query and taps, queries left unanswered,
 * password and offline errors, a tap before any session, release of network threads on leaving the
 * screen, and a fresh query after the idle time.
 */
package net.raldatro.fishing365.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import localserver.AeratorController;
import localserver.ControlInfoServer;
import net.raldatro.fishing365.AppTestCase;
import net.raldatro.fishing365.R;
import net.raldatro.fishing365.activity.MainActivity;
import net.raldatro.fishing365.util.Params;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The aerator switches over UDP. */
public class ControlViewTest extends AppTestCase {

    /** Each switch's state text: the control panel's, then the camera toolbar's. */
    private static String states(MainActivity main) {
        StringBuilder states = new StringBuilder();
        for (int id : new int[] {R.id.linearlayout_switch_container, R.id.linearlayout_camera_switch_container}) {
            ViewGroup container = main.findViewById(id);
            for (int i = 0; i < container.getChildCount(); i++) {
                states.append(text(container.getChildAt(i), R.id.textview_switch_info)).append(',');
            }
        }
        return states.toString();
    }

    private static void tapSwitch(MainActivity main, int index) {
        ViewGroup panel = main.findViewById(R.id.linearlayout_switch_container);
        panel.getChildAt(index).findViewById(R.id.imagebutton_switch_status).performClick();
    }

    @Test
    public void queryShowsStatesAndTemperatureAndTapControls() {
        MainActivity main = launchMain();
        tap(main, 0);
        // The temperature text is waited on as a sign that a query answer has arrived before all
        // states are checked.
        waitFor(() -> text(main, R.id.textview_control_info).equals("025.3°C"));
        assertEquals("关,开,定时开,", states(main));
        // Each tap toggles only its own row: 关 turns to 开 and 开 turns to 关, while the third row
        // stays 定时开.
        tapSwitch(main, 0);
        waitFor(() -> states(main).equals("开,开,定时开,"));
        tapSwitch(main, 1);
        waitFor(() -> states(main).equals("开,关,定时开,"));
    }

    @Test
    public void switchesShowProcessWhileNoAnswerCame() throws Exception {
        controller.stop();
        // The default controller is stopped and this socket holds port 19091 without answering, so
        // every query goes unanswered and each row must stay 处理中.
        try (DatagramSocket silent = new DatagramSocket(19091)) {
            MainActivity main = launchMain();
            tap(main, 0);
            waitFor(() -> states(main).equals("处理中,处理中,处理中,"));
        }
    }

    @Test
    public void passwordAndOfflineErrors() throws Exception {
        controller.stop();
        controller = AeratorController.start(19091, dataFile("{\"7\": {\"password\": \"other\", \"states\": \"ZZZAAAAAAAAAAAAA\"},"
                + " \"8\": {\"password\": \"k2\", \"offline\": true, \"states\": \"ZZAAAAAAAAAAAAAA\"}}"));
        MainActivity main = launchMain();
        tap(main, 0);
        waitFor(() -> text(main, R.id.textview_control_info).equals(main.getString(R.string.control_err_password)));
        assertEquals("离线,离线,离线,", states(main));
        tap(main, 2);
        waitFor(() -> text(main, R.id.textview_control_info).equals(main.getString(R.string.control_err_offline)));
    }

    /** The control server gives FS0001 one aerator switch on the controller at serverIp, idle after 1 s. */
    private MainActivity launchWithOneSwitchAt(String serverIp) throws Exception {
        // Port 0 lets the server take a free port, which is read back from its address; commit()
        // stores the URL synchronously, so the app finds this server when launchMain runs.
        int port = ControlInfoServer.start(0, dataFile("{\"FS0001\": [{\"switchSeq\": 1, \"switchType\": \"1\", \"account\": \"7\","
                + " \"password\": \"k\", \"serverIp\": \"" + serverIp + "\", \"serverPort\": 19091, \"idleTime\": 1}]}")).getAddress().getPort();
        RuntimeEnvironment.getApplication().getSharedPreferences(Params.SETTING_NAME, Context.MODE_PRIVATE).edit().putString(Params.CONTROL_SERVER, "http://127.0.0.1:" + port).commit();
        return launchMain();
    }

    @Test
    public void switchTappedBeforeAnySession() throws Exception {
        // The .invalid name never resolves, so the tapped switch has no controller session.
        MainActivity main = launchWithOneSwitchAt("controller.invalid");
        tap(main, 0);
        tapSwitch(main, 0);
        // A single row with empty state text shows that the early tap changed nothing.
        assertEquals(",", states(main));
    }

    /**
     * Counts live threads named with the NioProcessor prefix; the leaving test treats this as the
     * number of open connection I/O threads, and passes once it falls back to its value from
     * before launch.
     */
    private static int ioThreads() {
        int n = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            n += thread.getName().startsWith("NioProcessor") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void leavingTheScreenReleasesTheConnection() {
        int before = ioThreads();
        MainActivity main = launchMain();
        tap(main, 0);
        waitFor(() -> text(main, R.id.textview_control_info).equals("025.3°C"));
        mainController.pause().stop().destroy();
        waitFor(() -> ioThreads() <= before);
    }

    @Test
    public void idleSessionQueriesAgain() throws Exception {
        MainActivity main = launchWithOneSwitchAt("127.0.0.1");
        tap(main, 0);
        // idleTime 1 makes the session idle after a second, so a new query is needed to show a
        // state that someone else changed.
        waitFor(() -> states(main).equals("关,"));
        // Another phone switches it on.
        byte[] control = "(|SLLK|ID7|KYk|JKZ000000000000000|JT|JF|)".getBytes();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(control, control.length, InetAddress.getByName("127.0.0.1"), 19091));
        }
        waitFor(() -> states(main).equals("开,"));
    }
}
