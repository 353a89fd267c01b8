/*
 * Resolves resources by name against the host app's package through the application context.
 * getIdentifier returns 0 for an unknown name, and passing that 0 to getString throws
 * Resources.NotFoundException.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;

import com.belvenor.jqgamesdk.app.JqApplication;

/**
 * Looks resources up by name, so the SDK's code needs no R class.
 */
public class ResourceUtils {

    public static int getResId(String name, String type) {
        Context context = JqApplication.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(int id) {
        return JqApplication.getContext().getString(id);
    }

    /**
     * args fill the string's format specifiers.
     */
    public static String getString(int id, Object... args) {
        return JqApplication.getContext().getString(id, args);
    }
}
