package com.lanrato.riversdk.global.branding.model;

/** Resource names of the brand icons. */
public class BrandingIconConfig {
    private String iconName;
    private String defaultLogo;
    private String floatViewLogo;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getDefaultLogo() {
        return defaultLogo;
    }

    public void setDefaultLogo(String defaultLogo) {
        this.defaultLogo = defaultLogo;
    }

    public String getFloatViewLogo() {
        return floatViewLogo;
    }

    public void setFloatViewLogo(String floatViewLogo) {
        this.floatViewLogo = floatViewLogo;
    }
}
