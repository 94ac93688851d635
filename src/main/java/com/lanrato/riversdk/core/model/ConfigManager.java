/*
 * Holds the SDK's one shared settings object. load builds a config class by reflection from its
 * full name and fills it from a properties asset, and the getters read keys from whatever config
 * was last loaded successfully. Before any successful load, they read a default-constructed
 * SDKConfig.
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.config.SDKConfig;

import java.io.InputStream;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private SDKConfig sdkConfig = new SDKConfig();
    private String channelId = "";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the named config class and fills it from the asset of the same simple name.
     */
    public void load(Context context, String name) {
        // The asset name is the text after the last dot plus ".properties": "a.b.GameConfig" opens
        // "GameConfig.properties". A name with no dot uses the whole name, because lastIndexOf
        // returns -1 and -1 + 1 is 0.
        try (InputStream in = context.getAssets().open(name.substring(name.lastIndexOf('.') + 1) + ".properties")) {
            SDKConfig config = (SDKConfig) Class.forName(name).getDeclaredConstructor().newInstance();
            config.load(in);
            // Assigned only after construction and loading both succeed. Any failure (missing
            // asset, unknown class, a class that is not an SDKConfig) leaves the previous config
            // in place and is rethrown as IllegalStateException.
            sdkConfig = config;
        } catch (Exception e) {
            throw new IllegalStateException("SDK config " + name + " not loaded", e);
        }
        LogHelper.d("ConfigManager", "loaded " + sdkConfig.size() + " settings");
    }

    public SDKConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * Returns the very same object as getSdkConfig.
     */
    public SDKConfig getStorage() {
        return sdkConfig;
    }

    public String getGameLanguage() {
        return sdkConfig.getStringData("RiverSDK.GameLanguage");
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAdConfig() {
        return sdkConfig.getStringData("RiverSDK.AdConfig");
    }
}
