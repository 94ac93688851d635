package com.lanrato.riversdk.core.purchase.stage.united;

import android.util.Pair;

import com.lanrato.riversdk.core.callback.chain.data.CallbackData;
import com.lanrato.riversdk.core.util.ErrorDialogConfig;

import java.util.Map;

/**
 * ONE store: a "[responseCode]detail" message is handled; response code 1 (user canceled) from a
 * purchase stage (codes from 20000 up) is status -1, any other status 0.
 */
public class OneStoreUnitedHandler extends UnitedStatusHandler {
    private static final int USER_CANCELED = 1;

    @Override
    public boolean handle(CallbackData chain) {
        Map<String, String> params = chain.getParams();
        String msg = params.get("msg");
        Pair<String, String> result = ErrorDialogConfig.matchPattern(msg);
        if (result == null) {
            return false;
        }
        int code = chain.getStatusCode();
        wrapMessage(code, msg, params);
        chain.setStatusCode(code >= 20000 && String.valueOf(USER_CANCELED).equals(result.first) ? -1 : 0);
        chain.setParams(params);
        return true;
    }
}
