/*
 * Static helper that builds an intent naming the app's package and starts it from the given
 * activity.
 */
package com.lanrato.riversdk.core.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class ActivityHelper {
    /** Opens this app's notification settings. */
    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
