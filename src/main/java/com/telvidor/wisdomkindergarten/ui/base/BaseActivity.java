/*
 * Keeps ActivityStackManager's list equal to the living screens. Each screen adds itself after the
 * super call in onCreate and removes itself before the super call in onDestroy, so popAllActivity
 * can finish them all.
 */
package com.telvidor.wisdomkindergarten.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.telvidor.wisdomkindergarten.utils.ActivityStackManager;

/**
 * Every screen registers with ActivityStackManager while it lives.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
    }
}
