/*
 * Binds PhotoContentActivity to Gallery158290 as its Up parent, with that gallery's title, photo
 * name array and asset folder.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

/** Opened by a tap on a thumbnail of Gallery158290. */
public class Gallery158290_Content extends PhotoContentActivity {

    public Gallery158290_Content() {
        super(Gallery158290.class, R.string.Gallery158290_activity_title, R.array.Gallery158290_photo_files,
                "Gallery158290/gallery_821654_495624_158290/");
    }
}
