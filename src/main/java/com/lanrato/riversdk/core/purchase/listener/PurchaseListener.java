/*
 * Defines a purchase event listener whose callbacks are all empty methods, so a subclass overrides
 * only the events it cares about. The callbacks come in start/end pairs, and each end callback
 * carries an int result code plus that step's output, such as the order, the purchase data or the
 * consumed and delivered lists. EMPTY is a listener that ignores everything, and asFactory adapts
 * one existing listener to the ListenerFactory interface.
 */
package com.lanrato.riversdk.core.purchase.listener;

import com.lanrato.riversdk.core.purchase.model.ConsumeResult;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.List;
import java.util.Map;

public abstract class PurchaseListener {

    public static final PurchaseListener EMPTY = new PurchaseListener() {
    };

    /**
     * Every create() call on the returned factory yields the same captured instance rather than a
     * new listener, so any state it holds is shared by everyone using the factory.
     */
    static ListenerFactory asFactory(final PurchaseListener purchaseListener) {
        return new ListenerFactory() {
            @Override
            public PurchaseListener create() {
                return purchaseListener;
            }
        };
    }

    public void initStart(PurchaseInfo purchaseInfo) {
    }

    public void initEnd(int code, PurchaseInfo purchaseInfo) {

    }

    public void queryPurchaseStart(PurchaseInfo purchaseInfo) {

    }

    public void queryPurchaseEnd(int code, List<StorePurchaseData> purchasedList) {

    }

    public void queryProductStart(PurchaseInfo purchaseInfo) {

    }

    public void queryProductEnd(int code, PurchaseProductDetails purchaseProductDetails) {

    }

    public void getOrderIdStart(PurchaseInfo purchaseInfo, PurchaseProductDetails purchaseProductDetails) {

    }

    public void getOrderIdEnd(int code, PurchaseOrder purchaseOrder) {

    }

    public void inAppPurchaseStart(PurchaseOrder purchaseOrder) {

    }

    public void inAppPurchaseEnd(int code, StorePurchaseData purchase) {

    }

    public void consumeStart(List<StorePurchaseData> purchases) {

    }

    public void consumeEnd(int code, List<StorePurchaseData> consumedList, Map<StorePurchaseData, ConsumeResult> consumedMap) {

    }

    public void deliverStart(List<StorePurchaseData> purchases) {

    }

    public void deliverEnd(int code, List<StorePurchaseData> delivered, List<StorePurchaseData> undelivered) {

    }

    public interface ListenerFactory {

        PurchaseListener create();
    }
}
