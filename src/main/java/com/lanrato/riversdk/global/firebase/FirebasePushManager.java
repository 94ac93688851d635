/*
 * Handles Firebase push behavior for the global SDK through a lazily created singleton built on
 * FirebaseMessageHandler. A notification tap is acted on only for a logged-in user who has
 * selected a role. The tap's extras choose between the in-app web view and the external browser.
 * Token sync fetches the Firebase token, encodes it, and uploads it only when it differs from the
 * token last saved in the inherited tokenStorage. The token is saved only after a successful
 * upload. The class also shows the notification-permission dialog and reports notification clicks.
 */
package com.lanrato.riversdk.global.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.encrypt.EncryptUtils;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.common.utils.ToastUtil;
import com.lanrato.riversdk.core.callback.NoticeDialogCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.firebase.handler.FirebaseMessageHandler;
import com.lanrato.riversdk.core.firebase.token.FirebaseTokenFetcher;
import com.lanrato.riversdk.core.firebase.view.NoticePermissionDialog;
import com.lanrato.riversdk.core.model.UserSession;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.util.ActivityHelper;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.global.login.manager.RoleSelectManager;
import com.lanrato.riversdk.global.service.GlobalApiClient;
import com.lanrato.riversdk.global.view.GlobalNoticePermDialog;
import com.lanrato.riversdk.global.webview.helper.WebViewLauncher;

/**
 * @Description: 处理 firebase 的消息推送
 */
public class FirebasePushManager extends FirebaseMessageHandler {

    /**
     * Volatile, so the double-checked locking in getInstance() gives other threads a fully
     * constructed instance.
     */
    private volatile static FirebasePushManager instance;

    private FirebasePushManager() {
    }

    public static FirebasePushManager getInstance() {
        if(instance == null) {
            synchronized (FirebasePushManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if(instance == null) {
                    instance = new FirebasePushManager();
                }
            }
        }

        return instance;
    }

    @Override
    protected void handleNotificationClick(Activity activity, Bundle extras) {
        // A tap without extras carries no target and is ignored without a toast.
        if (extras == null) return;
        // Each guard shows a toast from a named string resource and returns, so a user who is not
        // logged in or has no role never reaches a page.
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastUtil.toastByResName(activity, "g1_toast_login_info");
            return;
        }

        if (StringUtils.isEmpty(RoleSelectManager.getInstance().getRoleId(activity.getApplicationContext()))) {
            ToastUtil.toastByResName(activity, "g1_toast_choose_role_info");
            return;
        }

        //只有游戏角色信息存在，才能进行活动的跳转;
        String functionType = extras.getString("FUNCTION_TYPE");
        String functionOpen = extras.getString("FUNCTION_OPEN");
        String forwardLink = extras.getString("FORWARD_LINK");
        String jumpUrl = extras.getString("JUMP_URL");
        Bundle bundle = new Bundle();
        // forwardLink is the default URL for both the browser branch and the webview branch.
        bundle.putString("url", forwardLink);

