/*
 * Privacy and service page URLs for branding, set one at a time.
 */
package com.lanrato.riversdk.global.branding.model;

public class BrandingWebConfig {
    private String privacyUrl;
    private String serviceUrl;

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
