/*
 * Shared body of the per-gallery photo screens. A subclass passes its gallery class, title, photo
 * name array and asset folder. onCreate builds the asset path from the intent's index, tags the
 * image view with it and asks ImageLoader for the image. Up goes through AndromoActivity to the
 * gallery class, because that class is the only name in the parent list.
 */
package com.pelvira.pinggiran.apps.Kartun.Muslimah.StatusWA;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The screen that a tap on a gallery's thumbnail opens: it shows the photo at the "index_position"
 * extra of that gallery's photo files, and Up goes back to the gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    /**
     * One checker serves every photo screen.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    private final Class<? extends AndromoActivity> gallery;
    private final int titleId;
    private final int photoFilesId;
    private final String assetFolder;

    PhotoContentActivity(Class<? extends AndromoActivity> gallery, int titleId, int photoFilesId, String assetFolder) {
        this.gallery = gallery;
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already set the layout and the action bar, so the title call and
        // findViewById below can see them.
        setToolbarTitle(titleId);

        String[] photoFiles = getResources().getStringArray(photoFilesId);
        // A missing extra means index 0, the first photo. Index 1 reads the second name in the
        // array and appends it to the folder. An index past the end throws
        // ArrayIndexOutOfBoundsException.
        String photoPath = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = findViewById(R.id.photo);
        // Tagging before the load lets ImageLoadCallback recognise this view when the image
        // arrives.
        photo.setTag(photoPath);
        BitmapDrawable cached = ImageLoader.getInstance(this).loadBitmap(photoPath, new ImageLoadCallback(photo, photoPath));
        if (cached != null) {
            // A cache hit schedules no callback, so the view is filled here and its tag is
            // cleared, just as the callback would do.
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The gallery is the only candidate, so Up always aims at it unless this screen is that
        // class itself.
        return new String[]{gallery.getName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
