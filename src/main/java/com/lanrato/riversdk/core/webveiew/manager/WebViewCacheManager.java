/*
 * Downloads a resource list in the background into a map that the web interceptor reads.
 */
package com.lanrato.riversdk.core.webveiew.manager;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.HttpUtils;
import com.lanrato.riversdk.core.webveiew.model.CacheEntry;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory cache of the preloaded pages and entries (their bytes as downloaded), keyed by absolute URL. */
public class WebViewCacheManager {
    private static final String TAG = "WebViewCacheManager";
    private static final WebViewCacheManager INSTANCE = new WebViewCacheManager();
    /**
     * Concurrent because the preload thread writes while WebView threads read.
     */
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    public static WebViewCacheManager getInstance() {
        return INSTANCE;
    }

    public void preload(Context context, CacheEntryData data) {
        // A copy, so adding the entry URLs does not touch the list the data object holds.
        final List<String> urls = new ArrayList<>(data.getHtmls());
        if (data.getLists() != null) {
            for (CacheEntry entry : data.getLists()) {
                urls.add(entry.getUrl());
            }
        }
        // One daemon thread fetches the URLs in order and never keeps the process alive; a failing
        // URL is logged and skipped.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        cache.put(url, HttpUtils.get(url));
                    } catch (Exception e) {
                        LogHelper.w(TAG, "preload failed: " + url + " " + e);
                    }
                }
            }
        }, "webview-preload");
        thread.setDaemon(true);
        thread.start();
    }

    public byte[] getCached(String url) {
        // Null until that URL has downloaded, or when its download failed.
        return cache.get(url);
    }
}
