package com.lanrato.riversdk.global.floatview;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Init-only: keeps the context it is started with; nothing else calls it.
 */
public class FloatViewManager {
    private static final FloatViewManager INSTANCE = new FloatViewManager();
    private Context context;

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        LogHelper.d("FloatViewManager", "init");
    }
}
