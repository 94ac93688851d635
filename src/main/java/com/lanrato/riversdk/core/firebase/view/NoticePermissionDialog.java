package com.lanrato.riversdk.core.firebase.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.core.callback.NoticeDialogCallback;

/**
 * Asks the user to turn notifications on: title, content, a confirm button and a cancel.
 */
public class NoticePermissionDialog extends AlertDialog {
    private final Activity activity;
    private final Builder builder;

    public NoticePermissionDialog(Activity activity, Builder builder) {
        super(activity);
        this.activity = activity;
        this.builder = builder;
        setTitle(builder.title);
        setMessage(builder.content);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read at click time: callers may set the callback after building the dialog.
                NoticeDialogCallback callback = NoticePermissionDialog.this.builder.callback;
                if (callback == null) return;
                if (which == BUTTON_POSITIVE) {
                    callback.onConfirm();
                } else {
                    callback.onCancel();
                }
            }
        };
        setButton(BUTTON_POSITIVE, builder.buttonText, click);
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), click);
    }

    @Override
    public void show() {
        if (!ActivityUtils.isValid(activity)) return;
        super.show();
        Button confirm = getButton(BUTTON_POSITIVE);
        confirm.setBackgroundColor(builder.buttonColor);
        confirm.setTextColor(Color.WHITE);
    }

    public static class Builder {
        public String title;
        public String content;
        public String buttonText;
        public int buttonColor;
        public NoticeDialogCallback callback;
    }
}
