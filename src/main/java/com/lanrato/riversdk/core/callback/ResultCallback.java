/*
 * A request's outcome: success with data, failure by code, or error.
 */
package com.lanrato.riversdk.core.callback;

public interface ResultCallback<T> {
    void onSuccess(int code, T data);

    void onFailure(int code, String msg);

    void onError(int code, String msg);
}
