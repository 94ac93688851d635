/*
 * Normalises a purchase callback's status before the chain goes on. A missing msg is first filled
 * with a default for its code and stored in params. For any failure, the raw code and that message
 * are saved as "errorCode" and "errorMsg" before msg is rewritten. Codes that neither fixed branch
 * settles go to a platform UnitedStatusHandler, and only when it declines does this stage wrap the
 * message and set status 0. Success also sets the chain's resultCode to 10000.
 */
package com.lanrato.riversdk.core.purchase.stage;

import android.app.Activity;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.chain.CallbackChain;
import com.lanrato.riversdk.core.callback.chain.CallbackHandler;
import com.lanrato.riversdk.core.callback.chain.data.CallbackData;
import com.lanrato.riversdk.core.purchase.stage.united.GoogleUnitedHandler;
import com.lanrato.riversdk.core.purchase.stage.united.OneStoreUnitedHandler;
import com.lanrato.riversdk.core.purchase.stage.united.UnitedStatusHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Reduces the status to 1 for success, -1 for the codes -1 and 20070, and 0 for other failures. A
 * platform handler may set the status itself.
 */
public class UnitedStatusCodeStage extends CallbackHandler {
    private static final String TAG = "UnitedStatusCodeStage";
    private UnitedStatusHandler handler;

    public UnitedStatusCodeStage(Activity activity, CallbackHandler nextCallbackHandler) {
        super(activity, nextCallbackHandler);

    }

    @Override
    protected int process(CallbackChain chain) {
        CallbackData in = chain.getData();
        int code = in.getStatusCode();
        Map<String, String> params = in.getParams();
        // The new map is stored on the data at once, so the handler and later stages never see null params.
        if (null == params) {
            params = new HashMap<>(8);
            in.setParams(params);
        }
        String originalMsg = resolveMessage(code, params);
        LogHelper.w(TAG, "onProcess originalCode:" + code + " originalMsg:" + originalMsg);
        if (code == 1) {
            chain.resultCode = 10000;
            applyStatus(1, params, in);
        } else {
            params.put("errorCode", String.valueOf(code));
            params.put("errorMsg", originalMsg);
            // For example, code 20070 with no msg gets the generic purchase error text, which is
            // saved as errorMsg. msg then becomes "[20070][10000]" plus that text, with status -1.
            if (code == -1 || code == 20070) {
                wrapMessage(code, "[10000]" + originalMsg, params);
                applyStatus(-1, params, in);
            } else {
                // The handler reads the status and params straight from the data and may set the
                // status itself. When it returns false, this stage applies the default wrapping
                // and status 0.
                boolean isHandled = getStatusHandler(in.getPlatform()).handle(in);
                if (!isHandled) {
                    wrapMessage(code, "[10000]" + originalMsg, params);
                    applyStatus(0, params, in);
                }
            }
        }
        return super.process(chain);
    }

    private String resolveMessage(int code, Map<String, String> params) {
        String msg = params.get("msg");
        if (StringUtils.isEmpty(msg)) {
            if (code == -1) {
                msg = ResourceUtils.getString(activity, "r1_gp_user_canceled");
            } else if (code == 1) {
                msg = "SUCCESS";
            } else {
                msg = ResourceUtils.getString(activity, "r1_gp_purchase_error");
            }
            params.put("msg", msg);
        }
        return msg;
    }

    /**
     * The handler is built from the first platform seen and cached, so a later call with another
     * platform still gets the first handler.
     */
    public UnitedStatusHandler getStatusHandler(String platform) {
        if (null == handler) {
            handler = new HandlerFactory().getHandler(platform);
        }
        return handler;
    }

    /**
     * Callers pass a message already prefixed with "[10000]", so the stored msg carries two
     * bracketed numbers: the raw code, then 10000.
     */
    private void wrapMessage(int code, String originalMsg, Map<String, String> params) {
        params.put("msg", "[" + code + "]" + originalMsg);
    }

    private void applyStatus(int code, Map<String, String> params, CallbackData data) {
        data.setStatusCode(code);
        data.setParams(params);
    }

    private static class HandlerFactory {

        public UnitedStatusHandler getHandler(String platform) {
            if ("oneStore".equals(platform)) {
                return new OneStoreUnitedHandler();
            }
            return new GoogleUnitedHandler();
        }
    }
}
