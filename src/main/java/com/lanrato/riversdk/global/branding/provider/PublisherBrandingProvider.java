/*
 * Adjusts the default branding by region. getBrandConfig() starts from the default model. When the
 * game language or the session language contains "vi", it switches icons, logos and three
 * agreement texts to the "_funtap" resource variants. Otherwise it uses the "_vnsl" icon and
 * default-logo names and sets the agreement's game name from the app name. getBrandName() applies
 * the same check and returns "funtap" or the default name.
 */
package com.lanrato.riversdk.global.branding.provider;

import android.app.Activity;

import com.lanrato.riversdk.common.utils.LocaleUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.model.UserSession;
import com.lanrato.riversdk.global.branding.model.BrandingAgreementConfig;
import com.lanrato.riversdk.global.branding.model.BrandingIconConfig;
import com.lanrato.riversdk.global.branding.model.BrandingModel;

public class PublisherBrandingProvider extends DefaultBrandingProvider {
    @Override
    public BrandingModel getBrandConfig() {
        BrandingModel brandingModel = super.getBrandConfig();

        // isVietnam() runs separately here and in getBrandName(), so each call reads the current
        // languages again.
        if (isVietnam()) {
            BrandingIconConfig iconConfig = brandingModel.getIconConfig();
            iconConfig.setIconName("g1_sdk_icon_funtap");
            iconConfig.setDefaultLogo("g1_sdk_default_logo_funtap");
            iconConfig.setFloatViewLogo("g1_sdk_floatview_logo_funtap");

            BrandingAgreementConfig agreementConfig = brandingModel.getAgreementConfig();
            agreementConfig.setServiceText("g1_sdk_register_agree_service_funtap");
            agreementConfig.setPrivacyText("g1_sdk_register_agree_privacy_funtap");
            agreementConfig.setAgreeText2("g1_sdk_register_agree_text2_funtap");
        } else {
            BrandingIconConfig iconConfig = brandingModel.getIconConfig();
            iconConfig.setIconName("g1_sdk_icon_vnsl");
            iconConfig.setDefaultLogo("g1_sdk_default_logo_vnsl");
            iconConfig.setFloatViewLogo("g1_sdk_floatview_logo_funtap");

            // Only this branch sets a game name, and here the agreement texts keep the default
            // resource names.
            brandingModel.getAgreementConfig().setGameName(getFallbackName());
        }

        return brandingModel;
    }

    @Override
    public String getBrandName() {
        if (isVietnam()) {
            return "funtap";
        }

        return super.getBrandName();
    }

    private boolean isVietnam() {
        // Substring match, so a value such as "vi-VN" counts, and either source on its own is
        // enough.
        return getGameLanguage().contains("vi") || UserSession.getInstance().getLanguage().contains("vi");
    }

    private String getFallbackName() {
        // With no current activity, or an empty localized app name, the hard-coded name below is
        // returned.
        Activity currentActivity = RiverSDKApplicationProxy.getCurrentActivity();
        if (currentActivity != null) {
            String localeName = LocaleUtils.getAppName(currentActivity.getApplicationContext());
            if (StringUtils.isNotEmpty(localeName)) {
                return localeName;
            }
        }

        return "Soul Land \u0e15\u0e33\u0e19\u0e32\u0e19\u0e08\u0e2d\u0e21\u0e22\u0e38\u0e17\u0e18\u0e4c\u0e20\u0e39\u0e15\u0e16\u0e31\u0e07\u0e0b\u0e32\u0e19";
    }
}
