/*
 * Immutable request for one product on one store platform, tied to the game's own order id.
 */
package com.lanrato.riversdk.core.purchase.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

import java.io.Serializable;

/**
 * What the game asks to buy; carried in the PurchaseView's Bundle under PurchaseView.KEY_PURCHASE_INFO.
 */
public class PurchaseInfo implements Serializable {
    private final String productId;
    private final PlatformInfo.Platform platform;
    private final String gameOrderId;

    public PurchaseInfo(String productId, PlatformInfo.Platform platform, String gameOrderId) {
        this.productId = productId;
        // A null platform defaults to GOOGLEPLAY, so getPlatform never returns null.
        this.platform = platform == null ? PlatformInfo.Platform.GOOGLEPLAY : platform;
        this.gameOrderId = gameOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public PlatformInfo.Platform getPlatform() {
        return platform;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }
}
