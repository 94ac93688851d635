/*
 * Sends HTTP requests with HttpURLConnection. post form-encodes a map, runs on a two-thread pool,
 * parses the reply as JSON and sends the result to a ResultCallback. get returns a raw body. Both
 * go through request, which reports the URL to RiverDataMonitor when the monitor asks, sets
 * 10-second timeouts and turns any status other than 200 into an IOException.
 */
package com.lanrato.riversdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's requests to its server: form posts answered with {"code":..,"msg":..,"data":..}.
 */
public class HttpUtils {
    /**
     * Shared by every post: at most two requests are in flight at once, and the rest wait in the
     * pool's queue.
     */
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2);

    /**
     * Posts on a network thread; the answer reaches the callback on the main thread.
     */
    public static void post(final String url, final Map<String, String> params, final ResultCallback<JSONObject> callback) {
        // Bound to the main looper before the task starts, so delivery works whichever thread
        // called post.
        final Handler main = new Handler(Looper.getMainLooper());
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is decoded as UTF-8. A reply that is not JSON throws and reaches
                    // onError, just like a network failure.
                    final JSONObject json = new JSONObject(new String(request(url, "POST", encode(params)), "UTF-8"));
                    // A missing code reads as 0. Only 1 counts as success.
                    final int code = json.optInt("code");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 1) {
                                callback.onSuccess(code, json);
                            } else {
                                // Passes the server's msg, or an empty string when the reply has
                                // none.
                                callback.onFailure(code, json.optString("msg"));
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every exception, from connecting through to parsing, arrives as code
                            // -1 with the exception's text.
                            callback.onError(-1, e.toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * A post's answer for a callback of another type: the success answer as map() makes it.
     */
    public abstract static class Mapped<T> implements ResultCallback<JSONObject> {
        /**
         * The wrapped callback; failures and errors reach it unchanged.
         */
        private final ResultCallback<T> callback;

        public Mapped(ResultCallback<T> callback) {
            this.callback = callback;
        }

        protected abstract T map(JSONObject json);

        @Override
        public void onSuccess(int code, JSONObject json) {
            // map runs on whichever thread delivers onSuccess, which is the main thread when used
            // with post.
            callback.onSuccess(code, map(json));
        }

        @Override
        public void onFailure(int code, String msg) {
            callback.onFailure(code, msg);
        }

        @Override
        public void onError(int code, String msg) {
            callback.onError(code, msg);
        }
    }

    /**
     * A plain GET, its body as it came; call it off the main thread.
     */
    public static byte[] get(String url) throws IOException {
        return request(url, "GET", null);
    }

    private static byte[] request(String url, String method, String body) throws IOException {
        // Tracked as a network event named after the method, with the URL in a small JSON payload.
        if (RiverDataMonitor.getInstance().shouldTrackNetwork(url)) {
            RiverDataMonitor.getInstance().trackEvent("network", method, "{\"url\":\"" + url + "\"}");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(method);
        // Only post sends a body. get passes null, so no output stream is opened.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status but 200 throws, including other 2xx codes; the message names the code and the
        // URL.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            return data.toByteArray();
        } finally {
            // Releases the connection whether reading succeeds or throws.
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        // Joins key=value pairs with &, in the map's iteration order, URL-encoding each side as
        // UTF-8. For example {a=1, b=x y} gives a=1&b=x+y, and an empty map gives an empty body. A
        // null value is sent as an empty one.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return form.toString();
    }
}
