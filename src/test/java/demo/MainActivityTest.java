/*
 * Tests MainActivity's start-up state machine. m_step reaches over once the network is up, the
 * phone permission is granted, SDK init (m_is37SDKOk) has succeeded and the game engine
 * (m_isLayaOk) is ready. Tests cover the offline dialog, the permission path, lifecycle pushes to
 * the GameEngine (recorded as strings in its sent list), account switching, battery and signal
 * broadcasts, init retry, and destruction during start-up. setUp resets static flags, so state
 * from one test does not carry into the next.
 */
package demo;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static demo.MainActivity.enStep.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.*;
import android.os.*;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;

import com.jiguang.h5.PermissionUtils;
import com.jiguang.h5.SdkConst;
import com.jiguang.h5.SdkMgr;
import com.jiguang.h5.SignalListener;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.model.ConfigManager;
import com.lanrato.riversdk.core.model.PreferenceKeys;
import com.lanrato.riversdk.global.model.GlobalUserInfo;

import gameserver.GameServer;
import layaair.game.Market.GameEngine;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private final GameServer server = new GameServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    /**
     * Captured before any test sets the network to null, so tests can restore the online state.
     */
    private final NetworkInfo online = cm.getActiveNetworkInfo();
    private ActivityController<MainActivity> ctl;
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("riversdk.server", server.url());
        PermissionUtils.isSetting = false;
        SdkMgr.m_firstOnCall = true;
        shadowOf(app).grantPermissions(PHONE);
        // sActive is private, so reflection clears it and the new activity registers its own
        // listener.
        java.lang.reflect.Field f = SignalListener.class.getDeclaredField("sActive");
        f.setAccessible(true);
        f.set(null, null); // its receiver was on another test's application
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("riversdk.server");
    }

    private void launch() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        a = ctl.get();
    }

    private void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // runs the main looper, giving background work time, until c holds
    private void until(BooleanSupplier c) {
        // Runs up to 400 rounds of 100 ms looper time plus 10 ms real time, about 40 s of
        // simulated time, then asserts so a timeout fails the test.
        for (int i = 0; i < 400 && !c.getAsBoolean(); i++) {
            idle(100);
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(c.getAsBoolean());
    }

    private void started() {
        launch();
        until(() -> a.m_step == over);
    }

    private static List<String> sent() {
        // Returns the current engine's own list, so a reference to it still shows later pushes.
        return GameEngine.getCurrent().sent;
    }

    private boolean logged(String part) {
        return ShadowLog.getLogsForTag(SdkMgr.TAG).stream().anyMatch(l -> l.msg.contains(part));
    }

    private static void text(int id, CharSequence shown) {
        // Checks that the string is non-empty first, so an empty language string cannot pass as a
        // match.
        assertFalse(SdkMgr.getLangStrById(id).isEmpty());
        assertEquals(SdkMgr.getLangStrById(id), shown.toString());
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Runs work the click posted to the main looper.
        idle(0);
    }

    @Test
    public void startsTheGame() {
        started();
        GameEngine e = GameEngine.getCurrent();
        assertEquals(Map.of("localize", SdkConst.IsLocal + "", "gameUrl", SdkConst.Url), e.options);
        // The engine is given one thread per available processor.
        assertEquals(Runtime.getRuntime().availableProcessors(), e.threadNum);
        // The game view is the first child of the activity's content view.
        assertSame(e.game_plugin_get_view(), ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(logged(app.getPackageName() + "  :" + ConfigManager.getInstance().getSdkConfig().getStringData("gid")));
        assertTrue(sent().contains("pushInit(null)"));
    }

    @Test
    public void offlineStart() {
        // Going offline before launch makes the activity show the network dialog (language ids
        // 1000 to 1003).
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        AlertDialog d = dialog();
        text(1000, shadowOf(d).getTitle());
        text(1001, shadowOf(d).getMessage());
        text(1002, d.getButton(BUTTON_POSITIVE).getText());
        text(1003, d.getButton(BUTTON_NEGATIVE).getText());
        click(d, BUTTON_POSITIVE);
        // The positive button opens wireless settings for a result; coming back still offline
        // shows a new dialog.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, r.intent.getAction());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertNotSame(d, dialog()); // still offline: asked again
        shadowOf(cm).setActiveNetworkInfo(online);
        click(dialog(), BUTTON_POSITIVE);
        // Once the network is back, the retry shows toast 1004 and start-up continues.
        text(1004, ShadowToast.getTextOfLatestToast());
        until(() -> a.m_step == over);
    }

    @Test
    public void checkNetRecheckedOnlyWhileOffline() {
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        AlertDialog d = dialog();
        // A request code other than CHECK_NET is ignored, and the same dialog stays.
        a.onActivityResult(MainActivity.CHECK_NET + 1, Activity.RESULT_OK, null);
        assertSame(d, dialog());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once a CHECK_NET result finds the network, later CHECK_NET results do not check again,
        // even offline.
        a.onActivityResult(MainActivity.CHECK_NET, Activity.RESULT_OK, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        a.onActivityResult(MainActivity.CHECK_NET, Activity.RESULT_OK, null);
        assertSame(d, dialog()); // the network was found: no recheck
        click(d, BUTTON_NEGATIVE); // the second button ends the process
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void permissionAtStart() {
        shadowOf(app).denyPermissions(PHONE);
        launch();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(a).getNextStartedActivity(); // the system's permission request
        // Denying the permission shows a dialog whose positive button opens this app's settings
        // page.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        click(dialog(), BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // SDK and engine both finish, but start-up stays at enStep2 while the permission is
        // missing.
        until(() -> a.m_isLayaOk && a.m_is37SDKOk);
        idle(1000);
        assertEquals(enStep2, a.m_step);
        shadowOf(app).grantPermissions(PHONE);
        ctl.pause().resume(); // back from the settings page
        until(() -> a.m_step == over);
    }

    @Test
    public void pauseResumeDestroy() {
        started();
        GameEngine e = GameEngine.getCurrent();
        // n marks where this test's pushes begin, so only the pause and resume pushes are
        // compared.
        int n = sent().size();
        ctl.pause();
        assertTrue(e.paused);
        ctl.resume();
        assertFalse(e.paused);
        assertEquals(List.of("pushPause(null)", "pushResume(null)"), sent().subList(n, sent().size()));
        ctl.pause().stop().destroy();
        assertTrue(e.destroyed);
        // Destroying the activity clears the proxy's current activity.
        assertNull(RiverSDKApplicationProxy.getCurrentActivity());
    }

    @Test
    public void switchAccount() {
        app.getSharedPreferences(PreferenceKeys.PREFS_NAME, 0).edit().putString(PreferenceKeys.ACCOUNT_ID_KEY, "a1").commit();
        // GlobalUserInfo is shared, so it is reset to read a1 from the preferences set just above.
        GlobalUserInfo.getInstance().reset(); // no account cached by another test
        started();
        assertEquals("a1", GlobalUserInfo.getInstance().getAccountId());
        List<String> sent = sent();
        MainActivity.riverSDKApi.switchAccount(a);
        // The account id is cleared at once; the game is told later.
        assertEquals("", GlobalUserInfo.getInstance().getAccountId());
        // pushSwitchAccount arrives between 1400 and 1500 ms of looper time after the switch.
        idle(1400);
        assertFalse(sent.contains("pushSwitchAccount(null)"));
        idle(100);
        assertTrue(sent.contains("pushSwitchAccount(null)"));
        int n = sent.size();
        ctl.pause().resume();
        assertEquals(n, sent.size());
    }

    @Test
    public void batteryAndSignal() {
        started();
        ctl.pause().stop().destroy();
        started(); // opened again in the same process: one listening, the new game gets the state once
        // Level 40 of scale 80 is reported as the percentage 40 × 100 / 80 = 50.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 80));
        shadowOf(cm).setActiveNetworkInfo(null);
        // The offline connectivity broadcast yields the second signal push, with type none and
        // level -1. The first is the state sent at start.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertTrue(sent().contains("pushBattery(50)"));
        List<String> signals = sent().stream().filter(s -> s.startsWith("pushSignal")).toList();
        // Exactly two signal pushes after the restart means a single listener is active.
        assertEquals(2, signals.size());
        assertEquals("pushSignal({\"type\":\"none\",\"level\":-1})", signals.get(1));
    }

    @Test
    public void failedInitRetriedAfter2s() {
        SharedPreferences p = app.getSharedPreferences(PreferenceKeys.PREFS_NAME, 0);
        p.edit().putInt(PreferenceKeys.ACCOUNT_ID_KEY, 1).commit(); // a broken stored login fails init
        launch();
        // Waits until the SDK tag logs the failed init attempt.
        until(() -> logged("37sdk"));
        p.edit().clear().commit();
        // After 1800 ms the retry has not run yet; the following wait sees it succeed on the
        // cleared preferences.
        idle(1800);
        assertFalse(a.m_is37SDKOk);
        until(() -> a.m_is37SDKOk);
    }

    @Test
    public void destroyedBeforeStartUpEnds() {
        SharedPreferences p = app.getSharedPreferences(PreferenceKeys.PREFS_NAME, 0);
        p.edit().putInt(PreferenceKeys.ACCOUNT_ID_KEY, 1).commit();
        launch();
        // The activity is destroyed before start-up can finish, while init is still failing on the
        // broken login.
        ctl.pause().stop().destroy();
        p.edit().clear().commit();
        // Gives 30 rounds of 100 ms looper time and 50 ms real time for any late start-up work to
        // run.
        for (int i = 0; i < 30; i++) {
            idle(100);
            LockSupport.parkNanos(50_000_000);
        }
        assertFalse(a.m_isLayaOk || a.m_is37SDKOk); // nothing started on the destroyed activity
    }
}
