/*
 * Null-safe emptiness checks for any CharSequence, plus String.valueOf, which turns null into the
 * text "null".
 */
package com.lanrato.riversdk.common.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static String valueOf(Object o) {
        return String.valueOf(o);
    }
}
