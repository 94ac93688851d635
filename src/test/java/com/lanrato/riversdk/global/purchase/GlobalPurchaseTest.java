/*
 * Robolectric tests drive the global purchase view through store billing against a local
 * GameServer, whose URL the riversdk.server system property carries. setUp registers a purchase
 * listener that records every stage name with its result code into stages, so a test can assert
 * the exact order of the flow. buy() opens a GlobalPurchaseView for product gem_60 and runs the
 * main looper until the view's callback sets code. tearDown stops the server, clears the property
 * and listener, and resets StoreBilling's static owned purchases and pay flag, so no paid but
 * unconsumed purchase leaks into the next test.
 */
package com.lanrato.riversdk.global.purchase;

import static com.lanrato.riversdk.component.core.model.PlatformInfo.Platform.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import billing.StoreBilling;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.purchase.listener.*;
import com.lanrato.riversdk.core.purchase.model.*;
import com.lanrato.riversdk.core.purchase.view.PurchaseView;
import com.lanrato.riversdk.core.resupply.manager.ResupplyManager;
import com.lanrato.riversdk.global.purchase.presenter.GlobalPurchasePresenter;
import com.lanrato.riversdk.global.purchase.view.GlobalPurchaseView;
import com.lanrato.riversdk.global.webview.helper.*;
import gameserver.GameServer;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class GlobalPurchaseTest {
    private final GameServer server = new GameServer();
    /**
     * Holds stage names joined to their result code, e.g. "init1" for code 1 or
     * "inAppPurchase20050" for a failed launch. It can also hold the marker "failDelivery", which
     * the listener checks.
     */
    private final List<String> stages = new ArrayList<>();
    private Activity activity;
    /**
     * Stays null until the view's callback runs, so Loop.until can wait on it.
     */
    private Integer code;
    private Map<String, String> result;

    @Before public void setUp() throws Exception {
        // The server starts first so its URL exists before the property points the requests the
        // tests inspect at it.
        server.start(); System.setProperty("riversdk.server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseListenerHolder.register(new PurchaseListener() {
            public void initEnd(int c, PurchaseInfo i) { stages.add("init" + c); }
            public void queryPurchaseEnd(int c, List<StorePurchaseData> l) { stages.add("queryPurchase" + c); }
            public void queryProductEnd(int c, PurchaseProductDetails d) { stages.add("queryProduct" + c); }
            public void getOrderIdEnd(int c, PurchaseOrder o) { stages.add("getOrderId" + c); }
            public void inAppPurchaseEnd(int c, StorePurchaseData d) {
                stages.add("inAppPurchase" + c);
                // With the failDelivery marker present, the property is switched to an unreachable
                // local port right after the store purchase succeeds. The delivery request that
                // follows then fails and the purchase stays kept; failDelivery() restores the URL
                // afterwards.
                if (stages.contains("failDelivery")) System.setProperty("riversdk.server", "http://127.0.0.1:1/");
            }
            public void deliverEnd(int c, List<StorePurchaseData> d, List<StorePurchaseData> n) { stages.add("deliver" + c); }
            public void consumeEnd(int c, List<StorePurchaseData> l, Map<StorePurchaseData, ConsumeResult> m) { stages.add("consume" + c); }
        });
    }

    @After public void tearDown() {
        // StoreBilling's owned list is static, so without reset a purchase left owned here would
        // turn up in the next test's owned-purchase query.
        server.stop(); System.clearProperty("riversdk.server"); PurchaseListenerHolder.register(null); StoreBilling.reset();
    }

    private void buy(com.lanrato.riversdk.component.core.model.PlatformInfo.Platform platform) {
        Bundle b = new Bundle();
        b.putSerializable(PurchaseView.KEY_PURCHASE_INFO, new PurchaseInfo("gem_60", platform, "cp-1"));
        GlobalPurchaseView view = new GlobalPurchaseView(activity, b);
        view.setCallback((c, p) -> { code = c; result = p; });
        // code is cleared before onCreate so the wait below ends on this purchase's answer, not on
        // an earlier one.
        code = null; view.onCreate(activity);
        // The view is attached while the flow runs and detached once it has reported its result.
        assertNotNull(view.getParent());
        Loop.until(() -> code != null);
        assertNull(view.getParent());
    }

    @Test public void paidPurchaseRunsStagesAndIsDelivered() {
        // Without this call StoreBilling answers the launch with USER_CANCELED.
        StoreBilling.payNextPurchase();
        buy(GOOGLEPLAY);
        assertEquals(1, (int) code);
        assertEquals(Arrays.asList("init1", "queryPurchase1", "queryProduct1", "getOrderId1", "inAppPurchase1",
                "deliver1", "consume1"), stages);
        // The orderId the server received on delivery must match the one handed back to the
        // caller.
        Map<String, String> sent = server.received("google_play/callback").get(0);
        assertEquals(result.get("orderId"), sent.get("orderId"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Each paid launch uses up the pay flag, so the second purchase needs it set again.
        StoreBilling.payNextPurchase();
        buy(ONESTORE);
        // A ONESTORE purchase is delivered to its own callback endpoint, not the Google Play one.
        assertEquals(1, server.received("one_store/callback_v5").size());
    }

    @Test public void unpaidPurchaseEndsAsCancel() {
        buy(GOOGLEPLAY);
        assertEquals(-1, (int) code);
        assertEquals("inAppPurchase20050", stages.get(stages.size() - 1)); // a failed stage ends with its fail code
        // The message starts with the failing stage's code in brackets, followed by the localized
        // cancel text. The same text appears in the alert dialog.
        assertEquals("[20050][1]" + ResourceUtils.getString(activity, "r1_gp_user_canceled"), result.get("msg"));
        assertEquals(result.get("msg"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(server.received("google_play/callback").isEmpty());
    }

    /**
     * Pays for a purchase whose delivery fails, so the flow ends with -1. The store purchase stays
     * owned and is kept in ResupplyManager's preferences.
     */
    private void failDelivery() {
        stages.add("failDelivery");
        StoreBilling.payNextPurchase();
        buy(GOOGLEPLAY);
        assertEquals(-1, (int) code);
        assertFalse(kept().isEmpty());
        System.setProperty("riversdk.server", server.url());
    }

    /**
     * Returns every entry in ResupplyManager's preferences file; an empty map means no purchase is
     * waiting for delivery.
     */
    private Map<String, ?> kept() {
        return activity.getSharedPreferences(ResupplyManager.PREFS_NAME, 0).getAll();
    }

    /**
     * Checks that a kept purchase is delivered exactly once by either path: a later purchase flow,
     * or ResupplyManager with the presenter's resupply handler.
     */
    @Test public void undeliveredPurchaseIsDeliveredOnce() {
        failDelivery();
        buy(GOOGLEPLAY); // the owned purchase is delivered by the flow: no longer kept
        assertEquals(1, (int) code);
        assertTrue(kept().isEmpty());
        failDelivery();
        // Resupply runs in the background; the loop waits until it has removed the kept entry.
        ResupplyManager.getInstance().init(activity, GlobalPurchasePresenter.getResupplyHandler());
        Loop.until(() -> kept().isEmpty());
        // Index 1 is the resupply delivery; index 0 came from the flow after the first failed
        // delivery.
        assertEquals("gem_60", server.received("google_play/callback").get(1).get("productId"));
        stages.clear();
        buy(GOOGLEPLAY); // resupplied and consumed: not found owned again
        assertEquals(-1, (int) code);
        // The count stays at 2, so the resupplied purchase was consumed and not delivered again.
        assertEquals(2, server.received("google_play/callback").size());
    }

    @Test public void contactCsOpensFaqPage() {
        // contactCS must start SdkWebActivity with the FAQ URL as its EXTRA_URL.
        GlobalPurchasePresenter.getInstance().contactCS(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SdkWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WebViewUrlConfig.getFaqUrl(), intent.getStringExtra(SdkWebActivity.EXTRA_URL));
    }
}
