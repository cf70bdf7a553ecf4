/*
 * Starts an activity from another activity through one static call that keeps no state of its own.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
