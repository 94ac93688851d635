/*
 * Holds a status code and a parameter map, both replaceable, plus a platform name fixed at
 * construction. The map is stored as given, so changes made through getParams are seen by anyone
 * else holding it.
 */
package com.lanrato.riversdk.core.callback.chain.data;

import java.util.Map;

public class CallbackData {
    private int statusCode;
    private Map<String, String> params;
    private final String platform;

    public CallbackData(int statusCode, Map<String, String> params, String platform) {
        this.statusCode = statusCode;
        this.params = params;
        this.platform = platform;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getPlatform() {
        return platform;
    }
}
