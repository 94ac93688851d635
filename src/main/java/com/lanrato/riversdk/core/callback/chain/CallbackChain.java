package com.lanrato.riversdk.core.callback.chain;

import com.lanrato.riversdk.core.callback.chain.data.CallbackData;

/**
 * Carries one result through a line of CallbackHandlers.
 */
public class CallbackChain {
    public int resultCode;
    private final CallbackData data;

    public CallbackChain(CallbackData data) {
        this.data = data;
    }

    public CallbackData getData() {
        return data;
    }
}
