/*
 * Asks a server whether an SDK update is available and, when it says so, shows a blocking dialog
 * whose button opens the download address; failures and errors are only logged.
 */
package com.lanrato.riversdk.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.HttpUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.constant.CoreConstants;
import com.lanrato.riversdk.core.model.RequestEntity;

import org.json.JSONObject;

public class DialogUtils {
    private static final String TAG = "DialogUtils";

    /** Shows the dialog when url answers data.update 1; its button opens data.url. */
    public static void showUpdateDialog(final Context context, String url, final String title,
                                        final String message, final String button) {
        RequestEntity params = new RequestEntity();
        params.put("sdkVersion", CoreConstants.sdkVersion);
        HttpUtils.post(url, params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // optInt gives 0 for a missing or non-numeric value, so anything but 1 shows no
                // dialog.
                if (data == null || data.optInt("update") != 1) {
                    return;
                }
                // A dialog needs a live activity; a context that is not an Activity skips this
                // check.
                if (context instanceof Activity && !ActivityUtils.isValid((Activity) context)) {
                    return;
                }
                // A missing url gives an empty string here, which parses to an empty Uri rather
                // than null.
                final Uri download = Uri.parse(data.optString("url"));
                // Not cancelable, so the back key or a tap outside does not close it.
                new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, download);
                                // NEW_TASK is needed because the context may not be an Activity,
                                // and starting an activity from another context requires it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }).show();
            }

            @Override
            public void onFailure(int code, String msg) {
                LogHelper.w(TAG, "update check failed: " + code + " " + msg);
            }

            @Override
            public void onError(int code, String msg) {
                LogHelper.w(TAG, "update check error: " + msg);
            }
        });
    }
}
