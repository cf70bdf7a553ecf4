/*
 * Static switches and a fallback for the wallpaper flow. "Set as" is reported available, a missing
 * chooser is reported as not handled here, and handleMissingChooser shows the failure message as a
 * long toast.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import android.app.Activity;
import android.widget.Toast;

/**
 * How the screens set a wallpaper: through the "set as" chooser, and, when no app takes it, with
 * their own direct WallpaperManager fallback rather than a handler of this class.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    public static boolean isSetAsAvailable() {
        return true;
    }

    public static boolean canHandleMissingChooser() {
        return false;
    }

    public static void handleMissingChooser(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
