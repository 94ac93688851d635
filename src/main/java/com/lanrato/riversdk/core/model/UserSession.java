/*
 * Keeps the player's account id, access token and language in a process-wide singleton backed by
 * the preferences file. init, or a lazy call from load or logout, opens the file. load copies
 * stored values into the fields, and logout erases the login both on disk and in memory.
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrato.riversdk.common.utils.DeviceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;

/**
 * The stored login of the player.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();
    private SharedPreferences prefs;
    private String accountId = "";
    private String accessToken = "";
    private String language = "";

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is used so the singleton never keeps an Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void load(Context context) {
        if (prefs == null) {
            init(context);
        }
        // Missing keys read as "", which isLoggedIn treats as logged out.
        accountId = prefs.getString(PreferenceKeys.ACCOUNT_ID_KEY, "");
        accessToken = prefs.getString(PreferenceKeys.ACCESS_TOKEN_KEY, "");
        language = prefs.getString(PreferenceKeys.LANGUAGE_KEY, "");
    }

    public boolean isLoggedIn() {
        return StringUtils.isNotEmpty(accountId) && StringUtils.isNotEmpty(accessToken);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getLanguage() {
        // An empty stored language falls back to the device's system language.
        return StringUtils.isEmpty(language) ? DeviceUtils.getSystemLanguage() : language;
    }

    public void logout(Context context) {
        if (prefs == null) {
            init(context);
        }
        // apply writes asynchronously, and the cached fields are cleared right after; the stored
        // and cached language are kept.
        prefs.edit().remove(PreferenceKeys.ACCOUNT_ID_KEY).remove(PreferenceKeys.ACCESS_TOKEN_KEY)
                .remove(PreferenceKeys.SESSION_KEY_KEY).apply();
        accountId = "";
        accessToken = "";
    }
}
