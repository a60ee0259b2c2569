package com.xcommon.lib.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Stand-in for the xcommon library's CustomProgressDialog (no registry serves it): one progress
 * dialog at a time.
 */
public class CustomProgressDialog {
    private static ProgressDialog dialog;

    public static void createDialog(Activity activity, String message, boolean cancelable) {
        dialog = ProgressDialog.show(activity, null, message, true, cancelable);
    }

    public static void stopProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
