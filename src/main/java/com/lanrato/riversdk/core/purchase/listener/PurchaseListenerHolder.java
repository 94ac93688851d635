package com.lanrato.riversdk.core.purchase.listener;

/**
 * The PurchaseListener a caller registered for the purchase stages; EMPTY when none.
 */
public class PurchaseListenerHolder {
    private static volatile PurchaseListener.ListenerFactory factory;

    public static void register(PurchaseListener listener) {
        factory = listener == null ? null : PurchaseListener.asFactory(listener);
    }

    public static PurchaseListener get() {
        PurchaseListener.ListenerFactory f = factory;
        return f == null ? PurchaseListener.EMPTY : f.create();
    }
}
