package com.lanrato.riversdk.global.login.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The login welcome dialog; only its class name is used (the monitor's ignore list).
 */
public class WelcomeDialog extends Dialog {
    public WelcomeDialog(Context context) {
        super(context);
    }
}
