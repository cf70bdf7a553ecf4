/*
 * Binds PhotoContentActivity to Gallery158288 as its Up parent, with that gallery's title, photo
 * name array and asset folder.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

/** Opened by a tap on a thumbnail of Gallery158288. */
public class Gallery158288_Content extends PhotoContentActivity {

    public Gallery158288_Content() {
        super(Gallery158288.class, R.string.Gallery158288_activity_title, R.array.Gallery158288_photo_files,
                "Gallery158288/gallery_821654_495624_158288/");
    }
}
