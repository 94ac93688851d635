package com.lanrato.riversdk.core.purchase.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

/**
 * The server's order for one purchase (kept as JSON for resupply).
 */
public class PurchaseOrder {
    private final String orderId;
    private final String productId;
    private final PlatformInfo.Platform platform;
    private final PurchaseInfo purchaseInfo;

    public PurchaseOrder(String orderId, String productId, PlatformInfo.Platform platform, PurchaseInfo purchaseInfo) {
        this.orderId = orderId;
        this.productId = productId;
        this.platform = platform;
        this.purchaseInfo = purchaseInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }
}
