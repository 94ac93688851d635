package com.lanrato.riversdk.global.login.anniversary;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Init-only: keeps the context it is started with; nothing else calls it.
 */
public class AnniversaryViewManager {
    private static final AnniversaryViewManager INSTANCE = new AnniversaryViewManager();
    private Context context;

    public static AnniversaryViewManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        LogHelper.d("AnniversaryViewManager", "init");
    }
}
