/*
 * A product as queryProduct reports it. PurchaseView hands it to the listener and to
 * presenter.pay.
 */
package com.lanrato.riversdk.core.purchase.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

public class PurchaseProductDetails {
    private final String productId;
    private final PlatformInfo.Platform platform;

    public PurchaseProductDetails(String productId, PlatformInfo.Platform platform) {
        this.productId = productId;
        this.platform = platform;
    }

    public String getProductId() {
        return productId;
    }

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }
}
