/*
 * Lists two store platforms, GOOGLEPLAY and ONESTORE.
 */
package com.lanrato.riversdk.component.core.model;

public class PlatformInfo {
    public enum Platform {
        GOOGLEPLAY, ONESTORE
    }
}
