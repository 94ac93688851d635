package com.lanrato.riversdk.core.purchase.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

/**
 * A purchase the store holds (paid, maybe not yet consumed); orderId is the server order it was bought for.
 */
public class StorePurchaseData {
    private final PlatformInfo.Platform platform;
    private final String productId;
    private final String orderId;
    private final String purchaseToken;

    public StorePurchaseData(PlatformInfo.Platform platform, String productId, String orderId, String purchaseToken) {
        this.platform = platform;
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
