package com.lanrato.riversdk.global.config;

/**
 * Server addresses of the global edition, built from the configured domains. The system property
 * "riversdk.server" (a base URL ending with '/') points all of them at one server instead, e.g. a local one.
 */
public class GlobalConfig {
    private static final String SDK_VERSION = "1.0.0";
    private static final String SERVER_PROPERTY = "riversdk.server";

    public static String topLevelDomain = "com";
    public static String secondLevelDomain = "37games";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getBaseUrl() {
        return url("sdkapi");
    }

    public static String getPayBaseUrl() {
        return url("pay");
    }

    public static String getWebOpBaseUrl() {
        return url("webop");
    }

    public static String getCacheBaseUrl() {
        return url("static");
    }

    public static String getAwardHost() {
        return url("award");
    }

    private static String url(String host) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            return server;
        }
        return "https://" + host + "." + secondLevelDomain + "." + topLevelDomain + "/";
    }
}
