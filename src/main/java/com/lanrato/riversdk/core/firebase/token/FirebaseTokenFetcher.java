package com.lanrato.riversdk.core.firebase.token;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lanrato.riversdk.common.utils.StringUtils;

public class FirebaseTokenFetcher {
    private static final FirebaseTokenFetcher INSTANCE = new FirebaseTokenFetcher();

    public static FirebaseTokenFetcher getInstance() {
        return INSTANCE;
    }

    public void fetchToken(Context context, FirebaseTokenCallback<String> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            FirebaseMessaging.getInstance().getToken((token, error) -> main.post(() -> {
                if (error == null && StringUtils.isNotEmpty(token)) {
                    callback.onSuccess(token);
                } else {
                    callback.onFailed(-1, error == null ? "empty token" : error.toString());
                }
            }));
        } catch (IllegalStateException e) {
            // FirebaseApp not initialized.
            main.post(() -> callback.onFailed(-1, e.getMessage()));
        }
    }

    public interface FirebaseTokenCallback<T> {
        void onSuccess(T token);

        void onFailed(int errorCode, String errorMessage);
    }
}
