/*
 * Sends global-build purchases to either a Google Play or a ONE store flow, picked by the platform
 * on the product details or store data. Each flow passes the store utility's ResultCallback
 * results on to the caller's PurchaseCallback. One lazily created instance is shared through
 * getInstance, and getResupplyHandler returns that same instance. The constructor puts the global
 * purchase helper into the inherited purchaseHelper field. getPurchaseParams and getOrderParams
 * build request maps for the same two platforms. getCallbackUrl builds the pay-server callback
 * address.
 */
package com.lanrato.riversdk.global.purchase.presenter;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseResult;
import com.lanrato.riversdk.core.purchase.presenter.BasePurchasePresenter;
import com.lanrato.riversdk.core.resupply.handler.ResupplyHandler;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.data.annotation.RiverLogger;
import com.lanrato.riversdk.global.config.GlobalConfig;
import com.lanrato.riversdk.global.purchase.helper.GlobalPurchaseHelper;
import com.lanrato.riversdk.global.purchase.utils.PurchaseUtils;
import com.lanrato.riversdk.global.webview.helper.WebViewLauncher;

import java.util.HashMap;
import java.util.Map;

@RiverLogger
public class GlobalPurchasePresenter extends BasePurchasePresenter {
    public static final String TAG = "GlobalPurchasePresenterImpl";

    /**
     * Volatile makes the double-checked locking in getInstance work: a thread that reads a
     * non-null value also sees the fully constructed presenter.
     */
    private static volatile GlobalPurchasePresenter instance;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating a presenter.
     */
    public static GlobalPurchasePresenter getInstance() {
        if (instance == null) {
            synchronized (GlobalPurchasePresenter.class) {
                if (instance == null) {
                    instance = new GlobalPurchasePresenter();
                }
            }
        }

        return instance;
    }

    /**
     * What ResupplyManager delivers kept purchases through: this presenter's order params and callback URL.
     */
    public static ResupplyHandler getResupplyHandler() {
        return getInstance();
    }

    /**
     * Private so that getInstance is the only way to get a presenter. The helper has to be set
     * here because the inherited flows use purchaseHelper.
     */
    private GlobalPurchasePresenter() {
        this.purchaseHelper = GlobalPurchaseHelper.getInstance();
    }

    @Override
    public void contactCS(Activity activity) {
        // Opens the FAQ page in the SDK web view. The null argument supplies no extra parameters
        // to the page builder.
        WebViewLauncher.launch(activity, WebViewLauncher.build(activity, WebViewUtil.WebType.FAQ, null));
    }

    @Override
    public void pay(final Activity activity, final PurchaseInfo info, final PurchaseProductDetails productDetails,
                                   final PurchaseCallback<PurchaseOrder> userCallback) {
        // Only Google Play and ONE store are handled. For any other platform the method returns
        // without calling userCallback.
        if (productDetails.getPlatform() == PlatformInfo.Platform.GOOGLEPLAY) {
            payByGooglePlay(activity, info, productDetails, userCallback);
        } else if (productDetails.getPlatform() == PlatformInfo.Platform.ONESTORE) {
            payByOneStore(activity, info, productDetails, userCallback);
        }
    }

