/*
 * Static helpers that read values from a context: a number parsed from its class name, and its
 * theme's primary colour.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import android.content.Context;
import android.util.TypedValue;

public final class GalleryIds {

    private GalleryIds() {
    }

    /** The gallery's number: the digits of the screen's class name. */
    public static int get(Context context) {
        // Strips every non-digit, so Gallery158289 gives 158289. A name with no digits makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(context.getClass().getSimpleName().replaceAll("\\D", ""));
    }

    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so references are followed and data holds the final value.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
