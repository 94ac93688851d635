package com.lanrato.riversdk.core.net.chunks;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Init-only: keeps the context it is started with; nothing else calls it.
 */
public class NetChunkManager {
    private static Context context;

    public static void start(Context context) {
        NetChunkManager.context = context.getApplicationContext();
        LogHelper.d("NetChunkManager", "start");
    }
}
