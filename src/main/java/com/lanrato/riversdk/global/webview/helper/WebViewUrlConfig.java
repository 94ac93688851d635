/*
 * Builds the privacy, terms-of-service and FAQ page addresses by appending a fixed path to
 * GlobalConfig's base URL with no separator added.
 */
package com.lanrato.riversdk.global.webview.helper;

import com.lanrato.riversdk.global.config.GlobalConfig;

public class WebViewUrlConfig {
    public static String getPrivacyUrl() {
        return GlobalConfig.getBaseUrl() + "privacy";
    }

    public static String getServiceUrl() {
        return GlobalConfig.getBaseUrl() + "service";
    }

    public static String getFaqUrl() {
        return GlobalConfig.getBaseUrl() + "faq";
    }
}
