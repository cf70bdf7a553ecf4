/*
 * Reports whether Build.MANUFACTURER equals "Amazon", ignoring case, through a static check with
 * no state.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Amazon's Fire devices let no app change the wallpaper. */
    public static boolean isWallpaperDisabled() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
