package com.telvidor.wisdomkindergarten.utils;

import android.app.Activity;
import android.content.res.Resources;

public class CommonUtils {
    /** The status bar's height in pixels, 0 where the system gives none. */
    public static int getStatusHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
