/*
 * Replaces the default icon, default logo and float-view logo with the "_100d" resource variants
 * and reports the brand name "100d" when the language check passes. Otherwise the default branding
 * and name are returned unchanged.
 */
package com.lanrato.riversdk.global.branding.provider;

import com.lanrato.riversdk.core.model.UserSession;
import com.lanrato.riversdk.global.branding.model.BrandingIconConfig;
import com.lanrato.riversdk.global.branding.model.BrandingModel;

public class VietnamBrandingProvider extends DefaultBrandingProvider {
    @Override
    public BrandingModel getBrandConfig() {
        BrandingModel brandingConfig = super.getBrandConfig();
        // Only the icon names change; the web URLs and agreement texts stay as the parent built
        // them.
        if (isVietnam()) {
            BrandingIconConfig iconConfig = brandingConfig.getIconConfig();
            iconConfig.setIconName("g1_sdk_icon_100d");
            iconConfig.setDefaultLogo("g1_sdk_default_logo_100d");
            iconConfig.setFloatViewLogo("g1_sdk_floatview_logo_100d");
        }
        return brandingConfig;
    }

    @Override
    public String getBrandName() {
        if (isVietnam()) {
            // Uses the same check as getBrandConfig(), so the name and the icons always match the
            // same region.
            return "100d";
        }
        return super.getBrandName();
    }


    private boolean isVietnam() {
        // Substring match: any game or session language string containing "vi" counts as
        // Vietnam.
        return getGameLanguage().contains("vi") || UserSession.getInstance().getLanguage().contains("vi");
    }


}
