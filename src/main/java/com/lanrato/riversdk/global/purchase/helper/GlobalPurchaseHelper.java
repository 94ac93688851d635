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

    private static String store(PlatformInfo.Platform platform) {
        return platform == PlatformInfo.Platform.ONESTORE ? "oneStore" : "googlePlay";
    }

    @Override
    public void init(Activity activity, PlatformInfo.Platform platform, PurchaseCallback<Void> callback) {
        StoreBilling.connect(store(platform), (code, msg, r) -> answer(callback, code, msg, r));
    }

    @Override
    public void queryPurchases(PlatformInfo.Platform platform, PurchaseCallback<List<StorePurchaseData>> callback) {
        StoreBilling.queryOwned(store(platform), (code, msg, owned) -> {
            List<StorePurchaseData> list = new ArrayList<>();
            for (StoreBilling.Purchase p : owned) {
                list.add(new StorePurchaseData(platform, p.productId, p.payload, p.token));
            }
            answer(callback, code, msg, list);
        });
    }

    @Override
    public void queryProduct(PlatformInfo.Platform platform, String productId,
                             PurchaseCallback<PurchaseProductDetails> callback) {
        StoreBilling.queryProduct(store(platform), productId,
                (code, msg, id) -> answer(callback, code, msg, new PurchaseProductDetails(id, platform)));
    }

    @Override
    public void launchPurchase(Activity activity, PurchaseOrder order, PurchaseCallback<StorePurchaseData> callback) {
        // the server's order id is the purchase's payload
        StoreBilling.launchPurchase(activity, store(order.getPlatform()), order.getProductId(), order.getOrderId(),
                (code, msg, p) -> answer(callback, code, msg, p == null ? null
                        : new StorePurchaseData(order.getPlatform(), p.productId, p.payload, p.token)));
    }

    @Override
    public void consume(StorePurchaseData purchase, PurchaseCallback<ConsumeResult> callback) {
        StoreBilling.consume(store(purchase.getPlatform()), purchase.getPurchaseToken(),
                (code, msg, token) -> answer(callback, code, msg, new ConsumeResult()));
    }

    @Override
    public boolean isConsumable(String productId) {
        return PurchaseUtils.isConsumable(productId);
    }

    private static <T> void answer(PurchaseCallback<T> callback, int code, String msg, T data) {
        if (code == StoreBilling.OK) {
            callback.onSuccess(data);
        } else {
            callback.onFailure(code, "[" + code + "]" + msg);
        }
    }
}
