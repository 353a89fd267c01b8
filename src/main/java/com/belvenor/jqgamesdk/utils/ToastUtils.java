/*
 * Shows short toasts through the application context, so no activity is needed. show(int) resolves
 * the text first.
 */
package com.belvenor.jqgamesdk.utils;

import android.widget.Toast;

import com.belvenor.jqgamesdk.app.JqApplication;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(JqApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(ResourceUtils.getString(resId));
    }
}
