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
import java.util.function.Function;

/**
 * The SDK's requests to its server: form posts answered with {"code":..,"msg":..,"data":..}.
 */
public class HttpUtils {
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2);

    /**
     * Posts on a network thread; the answer reaches the callback on the main thread.
     */
    public static void post(final String url, final Map<String, String> params, final ResultCallback<JSONObject> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject(request(url, "POST", encode(params)));
                    final int code = json.optInt("code");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 1) {
                                callback.onSuccess(code, json);
                            } else {
                                callback.onFailure(code, json.optString("msg"));
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, e.toString());
                        }
                    });
                }
            }
        });
    }

    /**
     * As post, with the success answer mapped for the callback.
     */
    public static <T> void post(String url, Map<String, String> params, final ResultCallback<T> callback,
                                final Function<JSONObject, T> map) {
        post(url, params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                callback.onSuccess(code, map.apply(json));
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * A plain GET; call it off the main thread.
     */
    public static String get(String url) throws IOException {
        return request(url, "GET", null);
    }

    private static String request(String url, String method, String body) throws IOException {
        if (RiverDataMonitor.getInstance().shouldTrackNetwork(url)) {
            RiverDataMonitor.getInstance().trackEvent("network", method, "{\"url\":\"" + url + "\"}");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            return data.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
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
