/*
 * Prints MainActivity's start-up against a local GameServer. Each change of m_step is printed with
 * the network, SDK and game flags. The final content view, the latest dialog, the engine's options
 * and pushes, and what the server received are printed afterwards.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import gameserver.GameServer;
import layaair.game.Market.GameEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's start (README): MainActivity under Robolectric with the game-server stand-in; not a test. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        server.start();
        System.setProperty("riversdk.server", server.url());
        // Granting the phone permission first keeps start-up from stopping at the permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.enStep step = null;
        // Runs up to 100 rounds of 100 ms looper time plus 20 ms real time, stopping early once
        // the step reaches over.
        for (int i = 0; i < 100 && activity.m_step != MainActivity.enStep.over; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Prints only when the step changes, so each step appears once.
            if (step != activity.m_step) {
                step = activity.m_step;
                System.out.println("start-up step: " + step + " (network " + activity.m_isNetOk
                        + ", SDK " + activity.m_is37SDKOk + ", game " + activity.m_isLayaOk + ")");
            }
        }
        System.out.println("content view: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + (dialog == null ? "none" : shadowOf(dialog).getTitle()));
        GameEngine engine = GameEngine.getCurrent();
        System.out.println("game options: " + engine.options + ", threads " + engine.threadNum);
        for (String push : engine.sent) {
            System.out.println("sent to the game: " + push);
        }
        // Shows the startup_login_cv requests in full and only the counts of the webview pull and
        // push token requests.
        System.out.println("server received: startup_login_cv " + server.received("startup_login_cv")
                + ", webview_op/pull " + server.received("webview_op/pull").size() + ", push/token "
                + server.received("push/token").size());
        server.stop();
    }
}
