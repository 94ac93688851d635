/*
 * Contract for supplying the SDK's branding: a branding model plus a brand name.
 */
package com.lanrato.riversdk.global.branding.provider;

import com.lanrato.riversdk.global.branding.model.BrandingModel;

public interface BrandingProvider {
    BrandingModel getBrandConfig();

    String getBrandName();
}
