package com.lanrato.riversdk.core.util;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Init-only: keeps the context it is started with; nothing else calls it.
 */
public class CoreUtilManager {
    private static final CoreUtilManager INSTANCE = new CoreUtilManager();
    private Context context;

    public static CoreUtilManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        LogHelper.d("CoreUtilManager", "init");
    }
}
