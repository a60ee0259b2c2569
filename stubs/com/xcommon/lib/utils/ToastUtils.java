package com.xcommon.lib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the xcommon library's ToastUtils (no registry serves it): short toasts.
 */
public class ToastUtils {
    public static void shortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
