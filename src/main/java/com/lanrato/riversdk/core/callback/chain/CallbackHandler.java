package com.lanrato.riversdk.core.callback.chain;

import android.app.Activity;

public class CallbackHandler {
    protected Activity activity;
    private final CallbackHandler next;

    public CallbackHandler(Activity activity, CallbackHandler next) {
        this.activity = activity;
        this.next = next;
    }

    public int handle(CallbackChain chain) {
        return process(chain);
    }

    /**
     * Hands the chain to the next handler; the last one answers the chain's result code.
     */
    protected int process(CallbackChain chain) {
        return next == null ? chain.resultCode : next.process(chain);
    }
}
