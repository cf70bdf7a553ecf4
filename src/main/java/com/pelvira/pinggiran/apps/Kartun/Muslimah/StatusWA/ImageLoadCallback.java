/*
 * Pairs a view with the asset path a load was started for. The view's tag records which path the
 * view still waits for.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded image on its view, unless the view was recycled for another path meanwhile. */
public final class ImageLoadCallback {

    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        // A tag holding another path, or null once the view is filled, means the view has moved
        // on, so the image is dropped. Clearing the tag marks the view as served.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
