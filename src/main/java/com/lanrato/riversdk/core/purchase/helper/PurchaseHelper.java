/*
 * Store operations that PurchaseView calls in order: init, queryPurchases, queryProduct,
 * launchPurchase, then consume only when isConsumable says so. Each answers through a
 * PurchaseCallback.
 */
package com.lanrato.riversdk.core.purchase.helper;

import android.app.Activity;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.ConsumeResult;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;

/**
 * The billing side of a purchase. A failure answers the store's response code and "[code]detail".
 */
public interface PurchaseHelper {
    void init(Activity activity, PlatformInfo.Platform platform, PurchaseCallback<Void> callback);

    /**
     * PurchaseView delivers the first owned entry whose product id matches instead of buying that
     * product again.
     */
    void queryPurchases(PlatformInfo.Platform platform, PurchaseCallback<List<StorePurchaseData>> callback);

    void queryProduct(PlatformInfo.Platform platform, String productId, PurchaseCallback<PurchaseProductDetails> callback);

    void launchPurchase(Activity activity, PurchaseOrder order, PurchaseCallback<StorePurchaseData> callback);

    void consume(StorePurchaseData purchase, PurchaseCallback<ConsumeResult> callback);

    /**
     * False lets PurchaseView skip consume and finish the purchase as a success.
     */
    boolean isConsumable(String productId);
}