        // A plain URL push has no FUNCTION_TYPE but does have a JUMP_URL, which replaces
        // forwardLink and always opens in the web view. For example, with FUNCTION_TYPE absent,
        // JUMP_URL set and FUNCTION_OPEN equal to "browser", the page still opens in the web view.
        if (StringUtils.isEmpty(functionType) && StringUtils.isNotEmpty(jumpUrl)) {
            bundle.putString("url", jumpUrl);
            openWebPage(activity, bundle);
        } else if ("browser".equals(functionOpen)) {
            WebViewLauncher.openBrowser(activity, WebViewUtil.WebType.NOTIFICATION_FUNCTION, bundle);
        } else if ("webview".equals(functionOpen)) {
            openWebPage(activity, bundle);
        }
    }

    @Override
    protected void reportNotificationClick(Context context, String fcmid) {
        /**提交消息ID，记录推送消息被打开的次数*/
        RiverDataMonitor.getInstance().trackEvent("custom_push", "firebase_push_clicked", "{}");
        // A click event is tracked locally, then the message ID is sent to the server; the
        // server's answer is ignored because all three callbacks are empty.
        GlobalApiClient.reportPushClick(context, fcmid, new ResultCallback<String>() {
            @Override
            public void onSuccess(int code, String bodyStr) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });

    }

    @Override
    public void showNoticePermissionDialog(final Activity activity) {
        NoticePermissionDialog.Builder builder = new NoticePermissionDialog.Builder();
        // The dialog's title, content, button text and button color are all looked up by resource
        // name each time the dialog is shown.
        builder.title = ResourceUtils.getString(activity, "g1_sdk_notice_permission_dialog_title");
        builder.content = ResourceUtils.getString(activity, "g1_sdk_notice_permission_dialog_content");
        builder.buttonText = ResourceUtils.getString(activity, "g1_sdk_notice_permission_dialog_btn_text");
        builder.buttonColor = ResourceUtils.getColor(activity, "g1_sdk_notice_dialog_confirm_btn_bg");

        GlobalNoticePermDialog dialog = new GlobalNoticePermDialog(activity, builder);
        // Confirm opens the notification settings through ActivityHelper; cancel takes no action.
        builder.callback = new NoticeDialogCallback() {
            @Override
            public void onConfirm() {
                ActivityHelper.openNotificationSettings(activity);
            }

            @Override
            public void onCancel() {

            }
        };

        dialog.show();
    }

    @Override
    public void syncFirebaseToken(final Activity activity) {
        // The fetch callback holds the application context rather than the activity.
        final Context context = activity.getApplicationContext();
        FirebaseTokenFetcher.getInstance().fetchToken(context, new FirebaseTokenFetcher.FirebaseTokenCallback<String>() {
            @Override
            public void onSuccess(String tokenSource) {
                // The raw token is encoded before it is compared or uploaded, so the stored value
                // is also in encoded form.
                String uploadToken = EncryptUtils.encode(tokenSource.getBytes());
                String sentToken = tokenStorage.getSavedToken(context);
                //如果 APP 没有发生覆盖安装或者 firebaseToken 失效的问题，就没有必要重复上传了。
                if (!sentToken.equals(uploadToken)) {
                    uploadFirebaseTokenToServer(context, uploadToken);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // A failed fetch is only logged; nothing here schedules a retry.
                LogHelper.d("FirebaseManager", errorMessage);
            }
        });
    }

    /**
     * 把 firebaseToken 上传到服务器。
     */
    private void uploadFirebaseTokenToServer(final Context context, final String firebaseToken) {
        GlobalApiClient.uploadFirebaseToken(context, firebaseToken, new ResultCallback<String>() {
            public void onSuccess(int code, String bodyStr) {
                LogHelper.e("FirebaseManager", "uploadFirebaseTokenToServer onSuccess statusCode=" + code + " s="
                        + bodyStr);
                // Saving only inside onSuccess is what lets the comparison in syncFirebaseToken
                // mean "already uploaded".
                if (null != tokenStorage) {
                    //保存已上传的 token
                    tokenStorage.saveToken(context, firebaseToken);
                }
            }

            // Failure and error only log and leave the stored token unchanged.
            public void onFailure(int errorStatusCode, String errorMsg) {
                LogHelper.e("FirebaseManager",
                        "uploadFirebaseTokenToServer onFailure statusCode = " + errorStatusCode + "errorMsg = " +
                                errorMsg);
            }

            public void onError(int errorCode, String errorMsg) {
                LogHelper.e("FirebaseManager", "uploadFirebaseTokenToServer onError errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * Shared by both web-view paths in handleNotificationClick; the bundle's "url" entry is the
     * page to load.
     */
    public void openWebPage(Activity activity, Bundle bundle) {
        WebViewLauncher.openWebView(activity, WebViewUtil.WebType.NOTIFICATION_FUNCTION, bundle);
    }
}
