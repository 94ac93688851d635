package com.lanrato.riversdk.core.monitor.interceptor;

public interface TrackNetworkInterceptor {
    /**
     * @return true when the request to this url is not to be tracked
     */
    boolean intercept(String url);
}
