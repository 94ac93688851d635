package com.lanrato.riversdk.core.purchase.model;

/**
 * The server's answer to a delivered purchase.
 */
public class StorePurchaseResult {
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
