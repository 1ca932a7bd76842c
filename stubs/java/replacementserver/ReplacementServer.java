/*
 * Stand-in for the servers the app talks to: the config server (Flags, Popup_Ads, Trending_Apps),
 * the channel server with its clear, report and block routes, the room server of the WebRTC call,
 * the remote-config values and the icon files of the trending dialog and screen. One small HTTP
 * server on loopback that does their work from the data a run gives it (stubs/server-data.json or
 * a JSONObject set by a test). Icons are served from stubs/icons/ (relative to the working folder).
 */
package replacementserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class ReplacementServer implements HttpHandler {
    /** The run's data: Flags, Popup_Ads, Trending_Apps, blocked, block_reply, app_id. Read per request. */
    public final JSONObject data;
    public final int port;
    public File icons = new File("stubs/icons");
    /** Form fields of each report (POST webPath) and block (POST webPath + "block"). */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> blocks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Waiting channels: channel name -> unique_id of the caller who waits in it. */
    public final Map<String, String> waiting = new LinkedHashMap<>();
    /** Rooms of the room server: room id -> client ids, the initiator first. */
    public final Map<String, List<String>> rooms = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;
    private int counter;

    public ReplacementServer(int port, JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        this.port = server.getAddress().getPort();
    }

    public static ReplacementServer start(int port, File dataFile) throws IOException, JSONException {
        return new ReplacementServer(port, new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8")));
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        File dataFile = new File(args.length > 0 ? args[0] : "stubs/server-data.json");
        ReplacementServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 18080, dataFile);
        System.out.println("Replacement server on http://localhost:" + s.port + "/");
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        try {
            if (path.equals("/ads/config")) {
                JSONObject config = new JSONObject();
                for (String key : new String[]{"Flags", "Popup_Ads", "Trending_Apps"}) {
                    config.putOpt(key, data.opt(key));
                }
                send(ex, 200, config);
            } else if (path.startsWith("/icons/")) {
                File file = new File(icons, new File(path.substring(7)).getName());
                if (file.isFile()) {
                    reply(ex, 200, Files.readAllBytes(file.toPath()), "image/png");
                } else {
                    reply(ex, 404, "not found".getBytes("UTF-8"), "text/plain");
                }
            } else if (path.equals("/remote-config")) {
                String base = "http://localhost:" + port + "/";
                send(ex, 200, new JSONObject()
                        .put("tiptop_admin_main_web_path", encode(base + "call/") + "&" + encode("channel"))
                        .put("tiptop_admin_main_lib_path", encode(base + "room")));
            } else if (path.equals("/call/channel")) {
                send(ex, 200, channel(query.get("unique_id")));
            } else if (path.equals("/call/clear")) {
                waiting.remove(query.get("channel"));
                send(ex, 200, new JSONObject().put("success", "1"));
            } else if (path.equals("/call/")) {
                reports.add(form(body(ex.getRequestBody())));
                send(ex, 200, new JSONObject().put("Message", "Thank you, your report was received"));
            } else if (path.equals("/call/block")) {
                blocks.add(form(body(ex.getRequestBody())));
                send(ex, 200, new JSONObject().put("Message", "This user is blocked"));
            } else if (path.startsWith("/room/join/")) {
                send(ex, 200, join(path.substring(11)));
            } else if (path.startsWith("/room/leave/")) {
                String[] parts = path.substring(12).split("/");
                List<String> clients = rooms.get(parts[0]);
                if (clients != null && parts.length > 1) {
                    clients.remove(parts[1]);
                    if (clients.isEmpty()) {
                        rooms.remove(parts[0]);
                    }
                }
                send(ex, 200, new JSONObject().put("result", "SUCCESS"));
            } else {
                reply(ex, 404, "not found".getBytes("UTF-8"), "text/plain");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** First caller waits in a new channel, the next caller with another id joins it. */
    private JSONObject channel(String uniqueId) throws JSONException {
        JSONArray blocked = data.optJSONArray("blocked");
        for (int i = 0; blocked != null && i < blocked.length(); i++) {
            if (blocked.optString(i).equals(uniqueId)) {
                return new JSONObject(data.optJSONObject("block_reply").toString()).put("success", "0");
            }
        }
        String own = null;
        String other = null;
        for (Map.Entry<String, String> entry : waiting.entrySet()) {
            if (Objects.equals(entry.getValue(), uniqueId)) {
                own = entry.getKey();
            } else if (other == null) {
                other = entry.getKey();
            }
        }
        String name = own != null ? own : other;
        String connected = own == null && other != null ? "1" : "0";
        if (name == null) {
            name = "live" + (counter + 1);
            tokens.put(name, UUID.randomUUID().toString());
            waiting.put(name, uniqueId);
        } else if (connected.equals("1")) {
            waiting.remove(name);
        }
        return new JSONObject().put("success", "1").put("app_id", data.optString("app_id"))
                .put("ID", String.valueOf(++counter)).put("channel_name", name)
                .put("is_connected", connected).put("token", tokens.get(name));
    }

    /** Room server join: the first client is the initiator, the second joins, a third finds it full. */
    private JSONObject join(String roomId) throws JSONException {
        List<String> clients = rooms.get(roomId);
        if (clients == null) {
            clients = new ArrayList<>();
            rooms.put(roomId, clients);
        }
        if (clients.size() >= 2) {
            return new JSONObject().put("result", "FULL");
        }
        String clientId = String.valueOf(++counter);
        clients.add(clientId);
        return new JSONObject().put("result", "SUCCESS").put("params", new JSONObject()
                .put("room_id", roomId).put("client_id", clientId)
                .put("is_initiator", clients.size() == 1 ? "true" : "false"));
    }

    /** The encoded form the app reads: Base64 of the text, a filler character before each Base64 character. */
    static String encode(String text) throws IOException {
        StringBuilder out = new StringBuilder();
        for (char c : Base64.getEncoder().encodeToString(text.getBytes("UTF-8")).toCharArray()) {
            out.append('z').append(c);
        }
        return out.toString();
    }

    static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    static String body(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    static void send(HttpExchange ex, int code, JSONObject json) throws IOException {
        reply(ex, code, json.toString().getBytes("UTF-8"), "application/json");
    }

    static void reply(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
