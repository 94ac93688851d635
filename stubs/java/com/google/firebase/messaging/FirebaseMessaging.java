// Stand-in for firebase-messaging's FirebaseMessaging.getToken() (not served here). The real one answers a
// Task<String>; this one a listener, called on a background thread with a per-install token: a UUID made once
// and kept in the app's SharedPreferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    public void getToken(final TokenListener listener) {
        new Thread(() -> {
            String token;
            synchronized (FirebaseMessaging.class) {
                SharedPreferences sp = context.getSharedPreferences("com.google.firebase.messaging",
                        Context.MODE_PRIVATE);
                token = sp.getString("token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    sp.edit().putString("token", token).commit();
                }
            }
            listener.onComplete(token, null);
        }, "fcm-token").start();
    }

    public interface TokenListener {
        void onComplete(String token, Exception error);
    }
}
