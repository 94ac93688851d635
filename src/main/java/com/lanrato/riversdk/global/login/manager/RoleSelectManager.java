/*
 * Reads the stored login and profile values from the core preference file, one getter per key, all
 * through read. Every getter returns an empty string for a null context or an absent key, so a
 * caller cannot tell an unset value from a stored empty one.
 */
package com.lanrato.riversdk.global.login.manager;

import android.content.Context;

import com.lanrato.riversdk.core.model.PreferenceKeys;
import com.lanrato.riversdk.global.model.UserPreferenceKeys;

public class RoleSelectManager {
    private static final RoleSelectManager INSTANCE = new RoleSelectManager();

    public static RoleSelectManager getInstance() {
        return INSTANCE;
    }

    /**
     * The preferences are opened by name on each call; Android keeps a loaded preference file in
     * memory, so repeated lookups stay cheap.
     */
    private String read(Context context, String key) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public String getRoleId(Context context) { return read(context, PreferenceKeys.ROLE_ID_KEY); }

    public String fetchAccountId(Context context) { return read(context, PreferenceKeys.ACCOUNT_ID_KEY); }

    public String fetchAccessToken(Context context) { return read(context, PreferenceKeys.ACCESS_TOKEN_KEY); }

    public String fetchRefreshToken(Context context) { return read(context, PreferenceKeys.REFRESH_TOKEN_KEY); }

    public String fetchUserName(Context context) { return read(context, PreferenceKeys.USER_NAME_KEY); }

    /**
     * The only key taken from UserPreferenceKeys, yet it is read from the same file as the rest.
     */
    public String fetchDisplayName(Context context) { return read(context, UserPreferenceKeys.DISPLAY_NAME_KEY); }

    public String fetchAvatarUrl(Context context) { return read(context, PreferenceKeys.AVATAR_URL_KEY); }

    public String fetchBindPlatform(Context context) { return read(context, PreferenceKeys.BIND_PLATFORM_KEY); }

    public String fetchBindAccount(Context context) { return read(context, PreferenceKeys.BIND_ACCOUNT_KEY); }

    public String fetchLoginType(Context context) { return read(context, PreferenceKeys.LOGIN_TYPE_KEY); }

    public String fetchThirdPartyId(Context context) { return read(context, PreferenceKeys.THIRD_PARTY_ID_KEY); }

    public String fetchEmail(Context context) { return read(context, PreferenceKeys.EMAIL_KEY); }

    public String fetchPhoneNumber(Context context) { return read(context, PreferenceKeys.PHONE_NUMBER_KEY); }

    public String fetchBirthday(Context context) { return read(context, PreferenceKeys.BIRTHDAY_KEY); }

    public String fetchRegionCode(Context context) { return read(context, PreferenceKeys.REGION_CODE_KEY); }

    public String fetchAgeGroup(Context context) { return read(context, PreferenceKeys.AGE_GROUP_KEY); }

    public String fetchSessionKey(Context context) { return read(context, PreferenceKeys.SESSION_KEY_KEY); }
}
