package com.lanrato.riversdk.core.webveiew.model;

/** One cacheable resource of the server's list. */
public class CacheEntry {
    private String url;

    public String getUrl() {
        return url;
    }
}
