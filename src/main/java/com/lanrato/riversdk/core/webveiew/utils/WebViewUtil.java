package com.lanrato.riversdk.core.webveiew.utils;

public class WebViewUtil {
    /** What a web page is opened for. */
    public enum WebType {
        FAQ, NOTIFICATION_FUNCTION
    }
}
