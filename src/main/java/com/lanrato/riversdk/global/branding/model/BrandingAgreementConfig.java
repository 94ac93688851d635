package com.lanrato.riversdk.global.branding.model;

/** Resource names of the agreement texts, and the game name shown with them. */
public class BrandingAgreementConfig {
    private String agreeText1;
    private String agreeText2;
    private String privacyText;
    private String serviceText;
    private String gameName;

    public String getAgreeText1() {
        return agreeText1;
    }

    public void setAgreeText1(String agreeText1) {
        this.agreeText1 = agreeText1;
    }

    public String getAgreeText2() {
        return agreeText2;
    }

    public void setAgreeText2(String agreeText2) {
        this.agreeText2 = agreeText2;
    }

    public String getPrivacyText() {
        return privacyText;
    }

    public void setPrivacyText(String privacyText) {
        this.privacyText = privacyText;
    }

    public String getServiceText() {
        return serviceText;
    }

    public void setServiceText(String serviceText) {
        this.serviceText = serviceText;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
