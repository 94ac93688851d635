package com.lanrato.riversdk.core.firebase.token;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lanrato.riversdk.common.utils.StringUtils;

/**
 * Asks Firebase for this install's push token; the answer comes on the main thread.
 */
public class FirebaseTokenFetcher {
    private static final FirebaseTokenFetcher INSTANCE = new FirebaseTokenFetcher();

    public static FirebaseTokenFetcher getInstance() {
        return INSTANCE;
    }

    public void fetchToken(Context context, final FirebaseTokenCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            FirebaseMessaging.getInstance().getToken(new FirebaseMessaging.TokenListener() {
                @Override
                public void onComplete(final String token, final Exception error) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (error == null && StringUtils.isNotEmpty(token)) {
                                callback.onSuccess(token);
                            } else {
                                callback.onFailed(-1, error == null ? "empty token" : error.toString());
                            }
                        }
                    });
                }
            });
        } catch (final IllegalStateException e) {
            // FirebaseApp not initialized.
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(-1, e.getMessage());
                }
            });
        }
    }

    public interface FirebaseTokenCallback<T> {
        void onSuccess(T token);

        void onFailed(int errorCode, String errorMessage);
    }
}
