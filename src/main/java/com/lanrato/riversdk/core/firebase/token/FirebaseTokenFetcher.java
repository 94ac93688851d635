/*
 * Fetches the FCM registration token and delivers the outcome on the main thread: onSuccess with a
 * non-empty token, or onFailed with code -1. An uninitialised Firebase is reported the same way as
 * any other failure.
 */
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

    public void fetchToken(Context context, final FirebaseTokenCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Both the normal path and the caught exception go through this listener, so the callback
        // always runs on the main thread.
        FirebaseMessaging.TokenListener answer = new FirebaseMessaging.TokenListener() {
            @Override
            public void onComplete(final String token, final Exception error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty token with no error also fails, with the message "empty
                        // token".
                        if (error == null && StringUtils.isNotEmpty(token)) {
                            callback.onSuccess(token);
                        } else {
                            callback.onFailed(-1, error == null ? "empty token" : error.toString());
                        }
                    }
                });
            }
        };
        // Only IllegalStateException is caught. It is passed to the listener as the error, so it
        // reaches onFailed on the main thread.
        try {
            FirebaseMessaging.getInstance().getToken(answer);
        } catch (IllegalStateException e) {
            // FirebaseApp not initialized.
            answer.onComplete(null, e);
        }
    }

    public interface FirebaseTokenCallback<T> {
        void onSuccess(T token);

        void onFailed(int errorCode, String errorMessage);
    }
}
