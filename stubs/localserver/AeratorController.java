// Stand-in for the aerator controller device (UDP, (|SL..|ID..|...|) commands), a small working
// replacement on 127.0.0.1, written from the app's callers (ControlView).
package localserver;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AeratorController {
    private final DatagramSocket socket;
    // account -> {password, offline, states (16 letters), temperature}
    private final JSONObject controllers;
    private Thread thread;

    private AeratorController(DatagramSocket socket, JSONObject controllers) {
        this.socket = socket;
        this.controllers = controllers;
    }

    /** Answers datagrams on a daemon thread until stop(). */
    public static AeratorController start(int port, String dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        AeratorController c = new AeratorController(new DatagramSocket(port, InetAddress.getByName("127.0.0.1")), data);
        c.thread = new Thread(c::serve);
        c.thread.setDaemon(true);
        c.thread.start();
        return c;
    }

    /** Closes the socket and waits until the port is free again. */
    public void stop() throws InterruptedException {
        socket.close();
        thread.join();
    }

    private void serve() {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String reply = answer(new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII));
                if (reply != null) {
                    byte[] b = reply.getBytes(StandardCharsets.US_ASCII);
                    socket.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
                }
            } catch (Exception e) {
                // closed by stop(), or a bad command
            }
        }
    }

    private synchronized String answer(String msg) throws Exception {
        Map<String, String> cmd = new HashMap<>();
        msg = msg.trim();
        for (String field : msg.substring(2, msg.length() - 2).split("\\|")) {
            cmd.put(field.substring(0, 2), field.substring(2));
        }
        String sl = cmd.get("SL");
        String id = cmd.get("ID");
        JSONObject c = controllers.optJSONObject(id);
        if (c == null || !("LB".equals(sl) || "LK".equals(sl))) {
            return null;
        }
        if (!c.getString("password").equals(cmd.get("KY"))) {
            return "(|SLLR|ID" + id + "|)";
        }
        if (c.optBoolean("offline")) {
            return "(|SLLO|ID" + id + "|)";
        }
        char[] states = c.getString("states").toCharArray();
        String jk = cmd.get("JK");
        if ("LK".equals(sl)) {
            for (int i = 0; i < states.length; i++) {
                if (jk.charAt(i) != '0') {
                    states[i] = jk.charAt(i);
                }
            }
            c.put("states", new String(states));
        }
        // WB: 8 hardware-info characters, temperature in tenths (4 digits), 2 more
        String wb = String.format("HW000001%04d00", Math.round(c.getDouble("temperature") * 10));
        return "(|SLYK|ID" + id + "|JK" + new String(states) + "|WB" + wb + "|)";
    }
}
