/*
 * Decides the status of a Google Play failure whose msg matches a pattern known to
 * ErrorDialogConfig. On a match it wraps the message, sets status -1 or 0 and returns true. With
 * no match it changes nothing and returns false, leaving the caller to apply its own default.
 */
package com.lanrato.riversdk.core.purchase.stage.united;

import android.util.Pair;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.chain.data.CallbackData;
import com.lanrato.riversdk.core.util.ErrorDialogConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Map;

public class GoogleUnitedHandler extends UnitedStatusHandler {
    private static final String TAG = "GoogleUnitedHandler";

    @Override
    public boolean handle(CallbackData data) {
        boolean handled = false;
        int code = data.getStatusCode();
        Map<String, String> params = data.getParams();
        // Expects non-null params; UnitedStatusCodeStage creates the map before calling handle.
        String originalMsg = params.get("msg");
        LogHelper.e(TAG, "onProcess the originalMsg:" + originalMsg);
        Pair<String, String> result = ErrorDialogConfig.matchPattern(originalMsg);
        LogHelper.e(TAG, "onProcess the pattern match result:" + StringUtils.valueOf(result));
        if (null != result) {
            int type = -100;
            try {
                // An unparsable first group leaves type at -100, which still counts as handled and
                // ends in status 0.
                type = Integer.parseInt(result.first);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            handleResult(code, type, originalMsg, params, data);
            handled = true;
        }
        return handled;
    }

    /**
     * For example, code 20100 with type 1 gives status -1, while code 5 with type 1, or code 20100
     * with type 2, gives status 0.
     */
    private void handleResult(int code, int type, String originalMsg, Map<String, String> params, CallbackData data) {
        wrapMessage(code, originalMsg, params);
        // codes from 20000 up with a matched type of 1 are reported as a user cancel
        if (code >= 20000 && type == 1) {
            applyStatus(-1, params, data);
        } else {
            applyStatus(0, params, data);
        }
    }

    private void applyStatus(int code, Map<String, String> params, CallbackData data) {
        data.setStatusCode(code);
        data.setParams(params);
    }
}
