/*
 * Posts push-related reports to the SDK API: a notification click identified by its message id,
 * and a Firebase token upload. Both send a single key/value pair to GlobalConfig's base URL plus a
 * path. Both answer the whole JSON response as a string. The Context arguments are not used.
 */
package com.lanrato.riversdk.global.service;

import android.content.Context;

import com.lanrato.riversdk.common.utils.HttpUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.global.config.GlobalConfig;

import org.json.JSONObject;

public class GlobalApiClient {
    public static void reportPushClick(Context context, String fcmid, ResultCallback<String> callback) {
        post("push/click", "fcmid", fcmid, callback);
    }

    public static void uploadFirebaseToken(Context context, String token, ResultCallback<String> callback) {
        post("push/token", "token", token, callback);
    }

    private static void post(String path, String key, String value, ResultCallback<String> callback) {
        RequestEntity params = new RequestEntity();
        params.put(key, value);
        // The path is appended directly, so the base URL must end in a separator.
        HttpUtils.post(GlobalConfig.getBaseUrl() + path, params, new HttpUtils.Mapped<String>(callback) {
            @Override
            protected String map(JSONObject json) {
                return json.toString();
            }
        });
    }
}
