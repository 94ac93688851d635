/*
 * Reads the app_name string resource, or an empty string if it is absent.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

public class LocaleUtils {
    public static String getAppName(Context context) {
        return ResourceUtils.getString(context, "app_name");
    }
}
