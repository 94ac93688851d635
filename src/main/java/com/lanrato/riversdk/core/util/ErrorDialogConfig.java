/*
 * Splits bracketed error messages into their parts and holds a process-wide flag for hiding the
 * error tip dialog.
 */
package com.lanrato.riversdk.core.util;

import android.util.Pair;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The purchase error texts "[type][code]detail" / "[type]detail", and the switch hiding the tip dialog.
 */
public class ErrorDialogConfig {
    /**
     * "[pay][1001]timeout" gives pay, 1001 and timeout; DOTALL lets the detail run across line
     * breaks.
     */
    private static final Pattern CODES = Pattern.compile("^\\[([^\\]]*)\\]\\[([^\\]]*)\\](.*)$", Pattern.DOTALL);
    private static final Pattern TYPE = Pattern.compile("^\\[([^\\]]*)\\](.*)$", Pattern.DOTALL);
    /**
     * volatile, so a change made on one thread is seen by readers on others.
     */
    private static volatile boolean hideErrorDialog;

    public static List<String> parseCodes(String msg) {
        Matcher m = CODES.matcher(msg);
        // Null when the message does not start with two bracketed fields.
        return m.matches() ? Arrays.asList(m.group(1), m.group(2), m.group(3)) : null;
    }

    public static Pair<String, String> matchPattern(String msg) {
        Matcher m = TYPE.matcher(msg);
        // "[pay]timeout" gives (pay, timeout); a two-code message matches too, with
        // "[1001]timeout" as its detail.
        return m.matches() ? new Pair<>(m.group(1), m.group(2)) : null;
    }

    public static void setHideErrorDialog(boolean hide) {
        hideErrorDialog = hide;
    }

    public static boolean isHideErrorDialog() {
        return hideErrorDialog;
    }
}
