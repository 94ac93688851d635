/*
 * Shows a short toast of the string resource named resName, which is empty if that resource does
 * not exist.
 */
package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {
    public static void toastByResName(Activity activity, String resName) {
        Toast.makeText(activity, ResourceUtils.getString(activity, resName), Toast.LENGTH_SHORT).show();
    }
}
