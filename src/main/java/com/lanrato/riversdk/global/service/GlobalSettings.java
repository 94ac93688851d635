package com.lanrato.riversdk.global.service;

import android.content.Context;

import com.lanrato.riversdk.core.model.ConfigManager;

public class GlobalSettings {
    private static Context context;

    /** The channel id of the loaded SDK config ("" when none). */
    public static String getChannelId() {
        return ConfigManager.getInstance().getSdkConfig().getStringData("RiverSDK.ChannelId");
    }

    public static void init(Context context) {
        GlobalSettings.context = context.getApplicationContext();
    }
}
