/*
 * A server order id paired with the request it was created for. Product and platform are read
 * through that request.
 */
package com.lanrato.riversdk.core.purchase.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

/**
 * The server's order for one purchase (kept as JSON for resupply).
 */
public class PurchaseOrder {
    private final String orderId;
    private final PurchaseInfo purchaseInfo;

    public PurchaseOrder(String orderId, PurchaseInfo purchaseInfo) {
        this.orderId = orderId;
        this.purchaseInfo = purchaseInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        // Delegates to purchaseInfo, so the constructor must receive a non-null PurchaseInfo.
        return purchaseInfo.getProductId();
    }

    public PlatformInfo.Platform getPlatform() {
        return purchaseInfo.getPlatform();
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }
}
