package com.jiguang.h5;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;

// Android 8.0 throws "Only fullscreen opaque activities can request orientation" for a translucent or floating
// activity with a fixed orientation; there the orientation is cleared before onCreate.
public class FixOrientationUtil {
    public static void FixOrientationBug(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating(activity)) {
            return;
        }
        try {
            Field f = Activity.class.getDeclaredField("mActivityInfo");
            f.setAccessible(true);
            ((ActivityInfo) f.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (Exception e) {
            Log.e(SdkMgr.TAG, "FixOrientationBug: " + e);
        }
    }

    private static boolean isTranslucentOrFloating(Activity activity) {
        // attrs in ascending id order, as obtainStyledAttributes wants
        TypedArray ta = activity.obtainStyledAttributes(
                new int[]{android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        boolean r = ta.getBoolean(0, false) || ta.getBoolean(1, false);
        ta.recycle();
        return r;
    }
}
