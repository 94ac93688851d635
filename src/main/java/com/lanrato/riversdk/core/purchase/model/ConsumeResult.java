package com.lanrato.riversdk.core.purchase.model;

/**
 * The store's answer to consuming one purchase.
 */
public class ConsumeResult {
    private final String purchaseToken;

    public ConsumeResult(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
