/*
 * Serializes any object to JSON text with the shared Gson instance, returning an empty string for
 * null.
 */
package com.lanrato.riversdk.router.json;

import com.lanrato.riversdk.common.utils.GsonUtils;

public class Json {
    public static final String toJson(Object src) {
        if (src == null) {
            return "";
        }
        return GsonUtils.getGson().toJson(src);
    }
}
