/*
 * Checks the phone-state permission and keeps the outcome in static flags that the activity reads.
 * FCheckPermission asks only when the permission is missing, and the activity must pass its
 * permission results to onRequestPermissionsResult here. A denial opens a dialog whose single
 * button sets isSetting and opens the app-details screen.
 */
package com.jiguang.h5;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.lanrato.riversdk.common.utils.ResourceUtils;

// A denial leads to the app's settings page; MainActivity checks again on return (isSetting).
public class PermissionUtils {
    /**
     * Results that carry any other request code are ignored.
     */
    public static final int REQUEST_CODE = 1001;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    /**
     * Set when the user is sent to settings; nothing in this class resets it.
     */
    public static boolean isSetting = false;
    /**
     * Written by both FCheckPermission and the request result, so it reflects whichever check ran
     * last.
     */
    public static boolean isPermissionOk = false;

    public static void FCheckPermission(Activity activity) {
        // When the permission is already granted no request is made, so no result callback
        // follows.
        isPermissionOk = activity.checkSelfPermission(PHONE) == PackageManager.PERMISSION_GRANTED;
        if (!isPermissionOk) {
            activity.requestPermissions(new String[]{PHONE}, REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty grantResults, as from an interrupted request, counts as denied. Only the first
        // entry is read because a single permission is requested.
        isPermissionOk = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (isPermissionOk) {
            return;
        }
        // Because the dialog cannot be cancelled, the settings button is the only way to close it.
        new AlertDialog.Builder(activity)
                .setMessage(ResourceUtils.getString(activity, "permission_tip"))
                .setCancelable(false)
                .setPositiveButton(ResourceUtils.getString(activity, "permission_go_settings"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isSetting = true;
                                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null)));
                            }
                        })
                .show();
    }
}
