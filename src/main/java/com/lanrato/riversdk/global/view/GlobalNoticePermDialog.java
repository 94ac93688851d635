/*
 * Global variant of the notification-permission dialog; it adds no behaviour of its own to
 * NoticePermissionDialog.
 */
package com.lanrato.riversdk.global.view;

import android.app.Activity;

import com.lanrato.riversdk.core.firebase.view.NoticePermissionDialog;

public class GlobalNoticePermDialog extends NoticePermissionDialog {
    public GlobalNoticePermDialog(Activity activity, NoticePermissionDialog.Builder builder) {
        super(activity, builder);
    }
}
