/*
 * Robolectric tests of push handling against a local GameServer, with Firebase initialised for the
 * test app. login() writes account, token and role id into the SDK preferences and reloads
 * UserSession, so tests can run with or without a selected role. clicked() builds a
 * notification-tap intent carrying a message id. The tests check notification clicks, the choice
 * between opening a page and showing a toast, token syncing and the notification-permission
 * dialog. waitFor handles asynchronous server calls.
 */
package com.lanrato.riversdk.global.firebase;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static com.lanrato.riversdk.core.model.PreferenceKeys.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.widget.Button;
import com.google.firebase.FirebaseApp;
import com.lanrato.riversdk.common.encrypt.EncryptUtils;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.firebase.handler.FirebaseMessageHandler.TokenStorage;
import com.lanrato.riversdk.core.model.UserSession;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.util.function.BooleanSupplier;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FirebasePushManagerTest {
    private final GameServer server = new GameServer();
    private final FirebasePushManager push = FirebasePushManager.getInstance();
    private final TokenStorage saved = new TokenStorage();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("riversdk.server", server.url());
        FirebaseApp.initializeApp(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("riversdk.server");
    }

    private void login(String roleId) {
        app.getSharedPreferences(PREFS_NAME, 0).edit()
                .putString(ACCOUNT_ID_KEY, "u1").putString(ACCESS_TOKEN_KEY, "t1")
                .putString(ROLE_ID_KEY, roleId).commit();
        UserSession.getInstance().init(app);
        // Both init and load are called so the session reads the preferences just written.
        UserSession.getInstance().load(app);
    }

    private Intent clicked(String... kv) {
        Intent intent = new Intent().putExtra("google.message_id", "m1");
        // Extra arguments are read as key/value pairs.
        for (int i = 0; i < kv.length; i += 2) intent.putExtra(kv[i], kv[i + 1]);
        return intent;
    }

    private String text(String name) {
        return ResourceUtils.getString(app, name);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times with 10 ms sleeps, idling the main looper each round, then asserts
        // the condition itself so a timeout fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void notificationClick() throws Exception {
        login("r1");
        RiverSDKApi.getInstance("global").onNewIntent(activity, clicked("JUMP_URL", "http://x/j"));
        // A click is first recorded as a monitor event and then reported to the server under
        // "fcmid" with the message id.
        assertTrue(ShadowLog.getLogsForTag("RiverDataMonitor").stream().anyMatch(l -> l.msg.startsWith("event custom_push/firebase_push_clicked ")));
        waitFor(() -> server.received("push/click").size() == 1);
        assertEquals("m1", server.received("push/click").get(0).get("fcmid"));
        // JUMP_URL opens the in-app web activity with that URL in its "url" extra.
        assertEquals("http://x/j", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void clickBranches() {
        // With an empty role id, a click only shows the choose-role toast and starts nothing.
        login("");
        push.handleIntent(activity, clicked("JUMP_URL", "http://x/j"));
        assertEquals(text("g1_toast_choose_role_info"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        login("r1");
        // FUNCTION_OPEN "browser" sends FORWARD_LINK to an ACTION_VIEW intent instead.
        push.handleIntent(activity, clicked("FUNCTION_OPEN", "browser", "FORWARD_LINK", "http://x/f"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://x/f", open.getDataString());
    }

    @Test
    public void tokenSync() throws Exception {
        push.syncFirebaseToken(activity);
        waitFor(() -> !saved.getSavedToken(app).isEmpty());
        String raw = app.getSharedPreferences("com.google.firebase.messaging", 0).getString("token", "");
        // The expected saved and uploaded value is the EncryptUtils encoding of the raw token
        // stored by Firebase.
        String encoded = EncryptUtils.encode(raw.getBytes());
        assertEquals(encoded, saved.getSavedToken(app));
        assertEquals(encoded, server.received("push/token").get(0).get("token"));
        // A second sync with an unchanged token must not upload again; the count stays at 1.
        push.syncFirebaseToken(activity);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, server.received("push/token").size());
        // failed upload: saved token kept
        saved.saveToken(app, "old");
        // Stopping the server makes the upload fail, and the "onError" log marks when that has
        // happened.
        server.stop();
        push.syncFirebaseToken(activity);
        waitFor(() -> ShadowLog.getLogsForTag("FirebaseManager").stream().anyMatch(l -> l.msg.contains("onError")));
        assertEquals("old", saved.getSavedToken(app));
    }

    @Test
    public void noticePermissionDialog() {
        // Notifications are switched off so that finishing init raises the permission dialog.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        push.onInitDone(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text("g1_sdk_notice_permission_dialog_title"), shadowOf(dialog).getTitle());
        assertEquals(text("g1_sdk_notice_permission_dialog_content"), shadowOf(dialog).getMessage());
        Button confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text("g1_sdk_notice_permission_dialog_btn_text"), confirm.getText());
        assertEquals(ResourceUtils.getColor(app, "g1_sdk_notice_dialog_confirm_btn_bg"),
                ((ColorDrawable) confirm.getBackground()).getColor());
        confirm.performClick();
        shadowOf(getMainLooper()).idle();
        // The confirm button should open this app's notification settings.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
