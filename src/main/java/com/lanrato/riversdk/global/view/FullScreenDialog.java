/*
 * A non-cancelable dialog whose window fills the screen. It has a transparent background, no decor
 * padding and a single empty view as its content. A click anywhere on that view is reported to
 * RiverDataMonitor and then passed, with this dialog, to the optional OnTouchCallback.
 */
package com.lanrato.riversdk.global.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

public class FullScreenDialog extends Dialog {
    public FullScreenDialog(@NonNull Context context, final OnTouchCallback callback) {
        super(context);

        View view = new View(context);

        setContentView(view);

        // Runs after setContentView, so the window and its decor view already exist when they are
        // sized and made transparent.
        setupWindow();
        // The back key and outside touches do not dismiss the dialog, so closing it is left to the
        // callback.
        setCancelable(false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here this is the anonymous click listener, not the dialog. The dialog is reached
                // through FullScreenDialog.this.
                RiverDataMonitor.getInstance().trackViewClick(this, v);
                // A null callback is allowed: the click is still tracked but nothing else happens.
                if (callback != null) {
                    callback.onTouch(FullScreenDialog.this);
                }
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        // Padding is removed so that the MATCH_PARENT size set below really reaches the screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }

    public interface OnTouchCallback {
        void onTouch(Dialog dialog);
    }
}
