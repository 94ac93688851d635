package com.lanrato.riversdk.core.purchase.stage.message;

import com.lanrato.riversdk.core.purchase.view.PurchaseErrorTipDialog;

import java.util.Map;

/**
 * Rewrites a platform's "[type][code]detail" message into the text the player reads.
 */
public interface MessageProcessor {
    void process(PurchaseErrorTipDialog.DialogParams data, int originalCode, Map<String, String> params);
}
