// Stand-in for the control-info server (POST /platform/wf/control/getControlInfo), a small working
// replacement on 127.0.0.1, written from the app's callers (ControlAsyncTask).
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ControlInfoServer {

    /** port 0 = any free port; the data file is {serial: [switch objects]}, re-read each request. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/platform/wf/control/getControlInfo", ex -> {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject out = new JSONObject();
            try {
                JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
                Matcher m = Pattern.compile("'([^']*)'").matcher(body.substring(body.indexOf('[') + 1));
                while (m.find()) {
                    if (data.has(m.group(1))) {
                        out.put(m.group(1), data.getJSONArray(m.group(1)));
                    }
                }
            } catch (Exception e) { // android's JSONException is checked
                throw new IOException(e);
            }
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
