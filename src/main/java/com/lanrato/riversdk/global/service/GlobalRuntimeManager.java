package com.lanrato.riversdk.global.service;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Init-only: keeps the context it is started with; nothing else calls it.
 */
public class GlobalRuntimeManager {
    private static final GlobalRuntimeManager INSTANCE = new GlobalRuntimeManager();
    private Context context;

    public static GlobalRuntimeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        LogHelper.d("GlobalRuntimeManager", "init");
    }
}
