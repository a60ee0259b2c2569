/*
 * Keeps the live screens in order of creation, as BaseActivity adds and removes them, and finishes
 * all of them on request. Only the lazy creation of the instance is synchronized; the list itself
 * is used without a lock.
 */
package com.telvidor.wisdomkindergarten.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, so that all of them can be closed at once.
 */
public class ActivityStackManager {
    private static ActivityStackManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public synchronized static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public void popAllActivity() {
        // Looping over a copy keeps the list unchanged during the loop. The clear afterwards
        // empties it at once, so later popActivity calls from onDestroy find nothing to remove.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
