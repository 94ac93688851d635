/*
 * Result of delivering a store purchase; PurchaseView only uses its arrival to move on to consume.
 */
package com.lanrato.riversdk.core.purchase.model;

public class StorePurchaseResult {
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
