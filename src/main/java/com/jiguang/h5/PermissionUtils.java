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

import java.util.ArrayList;
import java.util.List;

// The dangerous permissions the manifest asks for: checked at start, asked when missing; a denial leads to the
// app's settings page, and MainActivity checks again on return (isSetting).
public class PermissionUtils {
    public static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    public static boolean isSetting = false;
    public static boolean isPermissionOk = false;

    public static void FCheckPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String p : PERMISSIONS) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        isPermissionOk = missing.isEmpty();
        if (!isPermissionOk) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean ok = grantResults.length > 0;
        for (int r : grantResults) {
            ok &= r == PackageManager.PERMISSION_GRANTED;
        }
        isPermissionOk = ok;
        if (ok) {
            return;
        }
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
