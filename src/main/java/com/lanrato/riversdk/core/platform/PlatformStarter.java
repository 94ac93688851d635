package com.lanrato.riversdk.core.platform;

import com.lanrato.riversdk.common.log.LogHelper;

/** Init-only: no platform module is shipped with the app, so starting only logs. */
public class PlatformStarter {
    public static void start() {
        LogHelper.d("PlatformStarter", "start");
    }
}
