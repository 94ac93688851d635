package com.lanrato.riversdk.core.ad;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Init-only: keeps the context it is started with; no ad plugin is shipped with the app.
 */
public class AdPluginManager {
    private static final AdPluginManager INSTANCE = new AdPluginManager();
    private Context context;

    public static AdPluginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        LogHelper.d("AdPluginManager", "init");
    }
}
