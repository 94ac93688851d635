/*
 * Robolectric test of SDK initialisation against a local GameServer, whose address reaches the SDK
 * through the "riversdk.server" system property. Init should report code 1 with the expected
 * parameters and send the SDK version in its startup request. When the server offers a newer
 * version, an update dialog should appear whose positive button opens the download link. Once
 * RiverSDK.CloseUpdate is set, the update task should not contact the server. setUp and tearDown
 * start and stop the server around each test and set and clear the property.
 */
package com.lanrato.riversdk.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import com.lanrato.riversdk.core.model.ConfigManager;
import com.lanrato.riversdk.global.GlobalSDKApi;
import com.lanrato.riversdk.global.task.SdkUpdateCheckTask;
import gameserver.GameServer;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class RiverSDKApiTest {
    private final GameServer server = new GameServer();

    @Before public void setUp() throws Exception { server.start(); System.setProperty("riversdk.server", server.url()); }
    @After public void tearDown() { server.stop(); System.clearProperty("riversdk.server"); }

    @Test public void initAnswersConfigAndAsksForUpdate() throws Exception {
        server.setLatestVersion("9.0.0", "http://dl.example/app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RiverSDKApi api = RiverSDKApi.getInstance("global");
        // The same key has to return the same instance.
        assertSame(api, RiverSDKApi.getInstance("global"));
        Object[] got = new Object[2];
        api.sqSDKInit(activity, (code, params) -> { got[0] = code; got[1] = params; });
        // The callback and the dialog arrive asynchronously, so the test waits for both before
        // asserting.
        Loop.until(() -> got[0] != null && ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(1, got[0]);
        assertEquals(Map.of("packageName", activity.getPackageName(), "gid", "1001", "pid", "1",
                "ptCode", "global", "device", Build.MODEL), got[1]);
        assertEquals("1.0.0", server.received("startup_login_cv").get(0).get("sdkVersion"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).getTitle().toString().isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's posted work start the browser intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://dl.example/app", open.getDataString());

        // RiverSDK.CloseUpdate: the server is not even asked.
        ConfigManager.getInstance().getSdkConfig().setProperty("RiverSDK.CloseUpdate", "true");
        new SdkUpdateCheckTask(activity, (GlobalSDKApi) api).execute();
        // The sleep gives the background task time to act, and the idle flushes anything it
        // posted. A request count still at 1 and the same latest dialog show that nothing new
        // happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.received("startup_login_cv").size());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
