/*
 * Opens the system share chooser for a text, then asks the award server for a share reward and
 * reports the outcome once through the SDK callback as a code and a map with one entry. Subclasses
 * supply the award host, the signing key and which social types earn an award.
 */
package com.lanrato.riversdk.core.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.HttpUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.model.UserSession;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public abstract class ShareAction {
    private static final String TAG = "ShareAction";
    private final Activity activity;
    private final SocialType socialType;
    private final SDKCallback callback;

    public ShareAction(Activity activity, SocialType socialType, SDKCallback callback) {
        this.activity = activity;
        this.socialType = socialType;
        this.callback = callback;
    }

    protected abstract String getAwardHost();

    public abstract String getSecretKey();

    protected abstract boolean isSupportShareAward(SocialType type);

    public void share(String content) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content);
        try {
            // The chooser has a null title; when no app can take the send intent the callback gets
            // code 0 and no award request is made.
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            answer(0, "msg", e.toString());
            return;
        }
        // The award request goes out as soon as the chooser is shown; a type without award support
        // ends with code 1 and its name under "type".
        if (!isSupportShareAward(socialType)) {
            answer(1, "type", socialType.name());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", socialType.name());
        params.put("uid", UserSession.getInstance().getAccountId());
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is the MD5 of type, uid, time and key joined with no separator, e.g.
        // "LINE_TYPE" + "42" + "1700" + key; time is whole seconds, so 1700999 ms gives "1700".
        params.put("sign", md5(params.get("type") + params.get("uid") + params.get("time") + getSecretKey()));
        HttpUtils.post(getAwardHost() + "share/award", params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // A missing data object still gives code 1, with an empty award.
                answer(1, "award", data == null ? "" : data.optString("award"));
            }

            @Override
            public void onFailure(int code, String msg) {
                answer(0, "msg", msg);
            }

            @Override
            public void onError(int code, String msg) {
                answer(0, "msg", msg);
            }
        });
    }

    /**
     * Every path of share ends here exactly once, so the callback always gets a single key.
     */
    private void answer(int code, String key, String value) {
        LogHelper.d(TAG, "share " + socialType + " -> " + code + " " + key + "=" + value);
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        callback.onResult(code, params);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads back to 32 hex digits; signum 1
            // keeps the value positive.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
