/*
 * A one-method callback, so a lambda or an anonymous class can receive thumbnail taps.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

/** Told which adapter position a tap on a thumbnail selected. */
public interface PhotoClickListener {
    void onPhotoClicked(int index);
}
