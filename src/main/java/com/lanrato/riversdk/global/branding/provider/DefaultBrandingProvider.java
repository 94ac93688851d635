/*
 * Builds the baseline branding that applies when no regional override does. Each call packs icon
 * and logo resource names, the privacy and service page URLs, and agreement text resource names
 * into a new BrandingModel. Subclasses call getBrandConfig(), overwrite selected fields of the
 * result, and use getGameLanguage() to choose a region.
 */
package com.lanrato.riversdk.global.branding.provider;

import android.text.TextUtils;

import com.lanrato.riversdk.common.utils.DeviceUtils;
import com.lanrato.riversdk.core.model.ConfigManager;
import com.lanrato.riversdk.global.branding.model.BrandingAgreementConfig;
import com.lanrato.riversdk.global.branding.model.BrandingIconConfig;
import com.lanrato.riversdk.global.branding.model.BrandingModel;
import com.lanrato.riversdk.global.branding.model.BrandingWebConfig;
import com.lanrato.riversdk.global.webview.helper.WebViewUrlConfig;

public class DefaultBrandingProvider implements BrandingProvider {

    @Override
    public BrandingModel getBrandConfig() {
        // A new model and new sub-configs are created on every call, so a subclass can change the
        // returned object without affecting other results.
        BrandingModel brandingModel = new BrandingModel();
        BrandingIconConfig brandingIconConfig = new BrandingIconConfig();
        brandingIconConfig.setIconName("g1_sdk_icon");
        brandingIconConfig.setDefaultLogo("g1_sdk_default_logo");
        brandingIconConfig.setFloatViewLogo("g1_sdk_floatview_logo");
        brandingModel.setIconConfig(brandingIconConfig);

        BrandingWebConfig brandingWebConfig = new BrandingWebConfig();
        // Both URLs are read from WebViewUrlConfig on each call rather than held by this provider.
        brandingWebConfig.setPrivacyUrl(WebViewUrlConfig.getPrivacyUrl());
        brandingWebConfig.setServiceUrl(WebViewUrlConfig.getServiceUrl());
        brandingModel.setWebConfig(brandingWebConfig);

        BrandingAgreementConfig agreementConfig = new BrandingAgreementConfig();
        agreementConfig.setAgreeText1("g1_sdk_register_agree_text1");
        agreementConfig.setAgreeText2("g1_sdk_register_agree_text2");
        agreementConfig.setPrivacyText("g1_sdk_register_agree_privacy");
        agreementConfig.setServiceText("g1_sdk_register_agree_service");
        brandingModel.setAgreementConfig(agreementConfig);
        return brandingModel;
    }

    @Override
    public String getBrandName() {
        // Default brand name, which subclasses return whenever their region check fails.
        return "37games";
    }

    /**
     * Prefers the language set in ConfigManager and falls back to the device's system language
     * when that is null or empty.
     */
    protected String getGameLanguage() {
        String language = ConfigManager.getInstance().getGameLanguage();
        if (TextUtils.isEmpty(language)) {
            language = DeviceUtils.getSystemLanguage();
        }
        return language;
    }
}
