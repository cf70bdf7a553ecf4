/*
 * Binds PhotoContentActivity to Gallery158289 as its Up parent, with that gallery's title, photo
 * name array and asset folder.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

/** Opened by a tap on a thumbnail of Gallery158289. */
public class Gallery158289_Content extends PhotoContentActivity {

    public Gallery158289_Content() {
        super(Gallery158289.class, R.string.Gallery158289_activity_title, R.array.Gallery158289_photo_files,
                "Gallery158289/gallery_821654_495624_158289/");
    }
}
