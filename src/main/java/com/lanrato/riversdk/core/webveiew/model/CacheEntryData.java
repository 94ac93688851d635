/*
 * Holds the server's resource list: HTML page URLs, other entries and a preload switch.
 */
package com.lanrato.riversdk.core.webveiew.model;

import java.util.ArrayList;
import java.util.List;

/** The server's resource list; preload 1 = on. */
public class CacheEntryData {
    private List<String> htmls;
    private List<CacheEntry> lists;
    private int preload;

    public List<String> getHtmls() {
        // A null list gives a new empty list each call, so anything added to it is not kept.
        return htmls == null ? new ArrayList<String>() : htmls;
    }

    public void setHtmls(List<String> htmls) {
        this.htmls = htmls;
    }

    public List<CacheEntry> getLists() {
        // May be null, unlike getHtmls.
        return lists;
    }

    public int getPreload() {
        return preload;
    }
}
