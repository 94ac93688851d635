/*
 * Gathers tracking calls in one singleton that only logs them through LogHelper. View clicks and
 * UI shows become trackEvent calls, and whether a network request is tracked is decided by
 * registered interceptors. A UI-show name on the ignore list is never reported, and neither the
 * interceptor list nor the ignore list offers a way to remove entries.
 */
package com.lanrato.riversdk.core.monitor;

import android.view.View;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.monitor.interceptor.TrackNetworkInterceptor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the SDK's tracked events (logged).
 */
public class RiverDataMonitor {
    private static final String TAG = "RiverDataMonitor";
    private static final RiverDataMonitor INSTANCE = new RiverDataMonitor();
    /**
     * Copy-on-write, so shouldTrackNetwork can iterate while another thread adds an interceptor.
     */
    private final List<TrackNetworkInterceptor> networkInterceptors = new CopyOnWriteArrayList<>();
    private final Set<String> ignoreUIShowList = new HashSet<>();

    public static RiverDataMonitor getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String category, String action, String json) {
        LogHelper.i(TAG, "event " + category + "/" + action + " " + json);
    }

    public void trackViewClick(Object owner, View view) {
        // The action is the owner's class name, and a view id of 42 gives the JSON {"view":42}.
        trackEvent("click", owner.getClass().getName(), "{\"view\":" + view.getId() + "}");
    }

    public void addTrackNetworkInterceptor(TrackNetworkInterceptor interceptor) {
        networkInterceptors.add(interceptor);
    }

    /**
     * A request is tracked unless an interceptor claims its url.
     */
    public boolean shouldTrackNetwork(String url) {
        // The first interceptor returning true decides; with none registered, every url is
        // tracked.
        for (TrackNetworkInterceptor interceptor : networkInterceptors) {
            if (interceptor.intercept(url)) {
                return false;
            }
        }
        return true;
    }

    public void addIgnoreUIShowList(Set<String> names) {
        ignoreUIShowList.addAll(names);
    }

    public void trackUIShow(String name) {
        if (!ignoreUIShowList.contains(name)) {
            trackEvent("ui_show", name, "{}");
        }
    }
}
