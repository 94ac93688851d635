/*
 * Names the private preferences file and the key strings under which login values are stored. The
 * string values are what is written on disk, so changing one strands any value already saved under
 * the old string.
 */
package com.lanrato.riversdk.core.model;

/**
 * Keys of the stored login values, all kept in the SharedPreferences named PREFS_NAME.
 */
public class PreferenceKeys {
    /**
     * UserSession opens this file through the application context with MODE_PRIVATE.
     */
    public final static String PREFS_NAME = "riversdk_prefs";

    /**
     * UserSession.load reads ACCOUNT_ID, ACCESS_TOKEN and LANGUAGE. UserSession.logout removes
     * ACCOUNT_ID, ACCESS_TOKEN and SESSION_KEY.
     */
    public final static String ACCOUNT_ID_KEY = "PREF_ACCOUNT_ID";
    public final static String ACCESS_TOKEN_KEY = "PREF_ACCESS_TOKEN";
    public final static String REFRESH_TOKEN_KEY = "PREF_REFRESH_TOKEN";
    public final static String USER_NAME_KEY = "PREF_USER_NAME";
    public final static String AVATAR_URL_KEY = "PREF_AVATAR_URL";
    public final static String BIND_PLATFORM_KEY = "PREF_BIND_PLATFORM";
    public final static String BIND_ACCOUNT_KEY = "PREF_BIND_ACCOUNT";
    public final static String LOGIN_TYPE_KEY = "PREF_LOGIN_TYPE";
    public final static String THIRD_PARTY_ID_KEY = "PREF_THIRD_PARTY_ID";
    public final static String EMAIL_KEY = "PREF_EMAIL";
    public final static String PHONE_NUMBER_KEY = "PREF_PHONE_NUMBER";
    public final static String BIRTHDAY_KEY = "PREF_BIRTHDAY";
    public final static String REGION_CODE_KEY = "PREF_REGION_CODE";
    public final static String AGE_GROUP_KEY = "PREF_AGE_GROUP";
    public final static String SESSION_KEY_KEY = "PREF_SESSION_KEY";
    public final static String ROLE_ID_KEY = "PREF_ROLE_ID";
    public final static String LANGUAGE_KEY = "PREF_LANGUAGE";
}