    private void payByGooglePlay(final Activity activity, final PurchaseInfo info, final PurchaseProductDetails productDetails,
                                 final PurchaseCallback<PurchaseOrder> userCallback) {
        PurchaseUtils.purchaseByGooglePlay(activity, info, productDetails, new ResultCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // The string the store returns on success is combined with the original info and
                // product details by the inherited buildPurchaseOrder to form the order the caller
                // receives.
                userCallback.onSuccess(buildPurchaseOrder(data, info, productDetails));
            }

            @Override
            public void onFailure(int code, String error) {
                userCallback.onFailure(code, error);
            }

            @Override
            public void onError(int exceptionCode, String errorMsg) {
                // The store callback gives only a code and a message, so an empty map is passed as
                // the extra data.
                userCallback.onError(exceptionCode, errorMsg, new HashMap<String, String>());
            }
        });
    }

    private void payByOneStore(final Activity activity, final PurchaseInfo info, final PurchaseProductDetails productDetails,
                               final PurchaseCallback<PurchaseOrder> userCallback) {
        PurchaseUtils.purchaseByOneStore(activity, info, productDetails, new ResultCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                userCallback.onSuccess(buildPurchaseOrder(data, info, productDetails));
            }

            @Override
            public void onFailure(int code, String error) {
                userCallback.onFailure(code, error);
            }

            @Override
            public void onError(int exceptionCode, String errorMsg) {
                userCallback.onError(exceptionCode, errorMsg, new HashMap<String, String>());
            }
        });
    }

    @Override
    public void payStore(Activity activity, final PurchaseInfo info, final StorePurchaseData storeInfo,
                             final PurchaseCallback<StorePurchaseResult> userCallback) {
        // Same platform split as pay. Other platforms return without calling userCallback.
        if (storeInfo.getPlatform() == PlatformInfo.Platform.GOOGLEPLAY) {
            payStoreByGooglePlay(activity, info, storeInfo, userCallback);
        } else if (storeInfo.getPlatform() == PlatformInfo.Platform.ONESTORE) {
            payStoreByOneStore(activity, info, storeInfo, userCallback);
        }
    }

    private void payStoreByGooglePlay(final Activity activity, final PurchaseInfo info, StorePurchaseData storeInfo,
                                      final PurchaseCallback<StorePurchaseResult> userCallback) {
        PurchaseUtils.storePurchaseByGooglePlay(activity, info, storeInfo, new ResultCallback<StorePurchaseData>() {
            @Override
            public void onSuccess(int code, StorePurchaseData data) {
                // The result handed to the caller holds only the product id taken from the
                // returned store data.
                StorePurchaseResult order = new StorePurchaseResult();
                order.setProductId(data.getProductId());
                userCallback.onSuccess(order);
            }

            @Override
            public void onFailure(int code, String error) {
                userCallback.onFailure(code, error);
            }

            @Override
            public void onError(int exceptionCode, String errorMsg) {
                userCallback.onError(exceptionCode, errorMsg, new HashMap<String, String>());
            }
        });
    }

    private void payStoreByOneStore(Activity activity, final PurchaseInfo info, StorePurchaseData storeInfo,
                                    final PurchaseCallback<StorePurchaseResult> userCallback) {
        // Unlike the Google Play path, the ONE store store-purchase call is given only the store
        // data, not the PurchaseInfo.
        PurchaseUtils.storePurchaseByOneStore(activity, storeInfo, new ResultCallback<StorePurchaseData>() {
            @Override
            public void onSuccess(int code, StorePurchaseData data) {
                StorePurchaseResult order = new StorePurchaseResult();
                order.setProductId(data.getProductId());
                userCallback.onSuccess(order);
            }

            @Override
            public void onFailure(int code, String error) {
                userCallback.onFailure(code, error);
            }

            @Override
            public void onError(int exceptionCode, String errorMsg) {
                userCallback.onError(exceptionCode, errorMsg, new HashMap<String, String>());
            }
        });
    }

    @Override
    public Map<String, String> getPurchaseParams(Context context, PurchaseInfo info, StorePurchaseData storeInfo) {
        if (storeInfo.getPlatform() == PlatformInfo.Platform.GOOGLEPLAY) {
            return PurchaseUtils.buildGooglePlayParams(info, storeInfo);
        } else if (storeInfo.getPlatform() == PlatformInfo.Platform.ONESTORE) {
            return PurchaseUtils.buildOneStoreParams(storeInfo);
        }

        // An empty RequestEntity, which works as a Map<String, String>, is returned for any other
        // platform, so callers never get null here.
        return new RequestEntity();
    }

    @Override
    public String getCallbackUrl(PlatformInfo.Platform platform) {
        // ONE store gets the pay base URL plus "one_store/callback_v5". Every other value, null
        // included, fails this equality test and gets the "google_play/callback" path.
        if (platform == PlatformInfo.Platform.ONESTORE) {
            return GlobalConfig.getPayBaseUrl() + "one_store/callback_v5";
        } else {
            return GlobalConfig.getPayBaseUrl() + "google_play/callback";
        }
    }

    @Override
    public Map<String, String> getOrderParams(PurchaseOrder order, StorePurchaseData storeInfo) {
        Map<String, String> req;
        if (storeInfo.getPlatform() == PlatformInfo.Platform.GOOGLEPLAY) {
            // The purchase info is rebuilt from the order with the inherited getPurchaseInfo,
            // because this method receives an order instead of a PurchaseInfo.
            req = PurchaseUtils.buildGooglePlayParams(getPurchaseInfo(order), storeInfo);
            // The "url" entry that the param builder puts in is removed, so the order params carry
            // no url key. The ONE store branch does the same.
            req.remove("url");
        } else if (storeInfo.getPlatform() == PlatformInfo.Platform.ONESTORE) {
            req = PurchaseUtils.buildOneStoreParams(storeInfo);
            req.remove("url");
        } else {
            req = new RequestEntity();
        }
        return req;
    }
}
