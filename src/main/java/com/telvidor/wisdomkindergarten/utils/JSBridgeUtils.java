package com.telvidor.wisdomkindergarten.utils;

import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class JSBridgeUtils {
    private static final String SCHEMA = "jsbridge://";

    /** Runs the script of the asset file in the page. */
    public static void webViewLoadLocalJs(WebView view, String path) {
        try (InputStream in = view.getContext().getAssets().open(path)) {
            // The \A delimiter makes next() return the whole stream as one token, so the full file
            // is sent as a single javascript: address.
            view.loadUrl("javascript:" + new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            XLog.e("JSBridgeUtils", "读取脚本失败：" + e);
        }
    }

    /** The function name of "jsbridge://name?args". */
    public static String getFuctionName(String url) {
        String rest = url.substring(SCHEMA.length());
        int end = rest.indexOf('?');
        return end < 0 ? rest : rest.substring(0, end);
    }
}
