/*
 * The three ways an asynchronous purchase step can answer; PurchaseView treats onError as a
 * network failure except while delivering.
 */
package com.lanrato.riversdk.core.purchase.callback;

import java.util.Map;

public interface PurchaseCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg);

    void onError(int code, String msg, Map<String, String> params);
}
