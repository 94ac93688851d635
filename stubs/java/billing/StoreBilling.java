/*
 * Stand-in for the store billing libraries, which are not served to this build: Google Play Billing
 * (store "googlePlay") and the ONE store IAP SDK (store "oneStore"). In memory: connect, query owned
 * (paid, unconsumed) purchases, query a product, launch a purchase, consume. A launched purchase is
 * unpaid and answers USER_CANCELED, unless a test's own call payNextPurchase() made the next one pay.
 * Answers arrive on the main looper, as the libraries' listeners do.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class StoreBilling {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    public interface Listener<T> {
        void onResult(int responseCode, String debugMessage, T result);
    }

    public static final class Purchase {
        public final String store, productId, payload, token;

        Purchase(String store, String productId, String payload) {
            this.store = store;
            this.productId = productId;
            this.payload = payload;
            this.token = UUID.randomUUID().toString();
        }
    }

    private static final List<Purchase> OWNED = new ArrayList<>();
    private static boolean payNext;

    /** Tests only: the next launched purchase is paid. */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** Tests only: forget owned purchases and the pay flag. */
    public static synchronized void reset() {
        OWNED.clear();
        payNext = false;
    }

    public static void connect(String store, Listener<Void> l) {
        answer(l, OK, "", null);
    }

    public static synchronized void queryOwned(String store, Listener<List<Purchase>> l) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase p : OWNED) {
            if (p.store.equals(store)) {
                owned.add(p);
            }
        }
        answer(l, OK, "", owned);
    }

    public static void queryProduct(String store, String productId, Listener<String> l) {
        answer(l, OK, "", productId);
    }

    public static synchronized void launchPurchase(Activity activity, String store, String productId, String payload,
                                                   Listener<Purchase> l) {
        if (!payNext) {
            answer(l, USER_CANCELED, "User canceled the purchase.", null);
            return;
        }
        payNext = false;
        Purchase p = new Purchase(store, productId, payload);
        OWNED.add(p);
        answer(l, OK, "", p);
    }

    public static synchronized void consume(String store, String token, Listener<String> l) {
        for (Purchase p : OWNED) {
            if (p.store.equals(store) && p.token.equals(token)) {
                OWNED.remove(p);
                answer(l, OK, "", token);
                return;
            }
        }
        answer(l, ITEM_NOT_OWNED, "Item not owned.", null);
    }

    private static <T> void answer(final Listener<T> l, final int code, final String msg, final T result) {
        new Handler(Looper.getMainLooper()).post(() -> l.onResult(code, msg, result));
    }
}
