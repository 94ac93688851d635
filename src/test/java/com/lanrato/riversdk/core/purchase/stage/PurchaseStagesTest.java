/*
 * Tests two purchase callback stages by running a CallbackData through a one-stage CallbackChain
 * and reading back its "msg" and status code. united() exercises UnitedStatusCodeStage. It turns
 * success into "SUCCESS", prefixes other codes as "[code]" with a default "[10000]" sub-code when
 * the message has none, and picks status -1 or 0. optimize() exercises OptimizeMsgStage, which
 * swaps known error details for localised strings and shows an error dialog that ErrorDialogConfig
 * can hide. tearDown re-enables that dialog, so the setting does not carry over into other tests.
 */
package com.lanrato.riversdk.core.purchase.stage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.chain.CallbackChain;
import com.lanrato.riversdk.core.callback.chain.data.CallbackData;
import com.lanrato.riversdk.core.purchase.stage.message.GooglePlayMessageProcessor;
import com.lanrato.riversdk.core.util.ErrorDialogConfig;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStagesTest {
    private static final String G = "googlePlay", O = "oneStore";
    private Activity a;

    @Before public void setUp() { a = Robolectric.buildActivity(Activity.class).setup().get(); }

    @After public void tearDown() { ErrorDialogConfig.setHideErrorDialog(false); }

    private String s(String name) { return ResourceUtils.getString(a, name); }

    /**
     * Runs one message through the stage and checks both the rewritten message and the resulting
     * status.
     */
    private void united(int code, String msg, String platform, int status, String out) {
        CallbackData d = new CallbackData(code, new HashMap<>(Map.of("msg", msg)), platform);
        new UnitedStatusCodeStage(a, null).handle(new CallbackChain(d));
        assertEquals(out, d.getParams().get("msg"));
        assertEquals(status, d.getStatusCode());
    }

    private String optimize(String msg, String platform) {
        CallbackData d = new CallbackData(0, new HashMap<>(Map.of("msg", msg)), platform);
        new OptimizeMsgStage(a, 0, false, null).handle(new CallbackChain(d));
        return d.getParams().get("msg");
    }

    @Test public void unitedRules() {
        united(1, "", G, 1, "SUCCESS");
        // Code -1 with no message becomes a user-cancel text under the default sub-code, with
        // status -1.
        united(-1, "", G, -1, "[-1][10000]" + s("r1_gp_user_canceled"));
        united(20070, "x", G, -1, "[20070][10000]x");
        // 20050 with sub-code 1 gives status -1, while sub-code 3 on the next line gives 0. ONE
        // store gives the same result for sub-code 1.
        united(20050, "[1]c", G, -1, "[20050][1]c");
        united(20050, "[3]u", G, 0, "[20050][3]u");
        // 20040 with a plain message gains "[10000]" and ends with status 0.
        united(20040, "plain", G, 0, "[20040][10000]plain");
        united(20050, "[1]c", O, -1, "[20050][1]c");
    }

    @Test public void messageRules() {
        assertEquals("[3][10001]" + s("r1_network_error"), optimize("[3][10001]x", G));
        assertEquals("[3][10000]" + s("r1_gp_purchase_error"), optimize("[3][10000]x", G));
        // The 20070 message stays unchanged, but the dialog appends the purchase tips text.
        assertEquals("[20070][10000]x", optimize("[20070][10000]x", G));
        assertEquals("[20070][10000]x\n\n" + s("r1_purchase_tips"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("[20050][1]" + s("r1_gp_user_canceled"), optimize("[20050][1]c", O));
        // A key mapped to a missing resource leaves the detail untouched. The entry is removed
        // afterwards because the map is static.
        GooglePlayMessageProcessor.ERROR_KEYS.put(99, "r1_none");
        assertEquals("[2][99]detail", optimize("[2][99]detail", G));
        GooglePlayMessageProcessor.ERROR_KEYS.remove(99);
    }

    @Test public void lackOfPermissionAndHiddenDialog() {
        // Sub-code 6 with "data is null" maps to the lack-of-permission text, and the dialog's
        // neutral button opens the Google Play package.
        assertEquals("[20050][6]" + s("r1_gp_store_lack_of_perm"), optimize("[20050][6]data is null", G));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GooglePlayMessageProcessor.GOOGLE_PLAY_PACKAGE, shadowOf(a).getNextStartedActivity().getPackage());
        // Resetting first means the null check sees only dialogs raised after hiding was turned
        // on.
        ShadowAlertDialog.reset();
        ErrorDialogConfig.setHideErrorDialog(true);
        optimize("[3][10000]x", G);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
