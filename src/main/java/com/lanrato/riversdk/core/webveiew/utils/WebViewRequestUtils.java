/*
 * Posts the SDK version and app package name to a URL and keeps only the response's data object
 * for the callback, null when the response has none.
 */
package com.lanrato.riversdk.core.webveiew.utils;

import android.content.Context;

import com.lanrato.riversdk.common.utils.HttpUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.constant.CoreConstants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WebViewRequestUtils {
    public static void request(Context context, String url, final ResultCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sdkVersion", CoreConstants.sdkVersion);
        params.put("packageName", context.getPackageName());
        HttpUtils.post(url, params, new HttpUtils.Mapped<JSONObject>(callback) {
            @Override
            protected JSONObject map(JSONObject json) {
                return json.optJSONObject("data");
            }
        });
    }
}
