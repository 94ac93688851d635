// Stand-in for the game's server (SDK API, pay, web operation, static pages and share award hosts):
// a small HTTP server on this machine that answers each path the SDK calls from what it is sent.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
    private HttpServer server;
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final Map<String, String> pages = new LinkedHashMap<>();
    private final Map<String, byte[]> entries = new LinkedHashMap<>();
    private final Set<String> orders = new HashSet<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private String latestVersion = "0";
    private String downloadUrl = "";
    private String secretKey = "";
    private int preload;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The server binds a free port on the loopback address, so this gives one plain-http base URL
     * for every host, unlike the separate https hosts that GlobalConfig builds from the configured
     * domains.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : list;
    }

    public void setLatestVersion(String version, String downloadUrl) {
        this.latestVersion = version;
        this.downloadUrl = downloadUrl;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    /** A page listed by webview_op/pull: a path on this server ("/a.html") or an absolute URL. */
    public synchronized void addPage(String path, String html) {
        pages.put(path, html);
    }

    /** A static resource listed by webview_op/pull with its absolute URL. */
    public synchronized void addEntry(String path, byte[] body) {
        entries.put(path, body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(1);
        synchronized (this) {
            String page = pages.containsKey(path) ? pages.get(path) : pages.get(url() + key);
            byte[] body = page != null ? page.getBytes(StandardCharsets.UTF_8) : entries.get(path);
            if ("GET".equals(exchange.getRequestMethod()) && body != null) {
                send(exchange, 200, body);
                return;
            }
        }
        Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        received.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(params);
        JSONObject data = new JSONObject();
        String error = null;
        switch (key) {
            case "startup_login_cv":
                data.put("update", compareVersions(params.get("sdkVersion"), latestVersion) < 0 ? 1 : 0);
                data.put("url", downloadUrl);
                break;
            case "webview_op/pull":
                data.put("preload", preload);
                synchronized (this) {
                    data.put("htmls", new JSONArray(pages.keySet()));
                    JSONArray lists = new JSONArray();
                    for (String entry : entries.keySet()) {
                        lists.put(new JSONObject().put("url", url() + entry.substring(1)));
                    }
                    data.put("lists", lists);
                }
                break;
            case "push/click":
                error = require(params, "fcmid");
                break;
            case "push/token":
                error = require(params, "token");
                break;
            case "google_play/order":
            case "one_store/order":
                error = require(params, "productId");
                String orderId = "order-" + nextOrder.getAndIncrement();
                synchronized (this) {
                    orders.add(orderId);
                }
                data.put("orderId", orderId);
                break;
            case "google_play/callback":
            case "one_store/callback_v5":
                synchronized (this) {
                    error = orders.contains(params.get("orderId")) ? null : "unknown order";
                }
                data.put("productId", params.get("productId"));
                break;
            case "share/award":
                String sign = md5(params.get("type") + params.get("uid") + params.get("time") + secretKey);
                error = sign.equals(params.get("sign")) ? null : "bad sign";
                data.put("award", params.get("type"));
                break;
            default:
                send(exchange, 404, "not found");
                return;
        }
        JSONObject answer = new JSONObject().put("code", error == null ? 1 : 0).put("msg", error == null ? "success" : error);
        send(exchange, 200, answer.put("data", data).toString());
    }

    private static String require(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? "missing " + name : null;
    }

    private static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
