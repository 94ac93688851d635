/*
 * Alert dialog with two buttons, built from a Builder's title, message, button text and colour.
 * The positive button calls onConfirm and the other calls onCancel. show does nothing once the
 * activity is finishing or destroyed. After showing, it paints the confirm button in the Builder's
 * colour with white text.
 */
package com.lanrato.riversdk.core.firebase.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.core.callback.NoticeDialogCallback;

public class NoticePermissionDialog extends AlertDialog {
    private final Activity activity;
    private final Builder builder;

    public NoticePermissionDialog(Activity activity, final Builder builder) {
        super(activity);
        this.activity = activity;
        this.builder = builder;
        setTitle(builder.title);
        setMessage(builder.content);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read at click time: callers may set the callback after building the dialog.
                if (which == BUTTON_POSITIVE) {
                    builder.callback.onConfirm();
                } else {
                    builder.callback.onCancel();
                }
            }
        };
        setButton(BUTTON_POSITIVE, builder.buttonText, click);
        // The negative label is the platform's own cancel text, not taken from the Builder.
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), click);
    }

    @Override
    public void show() {
        if (!ActivityUtils.isValid(activity)) return;
        super.show();
        // Buttons exist only after super.show(), so the styling has to follow it.
        Button confirm = getButton(BUTTON_POSITIVE);
        confirm.setBackgroundColor(builder.buttonColor);
        confirm.setTextColor(Color.WHITE);
    }

    public static class Builder {
        public String title;
        public String content;
        public String buttonText;
        public int buttonColor;
        /**
         * Title, content and buttonText are read at construction, buttonColor when show runs, and
         * callback at click time.
         */
        public NoticeDialogCallback callback;
    }
}
