/*
 * Sends the purchase-related server requests and keeps the configured set of consumable products.
 * An order posts uid, gameOrderId, platform and productId to the pay base URL under a
 * store-specific path, and answers the response's "data" object as a string. A delivery gets its
 * parameter map from GlobalPurchasePresenter, removes the "url" entry to use as the endpoint and
 * posts the rest. On success it answers the same StorePurchaseData it was given. The build*Params
 * methods assemble delivery parameters, including that "url" entry. Until loadConsumableProducts
 * runs, isConsumable treats every product as consumable.
 */
package com.lanrato.riversdk.global.purchase.utils;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.common.utils.HttpUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.model.ConfigManager;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.UserSession;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.global.config.GlobalConfig;
import com.lanrato.riversdk.global.purchase.presenter.GlobalPurchasePresenter;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The purchase's server calls: the order (pay) and the delivery (the platform's callback URL).
 */
public class PurchaseUtils {
    /** Comma-separated consumable product ids; unset: every product is consumable. */
    private static final String CONSUMABLE_KEY = "RiverSDK.ConsumableProducts";
    /**
     * Volatile, so a set loaded on one thread is seen by readers on another. Null means no
     * restriction.
     */
    private static volatile Set<String> consumables;

    public static void purchaseByGooglePlay(Activity activity, PurchaseInfo info, PurchaseProductDetails details,
                                            ResultCallback<String> callback) {
        // The Activity is not used; only the path differs from the ONE store order.
        order("google_play/order", info, details, callback);
    }

    public static void purchaseByOneStore(Activity activity, PurchaseInfo info, PurchaseProductDetails details,
                                          ResultCallback<String> callback) {
        order("one_store/order", info, details, callback);
    }

    /**
     * The body holds the base fields plus productId, posted to the pay base URL followed by the
     * path.
     */
    private static void order(String path, PurchaseInfo info, PurchaseProductDetails details, ResultCallback<String> cb) {
        RequestEntity req = baseParams(info);
        req.put("productId", details.getProductId());
        HttpUtils.post(GlobalConfig.getPayBaseUrl() + path, req, new HttpUtils.Mapped<String>(cb) {
            @Override
            protected String map(JSONObject json) {
                // String.valueOf turns a missing or non-object "data" into the text "null", never
                // a null reference.
                return String.valueOf(json.optJSONObject("data"));
            }
        });
    }

    public static void storePurchaseByGooglePlay(Activity activity, PurchaseInfo info, StorePurchaseData storeInfo,
                                                 ResultCallback<StorePurchaseData> callback) {
        deliver(GlobalPurchasePresenter.getInstance().getPurchaseParams(activity, info, storeInfo), storeInfo, callback);
    }

    public static void storePurchaseByOneStore(Activity activity, StorePurchaseData storeInfo,
                                               ResultCallback<StorePurchaseData> callback) {
        // Unlike the Google Play variant, no PurchaseInfo is handed to the presenter.
        deliver(GlobalPurchasePresenter.getInstance().getPurchaseParams(activity, null, storeInfo), storeInfo, callback);
    }

    private static void deliver(Map<String, String> params, final StorePurchaseData storeInfo,
                                ResultCallback<StorePurchaseData> cb) {
        // Removing "url" both yields the endpoint and keeps it out of the posted body. The map
        // therefore has to be mutable and should carry a "url" key.
        String url = params.remove("url");
        HttpUtils.post(url, params, new HttpUtils.Mapped<StorePurchaseData>(cb) {
            @Override
            protected StorePurchaseData map(JSONObject json) {
                // The response body is ignored; success answers the caller's own store data so it
                // can continue with that purchase.
                return storeInfo;
            }
        });
    }

    public static RequestEntity buildGooglePlayParams(PurchaseInfo info, StorePurchaseData storeInfo) {
        return putStoreParams(baseParams(info), storeInfo);
    }

    public static RequestEntity buildOneStoreParams(StorePurchaseData storeInfo) {
        // A fresh entity is used, so ONE store parameters carry no uid, gameOrderId or platform.
        return putStoreParams(new RequestEntity(), storeInfo);
    }

    private static RequestEntity putStoreParams(RequestEntity req, StorePurchaseData storeInfo) {
        req.put("orderId", storeInfo.getOrderId());
        req.put("productId", storeInfo.getProductId());
        req.put("purchaseToken", storeInfo.getPurchaseToken());
        // Stored under "url" so that deliver can take it out again as the request target.
        req.put("url", GlobalPurchasePresenter.getInstance().getCallbackUrl(storeInfo.getPlatform()));
        return req;
    }

    private static RequestEntity baseParams(PurchaseInfo info) {
        RequestEntity req = new RequestEntity();
        req.put("uid", UserSession.getInstance().getAccountId());
        req.put("gameOrderId", info.getGameOrderId());
        req.put("platform", info.getPlatform() == PlatformInfo.Platform.ONESTORE ? "oneStore" : "googlePlay");
        return req;
    }

    public static void loadConsumableProducts(Context context) {
        String ids = ConfigManager.getInstance().getSdkConfig().getStringData(CONSUMABLE_KEY, "");
        // Entries are split on commas with any surrounding whitespace. For example, " a , b,c "
        // trims to "a , b,c" and yields {a, b, c}. An unset or empty value clears the set, which
        // makes every product consumable again.
        consumables = StringUtils.isEmpty(ids) ? null : new HashSet<>(Arrays.asList(ids.trim().split("\\s*,\\s*")));
    }

    public static boolean isConsumable(String productId) {
        // Reads the volatile field once, so the null check and the lookup see the same set.
        Set<String> ids = consumables;
        return ids == null || ids.contains(productId);
    }
}
