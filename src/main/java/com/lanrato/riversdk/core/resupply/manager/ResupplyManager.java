/*
 * Keeps each paid but undelivered purchase in its own private preferences file and delivers it
 * again later. save writes the order and the store data as one JSON value under the purchase
 * token, so a second save with the same token replaces the first. init walks every kept value and
 * posts the handler's order parameters to the handler's callback URL. On success it drops the key
 * and, for consumable products, consumes the purchase through the handler's PurchaseHelper. A
 * failed post leaves the key in place, so that purchase is posted again on the next init.
 */
package com.lanrato.riversdk.core.resupply.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.common.utils.HttpUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.helper.PurchaseHelper;
import com.lanrato.riversdk.core.purchase.model.ConsumeResult;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrder;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.core.resupply.handler.ResupplyHandler;

import org.json.JSONObject;

import java.util.Map;

/**
 * Keeps purchases that were paid but not delivered, and delivers them again at init.
 */
public class ResupplyManager {
    public static final String PREFS_NAME = "riversdk_resupply";
    private static final String TAG = "ResupplyManager";
    private static final ResupplyManager INSTANCE = new ResupplyManager();

    public static ResupplyManager getInstance() {
        return INSTANCE;
    }

    public void save(Context context, PurchaseOrder order, StorePurchaseData data) {
        String json = GsonUtils.getGson().toJson(new Entry(order, data));
        // The purchase token is the key, which is how remove and init find the same entry; apply
        // writes to disk in the background.
        prefs(context).edit().putString(data.getPurchaseToken(), json).apply();
    }

    /** A kept purchase that is delivered is kept no more. */
    public void remove(Context context, StorePurchaseData data) {
        prefs(context).edit().remove(data.getPurchaseToken()).apply();
    }

    public void init(Context context, final ResupplyHandler handler) {
        final SharedPreferences prefs = prefs(context);
        for (Map.Entry<String, ?> kept : prefs.getAll().entrySet()) {
            final String key = kept.getKey();
            // getAll returns values untyped, so each is turned back into a string before Gson
            // reads it; every value is the JSON that save wrote.
            final Entry entry = GsonUtils.getGson().fromJson(String.valueOf(kept.getValue()), Entry.class);
            String url = handler.getCallbackUrl(entry.data.getPlatform());
            HttpUtils.post(url, handler.getOrderParams(entry.order, entry.data), new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(int code, JSONObject data) {
                    // The key goes before the consume starts, so a failed consume is only logged
                    // and a later init does not post this purchase again.
                    prefs.edit().remove(key).apply();
                    // consumed as the purchase flow's consume stage does, so no later query finds it owned
                    PurchaseHelper helper = handler.getPurchaseHelper();
                    // Non-consumable products are left untouched after delivery.
                    if (helper.isConsumable(entry.data.getProductId())) {
                        helper.consume(entry.data, new PurchaseCallback<ConsumeResult>() {
                            @Override
                            public void onSuccess(ConsumeResult result) {
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                LogHelper.w(TAG, "resupplied purchase not consumed: " + msg);
                            }

                            @Override
                            public void onError(int code, String msg, Map<String, String> params) {
                                onFailure(code, msg);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Nothing is removed on failure or error, so the entry waits for the next
                    // init.
                    LogHelper.w(TAG, "resupply failed: " + code + " " + msg);
                }

                @Override
                public void onError(int code, String msg) {
                    onFailure(code, msg);
                }
            });
        }
    }

    private SharedPreferences prefs(Context context) {
        // The application context gives the same file whichever context the caller passes in.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gson writes and reads this by its field names order and data, so renaming them stops earlier
     * saved values from being read back.
     */
    private static class Entry {
        PurchaseOrder order;
        StorePurchaseData data;

        Entry(PurchaseOrder order, StorePurchaseData data) {
            this.order = order;
            this.data = data;
        }
    }
}
