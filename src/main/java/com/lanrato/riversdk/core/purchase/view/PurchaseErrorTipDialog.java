/*
 * Shows an AlertDialog for a purchase result described by a DialogParams: the message with
 * optional tips, an OK button, and for GOOGLE_LACK_PERM a neutral button that opens the Play
 * Store. Nothing is shown when error dialogs are configured hidden or when the activity is not
 * valid.
 */
package com.lanrato.riversdk.core.purchase.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.purchase.stage.message.GooglePlayMessageProcessor;
import com.lanrato.riversdk.core.util.ErrorDialogConfig;

/**
 * The tip shown for a purchase result: its message, the tips below it, and for a Play Store lacking
 * permission an action opening the Play Store app.
 */
public class PurchaseErrorTipDialog {
    private static final String TAG = "PurchaseErrorTipDialog";

    public enum Type {
        GENGERAL, GOOGLE_LACK_PERM
    }

    public static class DialogParams {
        /**
         * Theme resource id, passed straight to AlertDialog.Builder.
         */
        public int style;
        public Type type = Type.GENGERAL;
        public String message;
        public String tips;
        public String actionText;
    }

    public static void showDialog(final Activity activity, DialogParams params) {
        if (ErrorDialogConfig.isHideErrorDialog() || !ActivityUtils.isValid(activity)) {
            return;
        }
        // Tips follow the message after a blank line: message "A" and tips "B" give "A\n\nB".
        String text = StringUtils.isEmpty(params.tips) ? params.message : params.message + "\n\n" + params.tips;
        // style 0: the default dialog theme
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, params.style);
        // With a null listener, the OK button only dismisses the dialog.
        builder.setMessage(text).setPositiveButton(android.R.string.ok, null);
        if (params.type == Type.GOOGLE_LACK_PERM) {
            builder.setNeutralButton(params.actionText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openPlayStore(activity);
                }
            });
        }
        builder.show();
    }

    private static void openPlayStore(Activity activity) {
        String pkg = GooglePlayMessageProcessor.GOOGLE_PLAY_PACKAGE;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)).setPackage(pkg);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.e(TAG, "no Play Store app: " + e);
        }
    }
}
