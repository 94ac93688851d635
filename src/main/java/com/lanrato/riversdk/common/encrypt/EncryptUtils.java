/*
 * Base64-encodes bytes as a single line with no wrapping.
 */
package com.lanrato.riversdk.common.encrypt;

import android.util.Base64;

public class EncryptUtils {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
