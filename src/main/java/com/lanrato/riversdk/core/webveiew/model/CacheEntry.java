/*
 * One resource of the server's list, carrying only its URL.
 */
package com.lanrato.riversdk.core.webveiew.model;

public class CacheEntry {
    private String url;

    public String getUrl() {
        return url;
    }
}
