/*
 * Returns the language code of the default Locale, for example en.
 */
package com.lanrato.riversdk.common.utils;

import java.util.Locale;

public class DeviceUtils {
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
