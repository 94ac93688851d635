/*
 * Rewrites a Google Play purchase error message into localised text for the error dialog. When
 * ErrorDialogConfig.parseCodes splits msg into a type, a numeric code and a detail, the code picks
 * a string resource name from ERROR_KEYS. msg then becomes "[type][code]" plus that text. One
 * code/detail combination instead switches the dialog to a lack-of-permission style with an action
 * button. Messages that cannot be parsed are copied to the dialog unchanged.
 */
package com.lanrato.riversdk.core.purchase.stage.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.view.PurchaseErrorTipDialog;
import com.lanrato.riversdk.core.util.ErrorDialogConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;
import java.util.Map;

/**
 * Description: 统一错误信息处理
 */
public class GooglePlayMessageProcessor implements MessageProcessor {
    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    /**
     * Maps a parsed code to a string resource name; process leaves the message unchanged for any
     * code missing from this table.
     */
    public static SparseArray<String> ERROR_KEYS = new SparseArray<>(16);

    static {
        ERROR_KEYS.put(-3, "r1_gp_service_disconnect");
        ERROR_KEYS.put(-2, "r1_gp_purchase_error");
        ERROR_KEYS.put(-1, "r1_gp_service_disconnect");
        ERROR_KEYS.put(1, "r1_gp_user_canceled");
        ERROR_KEYS.put(2, "r1_gp_service_disconnect");
        ERROR_KEYS.put(3, "r1_gp_service_unavailable");
        ERROR_KEYS.put(4, "r1_gp_item_unavailable");
        ERROR_KEYS.put(5, "r1_gp_purchase_error");
        ERROR_KEYS.put(6, "r1_gp_purchase_error");
        ERROR_KEYS.put(7, "r1_gp_item_already_owned");
        ERROR_KEYS.put(8, "r1_gp_item_not_owned");
    }

    private Context appContext;

    public GooglePlayMessageProcessor(Context appContext) {
        // Keeps only the application context, whatever context is passed in.
        this.appContext = appContext.getApplicationContext();

    }

    @Override
    public void process(PurchaseErrorTipDialog.DialogParams data, int originalCode, Map<String, String> params) {
        String msg = params.get("msg");
        List<String> codes = ErrorDialogConfig.parseCodes(msg);
        if (codes == null) {
            data.message = msg;
        } else {
            String msgType = codes.get(0);
            String msgCode = codes.get(1);
            String detailMsg = codes.get(2);

            // -127 marks a code that failed to parse. A message whose code is literally -127 is
            // treated the same way and left untouched.
            int code = -127;
            try {
                code = Integer.parseInt(msgCode);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (code == -127) {
                //unresolved message.
            } else {
                String toastMessage;
                // Code 6 is checked for the "data is null" detail before the table lookup, because
                // the table would otherwise map code 6 to the generic purchase error text.
                if (code == 6 && detailMsg != null && detailMsg.contains("data is null")) {
                    StringBuilder msgBuilder = new StringBuilder();
                    msgBuilder.append("[").append(msgType).append("]");
                    msgBuilder.append("[").append(code).append("]");
                    msgBuilder.append(ResourceUtils.getString(appContext, "r1_gp_store_lack_of_perm"));
                    params.put("msg", msgBuilder.toString());
                    data.type = PurchaseErrorTipDialog.Type.GOOGLE_LACK_PERM;
                    data.actionText = ResourceUtils.getString(appContext, "r1_goto_activate");
                } else {
                    String errorKey = ERROR_KEYS.get(code);
                    if (!StringUtils.isEmpty(errorKey)) {
                        toastMessage = ResourceUtils.getString(appContext, errorKey);
                        // If the resource text is empty, the parsed detail is used instead. For
                        // example, code 7 with an empty resource gives "[type][7]" plus the
                        // detail.
                        if (TextUtils.isEmpty(toastMessage)) {
                            toastMessage = detailMsg;
                        }
                        StringBuilder builder = new StringBuilder();
                        builder.append("[").append(msgType).append("]");
                        builder.append("[").append(code).append("]");
                        builder.append(toastMessage);
                        params.put("msg", builder.toString());
                    }
                }
            }
        }
    }
}
