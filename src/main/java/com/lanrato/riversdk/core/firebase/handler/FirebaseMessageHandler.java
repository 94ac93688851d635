/*
 * Base for an edition's push-notification handling. handleIntent recognises an intent opened from
 * an FCM notification, reports the click and hands the extras to the subclass. onInitDone syncs
 * the token and, when the app's notifications are off, asks the subclass to show its permission
 * dialog. TokenStorage reads and writes the saved token under one key in the SDK's shared
 * preferences.
 */
package com.lanrato.riversdk.core.firebase.handler;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.model.PreferenceKeys;

public abstract class FirebaseMessageHandler {
    /** Extra that FCM puts in the intent of an activity opened from a notification. */
    public static final String MESSAGE_ID_KEY = "google.message_id";

    protected TokenStorage tokenStorage = new TokenStorage();

    protected abstract void handleNotificationClick(Activity activity, Bundle extras);

    protected abstract void reportNotificationClick(Context context, String fcmid);

    public abstract void showNoticePermissionDialog(Activity activity);

    public abstract void syncFirebaseToken(Activity activity);

    public void handleIntent(Activity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        // Plain launches without extras or without a message id are ignored.
        if (extras == null) return;
        String fcmid = extras.getString(MESSAGE_ID_KEY);
        if (StringUtils.isEmpty(fcmid)) return;
        // One click is handled once, even if the same intent comes back (activity recreated).
        intent.removeExtra(MESSAGE_ID_KEY);
        // Reported with the application context, before the subclass acts on the click.
        reportNotificationClick(activity.getApplicationContext(), fcmid);
        handleNotificationClick(activity, extras);
    }

    public void onInitDone(Activity activity) {
        // The token sync starts on every init, whether notifications are enabled or not.
        syncFirebaseToken(activity);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checks the app-wide notification switch, not individual channels.
        if (!nm.areNotificationsEnabled()) {
            showNoticePermissionDialog(activity);
        }
    }

    /** The token last uploaded with success, kept in the SDK's preferences. */
    public static class TokenStorage {
        private static final String TOKEN_KEY = "PREF_FIREBASE_TOKEN";

        public String getSavedToken(Context context) {
            // Empty until a token has been saved.
            return prefs(context).getString(TOKEN_KEY, "");
        }

        public void saveToken(Context context, String token) {
            // apply writes to disk in the background, but the new value can be read from the
            // preferences straight away.
            prefs(context).edit().putString(TOKEN_KEY, token).apply();
        }

        private SharedPreferences prefs(Context context) {
            return context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
        }
    }
}
