/*
 * A single result: a code, where 1 means success, plus string parameters.
 */
package com.lanrato.riversdk.core.callback;

import java.util.Map;

public interface SDKCallback {
    void onResult(int code, Map<String, String> params);
}
