package com.lanrato.riversdk.core.purchase.stage.united;

import com.lanrato.riversdk.core.callback.chain.data.CallbackData;

import java.util.Map;

/**
 * A platform's rule for the failure codes UnitedStatusCodeStage does not map itself.
 */
public abstract class UnitedStatusHandler {

    /**
     * Returns true when it has set the status and params itself.
     */
    public abstract boolean handle(CallbackData data);

    protected void wrapMessage(int code, String msg, Map<String, String> params) {
        params.put("msg", "[" + code + "]" + msg);
    }
}
