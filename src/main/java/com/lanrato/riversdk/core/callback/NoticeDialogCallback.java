/*
 * Two-button dialog answer: onConfirm for positive, onCancel otherwise.
 */
package com.lanrato.riversdk.core.callback;

public interface NoticeDialogCallback {
    void onConfirm();

    void onCancel();
}
