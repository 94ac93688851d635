/*
 * Tests GlobalUserInfo's branding choice, its fallback to stored login data, and SDKLanguage's
 * mapping. brand() sets GAMECODE and RiverSDK.GameLanguage in the SDK config, reloads the session
 * and re-inits the info. It returns "channel/icon". In the cases below, only "vi" with slvn or
 * gymc switches to another channel; everything else keeps "37games".
 */
package com.lanrato.riversdk.global.model;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import com.lanrato.riversdk.core.model.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GlobalUserInfoTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final GlobalUserInfo info = GlobalUserInfo.getInstance();

    private String brand(String gameCode, String gameLanguage) {
        ConfigManager.getInstance().getSdkConfig().setProperty("GAMECODE", gameCode);
        ConfigManager.getInstance().getSdkConfig().setProperty("RiverSDK.GameLanguage", gameLanguage);
        UserSession.getInstance().load(ctx);
        info.init(ctx);
        return info.getChannelName() + "/" + info.getChannelInfo().getIconConfig().getIconName();
    }

    @Test public void brandingByGameCodeAndLanguage() {
        // slvn in English keeps the 37games channel but uses its own icon.
        assertEquals("37games/g1_sdk_icon_vnsl", brand("slvn", "en"));
        assertEquals("funtap/g1_sdk_icon_funtap", brand("slvn", "vi"));
        assertEquals("37games/g1_sdk_icon", brand("gymc", "en"));
        assertEquals("100d/g1_sdk_icon_100d", brand("gymc", "vi"));
        assertEquals("37games/g1_sdk_icon", brand("other", "vi"));
    }

    @Test public void emptyFieldsLoadFromStoredLoginAndResetReloads() {
        SharedPreferences prefs = ctx.getSharedPreferences(PreferenceKeys.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(PreferenceKeys.ACCOUNT_ID_KEY, "a1")
                .putString(UserPreferenceKeys.DISPLAY_NAME_KEY, "Ann").commit();
        // After reset, getters fall back to the stored preferences, and an absent email reads as
        // "".
        info.init(ctx);
        info.reset();
        assertEquals("a1", info.getAccountId());
        assertEquals("Ann", info.getDisplayName());
        assertEquals("", info.getEmail());
        // A value set in memory wins over a newer stored one until the next reset reloads it.
        info.setAccountId("a2");
        prefs.edit().putString(PreferenceKeys.ACCOUNT_ID_KEY, "a3").commit();
        assertEquals("a2", info.getAccountId());
        info.reset();
        assertEquals("a3", info.getAccountId());
    }

    @Test public void sdkLanguageByCountry() {
        // Country "vn" alone selects Vietnamese whatever the language, and an unknown country
        // gives null.
        assertEquals(SDKLanguage.VIETNAMESE, SDKLanguage.fromLanguage("any", "vn"));
        assertEquals(SDKLanguage.HK, SDKLanguage.fromLanguage("zh-TW", "HK"));
        assertNull(SDKLanguage.fromLanguage("en", "XX"));
        assertEquals("en-US-US", SDKLanguage.ENGLISH.toString());
    }
}
