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
    @Override
    public boolean handle(CallbackData data) {
        Map<String, String> params = data.getParams();
        String msg = params.get("msg");
        Pair<String, String> result = ErrorDialogConfig.matchPattern(msg);
        if (result == null) {
            return false;
        }
        int code = data.getStatusCode();
        wrapMessage(code, msg, params);
        data.setStatusCode(code >= 20000 && "1".equals(result.first) ? -1 : 0);
        return true;
    }
}
