/*
 * Turns a ONE store failure message into text for the player. The response code inside the message
 * picks a string resource name from ERROR_KEYS, and that resource's text replaces the trailing
 * detail while both bracketed parts stay. A message that doesn't parse, whose code isn't numeric,
 * or whose code has no entry is left unchanged.
 */
package com.lanrato.riversdk.core.purchase.stage.message;

import android.content.Context;
import android.util.SparseArray;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.view.PurchaseErrorTipDialog;
import com.lanrato.riversdk.core.util.ErrorDialogConfig;

import java.util.List;
import java.util.Map;

/**
 * As GooglePlayMessageProcessor, for ONE store's response codes (its IAP SDK's ResponseCode values).
 */
public class OneStoreMessageProcessor implements MessageProcessor {
    /**
     * Several codes share one resource name and so show the same text.
     */
    public static SparseArray<String> ERROR_KEYS = new SparseArray<>(16);

    static {
        ERROR_KEYS.put(1, "r1_gp_user_canceled");
        ERROR_KEYS.put(2, "r1_gp_service_unavailable");
        ERROR_KEYS.put(3, "r1_gp_service_unavailable");
        ERROR_KEYS.put(4, "r1_gp_item_unavailable");
        ERROR_KEYS.put(5, "r1_gp_purchase_error");
        ERROR_KEYS.put(6, "r1_gp_purchase_error");
        ERROR_KEYS.put(7, "r1_gp_item_already_owned");
        ERROR_KEYS.put(8, "r1_gp_item_not_owned");
        ERROR_KEYS.put(9, "r1_gp_purchase_error");
        ERROR_KEYS.put(10, "r1_os_need_login");
        ERROR_KEYS.put(11, "r1_os_need_update");
        ERROR_KEYS.put(1006, "r1_os_need_update");
        ERROR_KEYS.put(1007, "r1_gp_service_disconnect");
    }

    private final Context appContext;

    public OneStoreMessageProcessor(Context appContext) {
        // Keeps only the application context, so the processor never holds an Activity.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public void process(PurchaseErrorTipDialog.DialogParams data, int originalCode, Map<String, String> params) {
        // As the rebuilt message shows, index 0 and index 1 are the two bracketed parts and index
        // 2 is the detail.
        List<String> codes = ErrorDialogConfig.parseCodes(params.get("msg"));
        if (codes == null) {
            return;
        }
        String key;
        try {
            key = ERROR_KEYS.get(Integer.parseInt(codes.get(1)));
        } catch (NumberFormatException e) {
            return;
        }
        if (StringUtils.isNotEmpty(key)) {
            String text = ResourceUtils.getString(appContext, key);
            // For "[t][7]detail" the key is r1_gp_item_already_owned, and the message becomes
            // "[t][7]" followed by that resource's text. It becomes "[t][7]detail" again when the
            // resource text is empty.
            params.put("msg", "[" + codes.get(0) + "][" + codes.get(1) + "]"
                    + (StringUtils.isEmpty(text) ? codes.get(2) : text));
        }
    }
}
