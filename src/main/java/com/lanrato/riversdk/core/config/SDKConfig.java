/*
 * Adds typed reads on top of Properties. A missing key yields an empty string or the default
 * supplied.
 */
package com.lanrato.riversdk.core.config;

import java.util.Properties;

/**
 * The SDK's key-value settings, read from the SDKConfig.properties asset.
 */
public class SDKConfig extends Properties {
    public String getStringData(String key) {
        return getStringData(key, "");
    }

    public String getStringData(String key, String def) {
        return getProperty(key, def);
    }

    public boolean getBoolData(String key) {
        return getBoolData(key, false);
    }

    public boolean getBoolData(String key, boolean def) {
        String value = getProperty(key);
        // Trimmed and compared case-insensitively, so " TRUE " is true. Any other text present
        // gives false, not the default.
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }
}
