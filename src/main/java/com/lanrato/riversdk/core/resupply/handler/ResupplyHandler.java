package com.lanrato.riversdk.core.resupply.handler;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.helper.PurchaseHelper;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.Map;

/**
 * How a kept purchase is delivered again: posted with getOrderParams to getCallbackUrl, then consumed.
 */
public interface ResupplyHandler {
    Map<String, String> getOrderParams(PurchaseOrder order, StorePurchaseData storeInfo);

    String getCallbackUrl(PlatformInfo.Platform platform);

    PurchaseHelper getPurchaseHelper();
}
