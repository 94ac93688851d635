/*
 * Opens SDK web pages either inside SdkWebActivity or in an external browser. urlOf takes the
 * bundle's "url" entry and falls back to the FAQ address only for WebType.FAQ. build wraps that
 * URL in an intent for SdkWebActivity. launch starts an intent only for an activity that
 * ActivityUtils reports as valid. openBrowser sends an ACTION_VIEW intent and logs, rather than
 * throws, when no app can handle it.
 */
package com.lanrato.riversdk.global.webview.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;

public class WebViewLauncher {
    private static final String TAG = "WebViewLauncher";

    public static Intent build(Activity activity, WebViewUtil.WebType type, Bundle bundle) {
        return new Intent(activity, SdkWebActivity.class).putExtra(SdkWebActivity.EXTRA_URL, urlOf(type, bundle));
    }

    public static void launch(Activity activity, Intent intent) {
        if (!ActivityUtils.isValid(activity)) return;
        activity.startActivity(intent);
    }

    public static void openWebView(Activity activity, WebViewUtil.WebType type, Bundle bundle) {
        // An empty URL is still launched here; SdkWebActivity then finishes itself.
        launch(activity, build(activity, type, bundle));
    }

    public static void openBrowser(Activity activity, WebViewUtil.WebType type, Bundle bundle) {
        String url = urlOf(type, bundle);
        // Skipped quietly when the activity is not valid or the URL is empty.
        if (!ActivityUtils.isValid(activity) || StringUtils.isEmpty(url)) return;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogHelper.w(TAG, "no browser for " + url);
        }
    }

    static String urlOf(WebViewUtil.WebType type, Bundle bundle) {
        String url = bundle == null ? null : bundle.getString("url");
        // For example, a null bundle with FAQ gives the base URL plus "faq", while any other type
        // with no "url" entry gives null.
        if (StringUtils.isEmpty(url) && type == WebViewUtil.WebType.FAQ) {
            url = WebViewUrlConfig.getFaqUrl();
        }
        return url;
    }
}
