package com.telvidor.wisdomkindergarten.ui;

import android.app.Application;
import android.graphics.Bitmap;

import com.telvidor.wisdomkindergarten.constants.AppGlobal;
import com.telvidor.wisdomkindergarten.utils.UserDBUtil;

public class WisdomApp extends Application {
    /** The head picture last loaded from the server, kept across visits to the personal center. */
    public static Bitmap headBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        UserDBUtil.init(this);
        AppGlobal.FILEPATH = getCacheDir().getPath() + "/pic/";
        AppGlobal.screenDensityDpiRadio = getResources().getDisplayMetrics().density;
    }
}
