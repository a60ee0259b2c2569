/*
 * Reports status 3 when no network is connected and 2 for a non-wifi one, at once. On wifi, a new
 * thread fetches the release and posts 0 to the main thread if its versionCode exceeds the app's,
 * 1 if not, or 3 on any failure.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.URL;

/**
 * Stand-in for the Umeng update service (not served by a registry, and a service this project does
 * not rebuild): it asks the server stand-in (setting "wisdom.server") for the newest release and
 * compares it with the app's versionCode. It downloads and installs nothing.
 */
public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    /** Delta updates need a download, which the stand-in does not make. */
    public static void setDeltaUpdate(boolean deltaUpdate) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(final Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onUpdateReturned(3, null);
        } else if (network.getType() != ConnectivityManager.TYPE_WIFI) {
            listener.onUpdateReturned(2, null);
        } else {
            final UmengUpdateListener updateListener = listener;
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread() {
                @Override
                public void run() {
                    int status = 3;
                    UpdateResponse release = null;
                    try (InputStreamReader in = new InputStreamReader(new URL(System.getProperty("wisdom.server",
                            "http://localhost:8090/") + "update").openStream(), "UTF-8")) {
                        release = new Gson().fromJson(in, UpdateResponse.class);
                        int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                        status = release.versionCode > current ? 0 : 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final int updateStatus = status;
                    final UpdateResponse updateInfo = release;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            updateListener.onUpdateReturned(updateStatus, updateInfo);
                        }
                    });
                }
            }.start();
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version).setMessage(response.updateLog)
                .setPositiveButton("知道了", null).show();
    }
}
