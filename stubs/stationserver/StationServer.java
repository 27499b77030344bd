/*
 * Stand-in for the app's station server, which is not available here. It speaks plain http on
 * 127.0.0.1 with the JDK's HttpServer and serves, from stations.json beside it, what the app reads:
 * fmapi.php (settings, categories, stations, religion items), religion/religion.php,
 * errorreport.php and post_hits.php (recorded), an endless audio stream per station (the offline
 * station answers 404) and a small PNG icon per station.
 */
package stationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StationServer {
    /** One request as the server saw it: its path, its decoded query and its User-Agent. */
    public static final class Hit {
        public final String path;
        public final Map<String, String> query;
        public final String userAgent;

        Hit(String path, Map<String, String> query, String userAgent) {
            this.path = path;
            this.query = query;
            this.userAgent = userAgent;
        }
    }

    private final HttpServer server;
    private final String base;
    private final String prefix;
    private final JSONObject data;
    private final List<Hit> hits = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean down;

    /** Starts a server for a base URL such as http://127.0.0.1:18431/newapi/ (host and port from it). */
    public static StationServer start(String baseUrl) throws IOException {
        return new StationServer(baseUrl);
    }

    private StationServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        this.base = baseUrl;
        this.prefix = uri.getPath();
        try (InputStream in = StationServer.class.getResourceAsStream("stations.json")) {
            this.data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "station-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** While down, every request is answered 503, as a host that has failed. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Replaces one server setting, e.g. "version", in the answers that follow. */
    public void setSetting(String name, Object value) throws JSONException {
        data.getJSONObject("settings").put(name, value);
    }

    public List<Hit> hits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        hits.add(new Hit(path, query, exchange.getRequestHeaders().getFirst("User-Agent")));
        try {
            if (down || !path.startsWith(prefix)) {
                send(exchange, down ? 503 : 404, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(prefix.length());
            if (name.equals("fmapi.php")) {
                sendJson(exchange, keyOk(query) ? stationList() : error());
            } else if (name.equals("religion/religion.php")) {
                sendJson(exchange, keyOk(query) ? new JSONObject().put("post", items("religion")) : error());
            } else if (name.equals("errorreport.php") || name.equals("post_hits.php")) {
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (name.startsWith("stream/")) {
                stream(exchange, find(name.substring("stream/".length())));
            } else if (name.startsWith("icons/") && name.endsWith(".png")) {
                JSONObject item = find(name.substring("icons/".length(), name.length() - 4));
                if (item == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", icon(Integer.parseInt(item.getString("color"), 16)));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean keyOk(Map<String, String> query) throws JSONException {
        return data.getString("key").equals(query.get("key"));
    }

    private static JSONObject error() throws JSONException {
        return new JSONObject().put("error", "invalid key");
    }

    private JSONObject stationList() throws JSONException {
        JSONObject out = new JSONObject();
        out.put("settings", new JSONArray().put(data.getJSONObject("settings")));
        out.put("post", items("post"));
        out.put("religion", items("religion"));
        out.put("cat", data.getJSONArray("cat"));
        return out;
    }

    /** The data file's entries as the app reads them, with stream and icon URLs on this server. */
    private JSONArray items(String list) throws JSONException {
        JSONArray in = data.getJSONArray(list);
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject e = in.getJSONObject(i);
            String id = e.getString("musicId");
            out.put(new JSONObject()
                    .put("musicId", id)
                    .put("title", e.getString("title"))
                    .put("artist", e.getString("artist"))
                    .put("album", e.getString("album"))
                    .put("uri", base + "stream/" + id)
                    .put("iconUri", base + "icons/" + id + ".png"));
        }
        return out;
    }

    private JSONObject find(String id) throws JSONException {
        for (String list : new String[]{"post", "religion"}) {
            JSONArray in = data.getJSONArray(list);
            for (int i = 0; i < in.length(); i++) {
                if (in.getJSONObject(i).getString("musicId").equals(id)) {
                    return in.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** A live station sends audio bytes until the listener hangs up; any other answers 404. */
    private static void stream(HttpExchange exchange, JSONObject item) throws IOException, JSONException {
        if (item == null || !item.getString("stream").equals("live")) {
            send(exchange, 404, "text/plain", "station offline".getBytes(StandardCharsets.UTF_8));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, 0);
        byte[] frame = new byte[4096];
        int seed = item.getString("musicId").hashCode();
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                for (int i = 0; i < frame.length; i++) {
                    seed = seed * 1103515245 + 12345;
                    frame[i] = (byte) (seed >>> 16);
                }
                out.write(frame);
                out.flush();
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException hungUp) {
            // the listener stopped
        }
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** A 32 by 32 PNG filled with one colour. */
    private static byte[] icon(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
