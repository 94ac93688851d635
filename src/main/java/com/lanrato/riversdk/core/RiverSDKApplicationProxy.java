package com.lanrato.riversdk.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The game's current activity, tracked from the lifecycle calls RiverSDKApi receives. */
public class RiverSDKApplicationProxy {
    // Weak, so a finished activity is not kept alive by the SDK.
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static Activity getCurrentActivity() {
        return current.get();
    }

    static void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    static void clearCurrentActivity(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
