/*
 * Defines the string keys for user preferences, extending the base PreferenceKeys. Each value is
 * "PREF_" followed by the constant name minus its "_KEY" suffix. Changing a value means data saved
 * under the old key is no longer found.
 */
package com.lanrato.riversdk.global.model;

import com.lanrato.riversdk.core.model.PreferenceKeys;

public class UserPreferenceKeys extends PreferenceKeys {
    public final static String DISPLAY_NAME_KEY = "PREF_DISPLAY_NAME";

    public final static String FLOAT_VIEW_URL_KEY = "PREF_FLOAT_VIEW_URL";
    /** 悬浮球结构信息 */
    public final static String FLOAT_VIEW_FUN_INFO_KEY = "PREF_FLOAT_VIEW_FUN_INFO";
    public final static String FLOATVIEW_NEVER_SHOW_KEY = "PREF_FLOATVIEW_NEVER_SHOW";
    public final static String SHOW_PRIVACY_RULE_KEY = "PREF_SHOW_PRIVACY_RULE";

    /**
     * Each bound platform gets the same triple of keys: a bind flag, a name and an account. The
     * same pattern repeats for GP, FB, TW, LINE and NAVER.
     */
    public final static String IS_BIND_GP_KEY = "PREF_IS_BIND_GP";
    public final static String GP_NAME_KEY = "PREF_GP_NAME";
    public final static String GP_ACCOUNT_KEY = "PREF_GP_ACCOUNT";
    public final static String IS_BIND_FB_KEY = "PREF_IS_BIND_FB";
    public final static String FB_NAME_KEY = "PREF_FB_NAME";
    public final static String FB_ACCOUNT_KEY = "PREF_FB_ACCOUNT";
    public final static String IS_BIND_TW_KEY = "PREF_IS_BIND_TW";
    public final static String TW_NAME_KEY = "PREF_TW_NAME";
    public final static String TW_ACCOUNT_KEY = "PREF_TW_ACCOUNT";
    public final static String IS_BIND_LINE_KEY = "PREF_IS_BIND_LINE";
    public final static String LINE_NAME_KEY = "PREF_LINE_NAME";
    public final static String LINE_ACCOUNT_KEY = "PREF_LINE_ACCOUNT";

    /**
     * The NAVER keys follow the same three-key pattern as the platforms above.
     */
    public final static String IS_BIND_NAVER_KEY = "PREF_IS_BIND_NAVER";
    public final static String NAVER_NAME_KEY = "PREF_NAVER_NAME";
    public final static String NAVER_ACCOUNT_KEY = "PREF_NAVER_ACCOUNT";

    public final static String FIRST_MIGRATE_CODE_LOGIN_KEY = "PREF_FIRST_MIGRATE_CODE_LOGIN";

    /**
     * 服务协议状态
     */
    public final static String AGREEMENT_STATE_KEY = "PREF_AGREEMENT_STATE";
    public static final String USER_MODE_KEY = "PREF_USER_MODE";

}
