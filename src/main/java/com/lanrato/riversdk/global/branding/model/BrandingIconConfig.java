/*
 * Three icon resource names, each null until set; only iconName can be read back.
 */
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

    public void setDefaultLogo(String defaultLogo) {
        this.defaultLogo = defaultLogo;
    }

    public void setFloatViewLogo(String floatViewLogo) {
        this.floatViewLogo = floatViewLogo;
    }
}
