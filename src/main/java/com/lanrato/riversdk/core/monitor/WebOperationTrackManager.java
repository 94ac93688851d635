package com.lanrato.riversdk.core.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Web operations recorded before the monitor was ready, reported once init is done.
 */
public class WebOperationTrackManager {
    private static final WebOperationTrackManager INSTANCE = new WebOperationTrackManager();
    private final List<String> pending = new ArrayList<>();

    public static WebOperationTrackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reportExistedOperations() {
        for (String operation : pending) {
            RiverDataMonitor.getInstance().trackEvent("web_operation", operation, "{}");
        }
        pending.clear();
    }
}
