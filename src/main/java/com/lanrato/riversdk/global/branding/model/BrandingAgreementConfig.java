/*
 * Five strings for the agreement screen, each set on its own and null until its setter is called.
 */
package com.lanrato.riversdk.global.branding.model;

/** Resource names of the agreement texts, and the game name shown with them. */
public class BrandingAgreementConfig {
    private String agreeText1;
    private String agreeText2;
    private String privacyText;
    private String serviceText;
    private String gameName;

    public void setAgreeText1(String agreeText1) {
        this.agreeText1 = agreeText1;
    }

    public void setAgreeText2(String agreeText2) {
        this.agreeText2 = agreeText2;
    }

    public void setPrivacyText(String privacyText) {
        this.privacyText = privacyText;
    }

    public void setServiceText(String serviceText) {
        this.serviceText = serviceText;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
