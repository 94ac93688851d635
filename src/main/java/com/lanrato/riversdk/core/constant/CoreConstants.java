/*
 * Holds the core SDK version as a public, reassignable static string, "1.0.0" by default.
 */
package com.lanrato.riversdk.core.constant;

public class CoreConstants {
    public static String sdkVersion = "1.0.0";
}
