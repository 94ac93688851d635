package com.lanrato.riversdk.global.login.view;

import android.app.Dialog;
import android.content.Context;

/** Only its class name is used (the monitor's ignore list). */
public class WelcomeDialog extends Dialog {
    public WelcomeDialog(Context context) {
        super(context);
    }
}
