package com.lanrato.riversdk.core.monitor;

/**
 * Reports the web operations added before init; the tracking of web operations starts with it.
 */
public class WebOperationTrackManager {
    private static final WebOperationTrackManager INSTANCE = new WebOperationTrackManager();

    public static WebOperationTrackManager getInstance() {
        return INSTANCE;
    }

    public void reportExistedOperations() {
        RiverDataMonitor.getInstance().trackEvent("web_operation", "report_existed", "{}");
    }
}
