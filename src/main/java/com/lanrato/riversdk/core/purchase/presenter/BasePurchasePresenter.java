/*
 * Base for the server side of a purchase. Subclasses assign purchaseHelper, request a server order
 * in pay, deliver a store purchase in payStore and supply delivery params. buildPurchaseOrder
 * turns the order reply into a PurchaseOrder. PurchaseView calls pay after the product query, and
 * payStore after a store purchase or when it finds an owned purchase of the product.
 */
package com.lanrato.riversdk.core.purchase.presenter;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.helper.PurchaseHelper;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseResult;
import com.lanrato.riversdk.core.resupply.handler.ResupplyHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The server side of a purchase (order, delivery, customer service); the billing side is purchaseHelper.
 */
public abstract class BasePurchasePresenter implements ResupplyHandler {
    /**
     * Subclasses assign it, and PurchaseView reads it at the start of purchase, so it must be set
     * before then.
     */
    protected PurchaseHelper purchaseHelper;

    public PurchaseHelper getPurchaseHelper() {
        return purchaseHelper;
    }

    public abstract void contactCS(Activity activity);

    /**
     * Answers with the PurchaseOrder that the store purchase is then launched for.
     */
    public abstract void pay(Activity activity, PurchaseInfo info, PurchaseProductDetails productDetails,
                             PurchaseCallback<PurchaseOrder> userCallback);

    /**
     * A status of 1 at PurchaseView removes the purchase from resupply, and any other status saves
     * it with its order.
     */
    public abstract void payStore(Activity activity, PurchaseInfo info, StorePurchaseData storeInfo,
                                  PurchaseCallback<StorePurchaseResult> userCallback);

    public abstract Map<String, String> getPurchaseParams(Context context, PurchaseInfo info, StorePurchaseData storeInfo);

    public PurchaseInfo getPurchaseInfo(PurchaseOrder order) {
        return order.getPurchaseInfo();
    }

    /**
     * data: the server order's "data" JSON, holding "orderId".
     */
    public PurchaseOrder buildPurchaseOrder(String data, PurchaseInfo info, PurchaseProductDetails details) {
        String orderId = "";
        try {
            // optString gives "" when the key is absent: {"orderId":"A1"} yields order id A1,
            // while {} yields "".
            orderId = new JSONObject(data).optString("orderId");
        } catch (JSONException e) {
            // no order id: delivery then fails
        }
        return new PurchaseOrder(orderId, info);
    }
}
