/*
 * Names the kinds of SDK web pages.
 */
package com.lanrato.riversdk.core.webveiew.utils;

public class WebViewUtil {
    public enum WebType {
        FAQ, NOTIFICATION_FUNCTION
    }
}
