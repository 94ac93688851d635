/*
 * Each getter asks Resources.getIdentifier for an id by name and type, then either reads the
 * resource or returns the raw id.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceUtils {
    public static String getString(Context context, String name) {
        int id = getIdentifier(context, name, "string");
        // Id 0 means not found, and strings then come back empty instead of throwing.
        return id == 0 ? "" : context.getString(id);
    }

    public static int getColor(Context context, String name) {
        // Unlike getString, an unknown name passes id 0 on, and getColor then throws
        // Resources.NotFoundException.
        return context.getResources().getColor(getIdentifier(context, name, "color"), null);
    }

    public static int getLayoutId(Context context, String name) {
        // Layout and view ids come back as 0 for unknown names.
        return getIdentifier(context, name, "layout");
    }

    public static int getResourceId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
