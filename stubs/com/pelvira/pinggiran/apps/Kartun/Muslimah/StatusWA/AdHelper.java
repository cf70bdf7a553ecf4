// Stand-in for the ad network, which can't be had here: it loads and shows no ad.
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    private AdHelper() {
    }

    public static void loadAds(Activity activity, LinearLayout adLayout) {
    }
}
