/*
 * Adapts the store billing library's listener-based calls to the SDK's PurchaseCallback for Google
 * Play and ONE store. Each method first maps the platform to a store name. It then calls the
 * matching StoreBilling operation with an Answer. On success the Answer turns the store's result
 * into SDK model objects; otherwise it reports the failure. One shared instance is exposed through
 * getInstance, and it keeps no state between calls. Whether a product is consumable is answered by
 * PurchaseUtils' config-driven list.
 */
package com.lanrato.riversdk.global.purchase.helper;

import android.app.Activity;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.helper.PurchaseHelper;
import com.lanrato.riversdk.core.purchase.model.ConsumeResult;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.global.purchase.utils.PurchaseUtils;

import java.util.ArrayList;
import java.util.List;

import billing.StoreBilling;

/**
 * Google Play / ONE store billing (behind the billing library). Failures answer "[responseCode]detail".
 */
public class GlobalPurchaseHelper implements PurchaseHelper {
    private static final GlobalPurchaseHelper INSTANCE = new GlobalPurchaseHelper();

    public static GlobalPurchaseHelper getInstance() {
        return INSTANCE;
    }

    /**
     * ONESTORE maps to "oneStore"; every other value, null included, falls through to
     * "googlePlay". PurchaseUtils.baseParams uses the same mapping for the server's "platform"
     * field.
     */
    private static String store(PlatformInfo.Platform platform) {
        return platform == PlatformInfo.Platform.ONESTORE ? "oneStore" : "googlePlay";
    }

    @Override
    public void init(Activity activity, PlatformInfo.Platform platform, PurchaseCallback<Void> callback) {
        // The connection result carries nothing, so success is reported as null.
        StoreBilling.connect(store(platform), new Answer<Void, Void>(callback) {
            @Override
            Void data(Void result) {
                return null;
            }
        });
    }

    @Override
    public void queryPurchases(final PlatformInfo.Platform platform, PurchaseCallback<List<StorePurchaseData>> callback) {
        // Each owned purchase becomes a StorePurchaseData tagged with the requested platform, not
        // one reported by the store. An empty owned list answers an empty list.
        StoreBilling.queryOwned(store(platform), new Answer<List<StoreBilling.Purchase>, List<StorePurchaseData>>(callback) {
            @Override
            List<StorePurchaseData> data(List<StoreBilling.Purchase> owned) {
                List<StorePurchaseData> list = new ArrayList<>();
                for (StoreBilling.Purchase p : owned) {
                    list.add(new StorePurchaseData(platform, p.productId, p.payload, p.token));
                }
                return list;
            }
        });
    }

    @Override
    public void queryProduct(final PlatformInfo.Platform platform, String productId,
                             PurchaseCallback<PurchaseProductDetails> callback) {
        // Only the id returned by the store goes into the details, together with the requested
        // platform.
        StoreBilling.queryProduct(store(platform), productId, new Answer<String, PurchaseProductDetails>(callback) {
            @Override
            PurchaseProductDetails data(String id) {
                return new PurchaseProductDetails(id, platform);
            }
        });
    }

    /**
     * The order supplies the store, the product id and the order id, and the callback receives the
     * resulting purchase.
     */
    @Override
    public void launchPurchase(Activity activity, final PurchaseOrder order, PurchaseCallback<StorePurchaseData> callback) {
        // the server's order id is the purchase's payload
        StoreBilling.launchPurchase(activity, store(order.getPlatform()), order.getProductId(), order.getOrderId(),
                new Answer<StoreBilling.Purchase, StorePurchaseData>(callback) {
                    @Override
                    StorePurchaseData data(StoreBilling.Purchase p) {
                        // The platform comes from the order. The payload that comes back is the
                        // order id passed in at launch.
                        return new StorePurchaseData(order.getPlatform(), p.productId, p.payload, p.token);
                    }
                });
    }

    @Override
    public void consume(StorePurchaseData purchase, PurchaseCallback<ConsumeResult> callback) {
        // Consumption is keyed only by the purchase token.
        StoreBilling.consume(store(purchase.getPlatform()), purchase.getPurchaseToken(),
                new Answer<String, ConsumeResult>(callback) {
                    @Override
                    ConsumeResult data(String token) {
                        // The token the store hands back is ignored; success answers an empty
                        // ConsumeResult.
                        return new ConsumeResult();
                    }
                });
    }

    @Override
    public boolean isConsumable(String productId) {
        // True for every product until loadConsumableProducts has stored a non-empty list.
        return PurchaseUtils.isConsumable(productId);
    }

    /** The store's answer to the callback: its result as data() makes it, or the failure. */
    private abstract static class Answer<R, T> implements StoreBilling.Listener<R> {
        /**
         * Held until the store answers; each Answer is created for exactly one call.
         */
        private final PurchaseCallback<T> callback;

        Answer(PurchaseCallback<T> callback) {
            this.callback = callback;
        }

        /**
         * Called only when the store reports OK, so implementations may assume a successful
         * result.
         */
        abstract T data(R result);

        @Override
        public void onResult(int code, String msg, R result) {
            if (code == StoreBilling.OK) {
                callback.onSuccess(data(result));
            } else {
                // Both the raw code and a message with the code in brackets are passed on; for
                // example, code 3 with message "x" gives "[3]x".
                callback.onFailure(code, "[" + code + "]" + msg);
            }
        }
    }
}
