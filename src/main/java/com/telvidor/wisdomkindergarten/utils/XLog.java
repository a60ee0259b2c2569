/*
 * Sends debug text under one fixed tag and errors under the caller's tag, both through Android's
 * Log.
 */
package com.telvidor.wisdomkindergarten.utils;

import android.util.Log;

public class XLog {
    private static final String TAG = "WisdomKindergarten";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
