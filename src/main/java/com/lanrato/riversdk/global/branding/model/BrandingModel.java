/*
 * Groups the icon, web and agreement settings for branding; each part is null until set.
 */
package com.lanrato.riversdk.global.branding.model;

public class BrandingModel {
    private BrandingIconConfig iconConfig;
    private BrandingWebConfig webConfig;
    private BrandingAgreementConfig agreementConfig;

    public BrandingIconConfig getIconConfig() {
        return iconConfig;
    }

    public void setIconConfig(BrandingIconConfig iconConfig) {
        this.iconConfig = iconConfig;
    }

    public void setWebConfig(BrandingWebConfig webConfig) {
        this.webConfig = webConfig;
    }

    public BrandingAgreementConfig getAgreementConfig() {
        return agreementConfig;
    }

    public void setAgreementConfig(BrandingAgreementConfig agreementConfig) {
        this.agreementConfig = agreementConfig;
    }
}
